/*
 * Draws one texture region at the actor's position. batch.draw(region, x, y) uses the region's own
 * pixel size, so the width, height, origin and scale set by the constructors affect only layout
 * and hit testing, not the picture. In every constructor the final setBounds call sets the
 * position and size the actor ends up with.
 */
package com.daltezo.main.screen.stage.helpers;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SimpleAbstractActor extends Actor {
    private TextureRegion regions;

    /**
     * Hit size is sizeX by sizeY.
     */
    public SimpleAbstractActor(TextureRegion regions, float posX, float posY, float sizeX, float sizeY) {
        this.regions = regions;
        setPosition(posX, posY);
        setWidth(sizeX);
        setHeight(sizeY);
        setOrigin(0f, 0f);
        setScale(1f);
        setBounds(posX, posY, getWidth(), getHeight());
    }

    /**
     * The region's size is set first, then replaced by width and height in setBounds.
     */
    public SimpleAbstractActor(TextureRegion regions, float posX, float posY, float boundX, float boundY, float width, float height) {
        this.regions = regions;
        setPosition(posX, posY); // toa do oxy in viewport
        setWidth(regions.getRegionWidth());
        setHeight(regions.getRegionHeight());
        setOrigin(0f, 0f);
        setScale(1f);
        setBounds(posX, posY, width, height);
    }

    /**
     * Hit size equals the region's size.
     */
    public SimpleAbstractActor(TextureRegion regions, float posX, float posY) {
        this.regions = regions;
        setPosition(posX, posY);
        setWidth(regions.getRegionWidth());
        setHeight(regions.getRegionHeight());
        setOrigin(0f, 0f);
        setScale(1f);
        setBounds(posX, posY, getWidth(), getHeight());
    }

    /**
     * sizeX and sizeY are set first, then replaced by boundWidth and boundHeight in setBounds.
     */
    public SimpleAbstractActor(TextureRegion regions, float posX, float posY, float sizeX, float sizeY, float boundX, float boundY, float boundWidth, float boundHeight) {
        this.regions = regions;
        setPosition(posX, posY);
        setWidth(sizeX);
        setHeight(sizeY);
        setOrigin(0f, 0f);
        setScale(1f);
        setBounds(posX, posY, boundWidth, boundHeight);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        batch.draw(regions, getX(), getY());
    }


}
