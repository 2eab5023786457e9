/*
 * Blue block that uses the blue texture and, during the drop window, cross-fades from its white
 * region to the normal texture.
 */
package com.daltezo.main.game.entities.box;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.daltezo.main.assets.Assets;

public class BlueBlock extends AbstractBlock {
    public BlueBlock(float x, float y) {
        super(x, y);
        texture = Assets.instance.blueBoxTR;
        beginTextureRegion = Assets.instance.blueBoxWhite;
        typeBox = TypeBlock.BLUE;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Actor.draw draws nothing by default, so only the draws below show.
        super.draw(batch, parentAlpha);

        if (beginDropping) {
            oldColor = batch.getColor();
            // The countdown starts at 0.2 but is divided by 0.3. On the first frame the texture
            // alpha is 1 - 0.667 = 0.333 and the white alpha is 0.667. By the time the count
            // reaches 0 the texture is fully opaque.
            batch.setColor(oldColor.r, oldColor.g, oldColor.b,
                    1 - countDownBeginDropping / 0.3f);
            batch.draw(texture, getBotLeft().x, getBotLeft().y, getOriginX(), getOriginY(), getWidth(), getHeight(),
                    getScaleX(), getScaleX(), getRotation());
            batch.setColor(oldColor.r, oldColor.g, oldColor.b, countDownBeginDropping / 0.3f);
            batch.draw(beginTextureRegion, getBotLeft().x, getBotLeft().y, getOriginX(), getOriginY(), getWidth(),
                    getHeight(),
                    getScaleX(), getScaleX(), getRotation());
            // Restores the batch colour so later actors draw without this fade.
            batch.setColor(oldColor);
        } else
            batch.draw(texture, getBotLeft().x, getBotLeft().y, getOriginX(), getOriginY(), getWidth(), getHeight(),
                    getScaleX(), getScaleX(), getRotation());
    }
}
