/*
 * Holds a cloud's position and draws its texture there, moving it left on each update and wrapping
 * it to the right edge once it is fully off the left. Width and height stay 0 unless a subclass
 * sets them.
 */
package com.daltezo.main.screen.stage.world.backgroundworld.entities;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.utils.Constants;

public class Cloud {
    protected float posX;
    protected float posY;
    protected float velocity;
    protected float width=0f;
    protected float height=0f;

    protected TextureRegion texture;

    public Cloud(float posX,float posY){
       this.posX=posX;
       this.posY=posY;
       // MathUtils.random(1,2) includes both ends, so the speed is 0.2 or 0.4 units per update
       // call and is not scaled by delta.
       velocity= MathUtils.random(1,2)/5f;
        System.out.println("velocity of may"+velocity);
       texture= Assets.instance.cloud1;
    }

    public void update(float delta){
        posX-=velocity;
        if(posX<-width)
            posX=Constants.VIEWPORT_WIDTH+width;

    }

    public void draw(SpriteBatch batch){
        batch.draw(texture,posX,posY);
    }

    public float getPosY() {
        return posY;
    }
}
