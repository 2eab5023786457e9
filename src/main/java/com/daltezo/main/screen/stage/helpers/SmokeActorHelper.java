/*
 * Plays the shared smoke animation once, centred on a fixed point. It is a plain object, so the
 * caller advances it with update(), draws it, and drops it once isFinish() returns true. Each
 * instance keeps its own state time over the shared animation.
 */
package com.daltezo.main.screen.stage.helpers;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.daltezo.main.assets.Assets;

public class SmokeActorHelper {
    private Animation animation;
    private float x;
    private float y;
    private float stateTime;

    public SmokeActorHelper(float x, float y) {
        animation = Assets.instance.smokeEffectAnimation;
        this.x = x;
        this.y = y;
        stateTime = 0f;
    }

    public void update(float delta){
        stateTime += delta;
    }

    public void draw(SpriteBatch batch){
        // Each frame is centred on (x, y) using that frame's own width and height.
        batch.draw(animation.getKeyFrame(stateTime), x - animation.getKeyFrame(stateTime).getRegionWidth()/2, y - animation.getKeyFrame(stateTime).getRegionHeight()/2);
    }

    /**
     * Becomes true once the state time goes past the end of the animation's last frame.
     */
    public boolean isFinish(){
        return animation.isAnimationFinished(stateTime);
    }
}
