/*
 * Green block, resized to 94 by 96, with the same white-to-texture cross-fade during the drop
 * window.
 */
package com.daltezo.main.game.entities.box;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.daltezo.main.assets.Assets;

public class GreenBlock extends AbstractBlock {
    public GreenBlock(float x, float y) {
        super(x, y);
        texture = Assets.instance.greenBoxTR;
        typeBox = TypeBlock.GREEN;
        // Only the size changes here; the origin set by the base constructor stays as it was.
        setSize(94, 96);
        beginTextureRegion = Assets.instance.greenBoxWhite;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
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
            // Puts back the saved batch colour so other actors are not tinted.
            batch.setColor(oldColor);
        } else
            batch.draw(texture, getBotLeft().x, getBotLeft().y, getOriginX(), getOriginY(), getWidth(), getHeight(),
                    getScaleX(), getScaleX(), getRotation());
    }
}
