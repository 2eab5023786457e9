/*
 * Draws a dotted guide from the dropper's drop point to a spot just above or below the last body
 * in the stage's box list, with a start marker, an end marker and six dots between them. reset()
 * starts a countdown from Constants.TIME_COUNTDOWN_ORANGE_EFFECT, and act() runs it down each
 * frame. Once less than one second remains, act() makes the guide blink with a tick sound, and
 * draw(Batch, float) reads the isDraw flag that act() sets. Both reset() and the drawing need the
 * box list to be non-empty, because they read its last element.
 */
package com.daltezo.main.screen.stage.helpers;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.game.entities.Dropper;
import com.daltezo.main.screen.stage.GameStage;
import com.daltezo.main.utils.AudioManager;
import com.daltezo.main.utils.Constants;

public class ArrowOrangeEffectActorDrawingHelper extends Actor {

    private Vector2 endPoint, pos;
    /**
     * Number of dots drawn between the two markers.
     */
    private int totalPoint = 6;
    private Dropper dropper;
    private Array<Body> boxes;
    /**
     * Seconds left in the countdown; it starts at 0, so the guide is drawn steadily until reset()
     * is called.
     */
    private float countDownOrangeEffectTime;
    private GameStage gameStage;
    private float nextEffectDurationTimeDefault;
    private Animation animationNextEffectDuration;
    private boolean isDraw;
    /**
     * Keeps the stage's dropper and box list by reference, so later changes to the list show up in
     * the drawing.
     */
    public ArrowOrangeEffectActorDrawingHelper(GameStage gameStage) {
        this.dropper = gameStage.getDropper();
        this.boxes = gameStage.getBoxes();
        this.gameStage = gameStage;
        nextEffectDurationTimeDefault = 1f;
        Array<TextureRegion> regions = new Array<TextureRegion>();
        regions.add(Assets.instance.arrow);
        regions.add(Assets.instance.emptyTextureRegion);
        animationNextEffectDuration = new Animation(0.3f, regions);
        animationNextEffectDuration.setPlayMode(Animation.PlayMode.LOOP);
        // The actor takes the arrow region's size, with its origin at the bottom centre.
        setSize(Assets.instance.arrow.getRegionWidth(), Assets.instance.arrow.getRegionHeight());
        setOrigin(Assets.instance.arrow.getRegionWidth()/2,0);
        isDraw = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        countDownOrangeEffectTime -= delta;
        // Clamped at zero, the blink test below gives 0 % 0.2 = 0, so the guide stays shown and no
        // tick plays once the countdown has ended.
        if(countDownOrangeEffectTime < 0){
            countDownOrangeEffectTime = 0;
            isDraw = true;
        }

        // In the last second, visibility follows the remaining time: shown when its remainder mod
        // 0.2 s is below 0.1, hidden otherwise, with one tick each time it shows again.
        if(countDownOrangeEffectTime <= nextEffectDurationTimeDefault){
            if((countDownOrangeEffectTime % 0.2f) < 0.1f){
                if(!isDraw)
                    AudioManager.instance.playSound(Assets.instance.countDownSound);
                isDraw = true;
            }else{
                isDraw = false;
            }
        }
            
    }

    /**
     * Restarts the countdown. Reading the last box throws when the box list is empty.
     */
    public void reset() {
        countDownOrangeEffectTime = Constants.TIME_COUNTDOWN_ORANGE_EFFECT;
        // When the camera's Y is above 400, the end point sits 44.5 below the top box's world
        // position; otherwise it sits 44.5 above it.
        if(gameStage.getCameraHelper().getY()>400){
            endPoint = boxes.get(boxes.size - 1).getPosition().cpy().scl(GameStage.BOX_TO_WORLD).sub(0,44.5f);
        }else{
            endPoint = boxes.get(boxes.size - 1).getPosition().cpy().scl(GameStage.BOX_TO_WORLD).add(0,44.5f);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // While more than one second remains, the guide is always drawn; in the final second it is
        // drawn only on the frames act() marks visible.
        if(countDownOrangeEffectTime <= nextEffectDurationTimeDefault){
            if(isDraw) draw(batch);
        }else draw(batch);

    }

    public void draw(Batch batch){
        Vector2 startPoint = dropper.getDropPosition();
        // The end point is worked out again on every frame, so it tracks the top box as it moves,
        // on the side of it that reset() picks.
        endPoint = boxes.get(boxes.size - 1).getPosition().cpy().scl(GameStage.BOX_TO_WORLD).add(0,gameStage.getCameraHelper().getY()>400 ? -44.5f : 44.5f);
        batch.draw(Assets.instance.lookStart, startPoint.x - Assets.instance.lookStart.getRegionWidth()/2, startPoint.y - Assets.instance.lookStart.getRegionHeight()/2);
        batch.draw(Assets.instance.lookEnd, endPoint.x - Assets.instance.lookEnd.getRegionWidth()/2, endPoint.y - Assets.instance.lookEnd.getRegionHeight()/2);
        // Dot i is placed at ((i+1)·start + (6−i)·end) / 7, which spaces the dots at sevenths
        // along the line without touching either end. For example, with start (0,0) and end
        // (70,0), i=0 gives x=60 and i=5 gives x=10.
        for(int i = 0; i < totalPoint; i++){
            pos = startPoint.cpy().scl(i+1).add(endPoint.cpy().scl(totalPoint-i)).scl(1/(totalPoint+1f));
            batch.draw(Assets.instance.lookDot, pos.x - Assets.instance.lookDot.getRegionWidth()/2, pos.y - Assets.instance.lookDot.getRegionHeight()/2);
        }
    }
}
