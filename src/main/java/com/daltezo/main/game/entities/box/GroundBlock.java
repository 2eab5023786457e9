/*
 * Ground strip 480 by 91, always placed at x = 240 whatever x is passed. Its draw ignores x,
 * starts at -10 and stretches the texture by 1.1 across the screen.
 */
package com.daltezo.main.game.entities.box;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.daltezo.main.assets.Assets;

public class GroundBlock extends AbstractBlock {

    public GroundBlock(float x, float y) {
        super(x, y);
        setWidth(480);
        setHeight(91);
        setPosition(240, y);
        texture = Assets.instance.groundCombo;
        typeBox = TypeBlock.GROUND;
        setScale(1);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // 44.5 is half the height of 91, so the strip's vertical centre lines up with y, shifted
        // down 2 more units.
        batch.draw(texture, -10, getY() - 44.5f - 2, 0, 0, getWidth(), getHeight(), 1.1f, 1, getRotation());
    }
}
