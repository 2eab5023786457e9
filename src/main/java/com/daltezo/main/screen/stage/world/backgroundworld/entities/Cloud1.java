/*
 * Cloud drawn with the cloud1 texture; it takes width and height from that region, so wrapping
 * waits until the whole image is off screen.
 */
package com.daltezo.main.screen.stage.world.backgroundworld.entities;

import com.daltezo.main.assets.Assets;

public class Cloud1 extends Cloud{

    public Cloud1(float posX, float posY) {
        super(posX, posY);
        texture= Assets.instance.cloud1;
        width=texture.getRegionWidth();
        height=texture.getRegionHeight();
    }
}
