/*
 * Plain block, resized to 94 by 96, with the white-to-texture cross-fade during the drop window.
 */
package com.daltezo.main.game.entities.box;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.daltezo.main.assets.Assets;

public class NormalBlock extends AbstractBlock {

    public NormalBlock(float x, float y) {
        super(x, y);
        texture = Assets.instance.normalBoxTR;
        typeBox = TypeBlock.NORMAL;
        setSize(94, 96);
        beginTextureRegion = Assets.instance.normalBoxWhite;

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (beginDropping) {
            oldColor = batch.getColor();
            batch.setColor(oldColor.r, oldColor.g, oldColor.b,
                    1 - countDownBeginDropping / 0.3f);
            batch.draw(texture, getBotLeft().x, getBotLeft().y, getOriginX(), getOriginY(), getWidth(), getHeight(),
                    getScaleX(), getScaleX(), getRotation());
            // The white region fades the other way, from 0.667 to 0, so the two layers always add
            // up to full alpha.
            batch.setColor(oldColor.r, oldColor.g, oldColor.b, countDownBeginDropping / 0.3f);
            batch.draw(beginTextureRegion, getBotLeft().x, getBotLeft().y, getOriginX(), getOriginY(), getWidth(),
                    getHeight(),
                    getScaleX(), getScaleX(), getRotation());
            // Restores the batch colour for the actors drawn after this one.
            batch.setColor(oldColor);
        } else
            batch.draw(texture, getBotLeft().x, getBotLeft().y, getOriginX(), getOriginY(), getWidth(), getHeight(),
                    getScaleX(), getScaleX(), getRotation());
    }

}
