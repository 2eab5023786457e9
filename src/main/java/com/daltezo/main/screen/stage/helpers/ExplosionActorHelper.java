/*
 * Plays the shared explosion animation once, centred on a fixed point. It is a plain object rather
 * than a stage actor, so the caller must advance it with update(), draw it, and drop it when
 * isFinish() returns true. Each instance keeps its own state time over the shared animation.
 */
package com.daltezo.main.screen.stage.helpers;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.daltezo.main.assets.Assets;

public class ExplosionActorHelper {
    private Animation animation;
    private float x;
    private float y;
    private float stateTime;

    public ExplosionActorHelper(float x, float y) {
        animation = Assets.instance.explosionAnimation;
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
