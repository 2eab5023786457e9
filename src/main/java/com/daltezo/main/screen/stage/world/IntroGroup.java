/*
 * Plays the countdown animation in the middle of the screen, sounding once as each new frame is
 * reached, and hands control back to the stage when it ends. nextKey holds the index of the next
 * frame that has not yet sounded; the last frame gets the button click sound instead of the
 * countdown sound. outIntroGameState is called on every act after the animation has finished.
 */
package com.daltezo.main.screen.stage.world;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.screen.stage.GameStage;
import com.daltezo.main.utils.AudioManager;
import com.daltezo.main.utils.Constants;

public class IntroGroup extends Group{
    private Animation introAnimation; //animation 1 2 3 .....
    private float stateTime;
    private int nextKey;
    private GameStage gameStage;

    public IntroGroup(GameStage gameStage){
        this.gameStage=gameStage;
        introAnimation=Assets.instance.countDownIntro;
        stateTime=0f;
        nextKey=0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        stateTime+=delta;
        if(introAnimation.getKeyFrameIndex(stateTime)==nextKey){
            if(nextKey==introAnimation.getKeyFrames().length-1) {
                AudioManager.instance.playSound(Assets.instance.buttonClickSound);
                nextKey+=1;
            }
            else{
                AudioManager.instance.playSound(Assets.instance.countDownSound);
                nextKey+=1;
            }
        }

        if(introAnimation.isAnimationFinished(stateTime)){
            gameStage.outIntroGameState();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Centers the current frame at half the viewport size minus half the region size; for
        // example, a 100-wide frame starts at x 240 - 50 = 190.
        batch.draw(introAnimation.getKeyFrame(stateTime), Constants.VIEWPORT_WIDTH/2-introAnimation.getKeyFrame(stateTime).getRegionWidth()/2,
                Constants.VIEWPORT_HEIGHT/2-introAnimation.getKeyFrame(stateTime).getRegionHeight()/2);
    }
}
