/*
 * Cloud drawn with the cloud2 texture; it takes width and height from that region, so wrapping
 * waits until the whole image is off screen.
 */
package com.daltezo.main.screen.stage.world.backgroundworld.entities;

import com.daltezo.main.assets.Assets;

public class Cloud2 extends Cloud{

    public Cloud2(float posX, float posY) {
        super(posX, posY);
        texture= Assets.instance.cloud2;
        width=texture.getRegionWidth();
        height=texture.getRegionHeight();
    }
}
