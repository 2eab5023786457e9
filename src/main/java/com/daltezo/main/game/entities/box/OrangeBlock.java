/*
 * Orange block with the same cross-fade as the other coloured blocks. Its draw returns without
 * drawing when the actor is hidden.
 */
package com.daltezo.main.game.entities.box;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.daltezo.main.assets.Assets;

public class OrangeBlock extends AbstractBlock {

    public OrangeBlock(float x, float y) {
        super(x, y);
        texture = Assets.instance.orangeBoxTR;
        typeBox = TypeBlock.ORANGE;
        beginTextureRegion = Assets.instance.orangeBoxWhite;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Stage normally skips invisible actors, but this check also covers direct calls to draw.
        if (isVisible()) {
            if (beginDropping) {
                oldColor = batch.getColor();
                batch.setColor(oldColor.r, oldColor.g, oldColor.b,
                        1 - countDownBeginDropping / 0.3f);
                batch.draw(texture, getBotLeft().x, getBotLeft().y, getOriginX(), getOriginY(), getWidth(), getHeight(),
                        getScaleX(), getScaleX(), getRotation());
                batch.setColor(oldColor.r, oldColor.g, oldColor.b, countDownBeginDropping / 0.3f);
                batch.draw(beginTextureRegion, getBotLeft().x, getBotLeft().y, getOriginX(), getOriginY(), getWidth(),
                        getHeight(),
                        getScaleX(), getScaleX(), getRotation());
                // Restores the colour saved before the fade.
                batch.setColor(oldColor);
            } else
                batch.draw(texture, getBotLeft().x, getBotLeft().y, getOriginX(), getOriginY(), getWidth(), getHeight(),
                        getScaleX(), getScaleX(), getRotation());
        }

    }
}
