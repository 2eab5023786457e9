/*
 * Yellow block that always draws its texture and, during the drop window, lays the white region on
 * top instead of cross-fading.
 */
package com.daltezo.main.game.entities.box;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.daltezo.main.assets.Assets;

public class YellowBlock extends AbstractBlock {
    public YellowBlock(float x, float y) {
        super(x, y);
        texture = Assets.instance.yellowBoxTR;
        typeBox = TypeBlock.YELLOW;
        beginTextureRegion = Assets.instance.yellowBoxWhite;
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(texture, getBotLeft().x, getBotLeft().y, getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleX(), getRotation());
        // The colour is saved on every frame, so the restore below runs whether or not the window
        // is open.
        oldColor = batch.getColor();
        if (beginDropping) {
            // The overlay alpha rises from 0.333 at a countdown of 0.2 toward 1, then the overlay
            // vanishes at once when act closes the window.
            batch.setColor(oldColor.r, oldColor.g, oldColor.b, 1 - countDownBeginDropping / 0.3f);
            batch.draw(beginTextureRegion, getBotLeft().x, getBotLeft().y, getOriginX(), getOriginY(), getWidth(),
                    getHeight(),
                    getScaleX(), getScaleX(), getRotation());
        }
        batch.setColor(oldColor);
    }
}
