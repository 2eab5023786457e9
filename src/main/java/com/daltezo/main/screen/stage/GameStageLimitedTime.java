/*
 * A limited-time Box2D tower-stacking stage: play ends when a 20-second clock runs out, and each
 * landed block adds time and score. Each frame, act steps the physics world, updates timers and
 * effects, drops off-screen bodies, scores new landings through checkScore, slides the tower,
 * follows it with the camera, and copies body positions onto the block sprites. draw then renders
 * the world with the game camera and the HUD with the stage viewport camera. Bodies to remove are
 * queued through shouldDestroyBlock and destroyed later in act, by updateDestroyBody.
 */
package com.daltezo.main.screen.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.game.entities.GameMode;
import com.daltezo.main.game.entities.Score;
import com.daltezo.main.game.entities.box.AbstractBlock;
import com.daltezo.main.game.entities.box.GroundBlock;
import com.daltezo.main.game.entities.box.TypeBlock;
import com.daltezo.main.screen.stage.helpers.ExplosionActorHelper;
import com.daltezo.main.screen.stage.helpers.ScoreActorHelper;
import com.daltezo.main.utils.AudioManager;
import com.daltezo.main.utils.Constants;
import com.daltezo.main.utils.ContactListenerLimitedTime;

import java.util.Iterator;

import vn.tofu.towerstack.Pearl;

public class GameStageLimitedTime extends GameStage {
    private static final String TAG = GameStageLimitedTime.class.getName();
    /**
     * Queue of bodies waiting to be destroyed; filled by shouldDestroyBlock and emptied on each
     * act by updateDestroyBody.
     */
    private Array<Body> bodyDestroy;
    /**
     * Explosion animations started for destroyed bodies; each one is dropped once it reports
     * finished.
     */
    private Array<ExplosionActorHelper> explosions;


    /**
     * Remaining play time in seconds; act lowers it and checkScore raises it, and the game ends
     * once it reaches 0 or below.
     */
    private float countDownTime;


    public GameStageLimitedTime(final Pearl game) {
        super(game);
        gameMode = GameMode.LIMITED;
        score = new Score(GameMode.LIMITED , game );
        scoreAnimationDrawHelper = new ScoreActorHelper(GameMode.LIMITED);
        scoreAnimationDrawHelper.setVisible(false);
        // The contact listener gets this stage so it can call back into it, for example to queue
        // bodies through shouldDestroyBlock.
        ContactListenerLimitedTime contactListener = new ContactListenerLimitedTime(this);
        world.setContactListener(contactListener);
        bodyDestroy = new Array<Body>();
        explosions = new Array<ExplosionActorHelper>();
        countDownTime = 20;
        Gdx.app.log(TAG , "GameMode: Litmited Time" );
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Nothing below runs in these states, so the clock, the physics and the effect timers all
        // freeze while paused or in the intro.
        if(gameState == GameState.GameOver || gameState == GameState.Intro || gameState == GameState.Paused)
            return;
        // The world steps a fixed 1/60 s with 12 velocity and 12 position iterations, whatever
        // delta is, while the timers below use the real delta.
        world.step(1 / 60f, 12, 12);
        // Count time for dropping boxes and the remaining play time
        countTimeForDropBox += delta;
        countDownTime -= delta;
        // endGame runs on every frame in which the clock is at or below zero and the state reaches
        // this point after switching to GameOver.
        if(countDownTime <= 0) {
            gameState = GameState.GameOver;
            endGame();
        }
        if(gameState == GameState.BoxDrop) {
            // Check if any Box is out of camera
            for (int i = 0; i < currentBoxes.size; i++) {
                // Stops the scan once the clock has already ended the game in this frame.
                if(gameState == GameState.GameOver)
                    break;
                Body box = currentBoxes.get(i);
                if( !checkBoxOnScreen(box) ) {
                    AudioManager.instance.playSound(Assets.instance.failScoreSound);
                    // The body is only queued here; updateDestroyBody later in this frame removes
                    // it from currentBoxes and the world, so the list is not shrunk while this
                    // loop indexes it.
                    shouldDestroyBlock(box);
                    Gdx.app.log("GameOver By out of screen" , "");
                }
            }
        }
        //Update Effect
        //OrangeEffect
        if(isOrangeEffect) {
            arrowOrangeEffectActorDrawingHelper.act(delta);
            if( currentBlock != null) {
                currentBlock.act(delta);
                // Drop currentBlock
                if(currentBlock.isHadComed()) {
                    //create a body, not a block
                    BodyDef boxDef = new BodyDef();
                    boxDef.position.set( currentBlock.getX() * WORLD_TO_BOX,  (currentBlock.getY()) * WORLD_TO_BOX);
                    boxDef.type = BodyDef.BodyType.StaticBody;
                    Body box = world.createBody(boxDef);
                    PolygonShape shape = new PolygonShape();
                    // Half-extents of 43 by 43.05 world units, scaled into Box2D units, give a
                    // body about 86 units wide.
                    shape.setAsBox(43f * WORLD_TO_BOX, 43.05f * WORLD_TO_BOX);
                    FixtureDef fixDef = new FixtureDef();
                    fixDef.shape = shape;
                    fixDef.density = 1f;
                    fixDef.friction = 1f;
                    fixDef.restitution = -0f;
                    box.createFixture(fixDef);
                    shape.dispose();
                    box.setUserData(currentBlock);
                    currentBlock = null;
                    boxes.add(box);
                    // Setting this flag makes checkScore run later in this same act call for the
                    // block just placed.
                    shouldCheckScore = true;
                    // The smoke puff is placed 44.5 world units below the body centre, at the
                    // block's base.
                    addNewSmokeAnimation(box.getPosition().x * BOX_TO_WORLD, box.getPosition().y * BOX_TO_WORLD - 44.5f);
                }
            }
        } else {
            // Outside isOrangeEffect, the falling current blocks run their own actor actions here.
            for (int i = 0; i < currentBoxes.size; i++) {
                //update currentBlock at bottom
                Body body = currentBoxes.get(i);
                AbstractBlock blockT = (AbstractBlock)body.getUserData();
                blockT.act(delta);
            }
        }
        // Add point for player when tower grows up + effect
        if(shouldCheckScore) {
            checkScore();
            shouldCheckScore = false;
        }
        // Update destroyBody
        updateDestroyBody(delta);
        // When Tower is re shape , we must set tower to the center of screen
        updateTowerMove();
        //Check end time for effect
        //Orange Effect for drop another box
        if(isOrangeEffect) {
            countDownEffectOrangeTime -= delta;
            if(countDownEffectOrangeTime < 0)  {
                // When the timer runs out with a block still waiting, that block is dropped in the
                // normal way, so the player does not lose it.
                if(currentBlock != null) {
                    dropBox(currentBlock.getTypeBlock());
                }
                countDownEffectOrangeTime = 0;
                isOrangeEffect=false;
            }
        }
        // Yellow Effect - double score
        if(isYellowEffect) {
            countDownEffectYellowTime -= delta;
            if(countDownEffectYellowTime <= 0 ) {
                countDownEffectYellowTime = 0;
                isYellowEffect = false;
            }
        }
        //Blue Effect
        if(isBlueEffect) {
            countDownEffectBlueTime -= delta;
            if(countDownEffectBlueTime <= 0) {
                countDownEffectBlueTime = 0;
                isBlueEffect =  false;
            }
            // During blue, the blocks' actions must run here, because the sprite sync below is
            // skipped and the moveTo actions set by setBlueEffect move the sprites instead.
            for (int i = 0; i < boxes.size ; i++) {
                Body body = boxes.get(i);
                AbstractBlock block = (AbstractBlock)body.getUserData();
                block.act(delta);
            }
        }
        //Update state ufo
        if(isYellowEffect )
            ufo.update(delta , true);
        else
            ufo.update(delta );
        // Update text animation for time , ...
        updateTextEffect(delta);
        // Check camera for following tower
        if(!debugCamera  ) {
            // The camera follows only once more than 3 bodies are stacked and the top one is at
            // least 300 world units high; it aims 200 units above that top, at x 240.
            if( ( boxes.size > 3 ) ) {
                if(  boxes.get(boxes.size - 1).getPosition().y * BOX_TO_WORLD >= 300f ) {
                    cameraHelper.moveToPosition(240f , boxes.get(boxes.size - 1).getPosition().y * BOX_TO_WORLD + 200f , 1f);
                }
            }
        }
        cameraHelper.applyTo(camera);
        //Update ufo position after apply camera position
        ufo.setPositionY(cameraHelper);
        backgroundWorld.update( delta );

        // Update position of every block
        Iterator<Body> iters = boxes.iterator();
        // Skipped during blue, so body positions do not override the sprites' moveTo animation.
        if(!isBlueEffect) {
            while(iters.hasNext()) {
                Body b = iters.next();
                if( b == ground)
                    continue;
                AbstractBlock block = (AbstractBlock)b.getUserData();
                block.setPosition( b.getPosition().cpy().scl(BOX_TO_WORLD));
                block.setRotation(b.getAngle()* MathUtils.radiansToDegrees);
            }
        }
        // Update ground for ground effect imformation ,
        if(isGreenEffect) {
            countDownEffectGreenTime +=  delta;
            // The green animation's elapsed time counts upward; when the animation finishes,
            // endOrangeEffect swaps the top block for a full-width ground body.
            if(Assets.instance.groundExpandAnimation.isAnimationFinished(countDownEffectGreenTime)) {
                endOrangeEffect();
            }
            // The sound plays on every frame whose key frame index is 7.
            if( Assets.instance.groundExpandAnimation.getKeyFrameIndex(countDownEffectGreenTime) == 7) {
                AudioManager.instance.playSound(Assets.instance.greenEffectSound);
            }
        }
        updateTowerMove();
        // Update position of every currentBox
        for (int i = 0; i < currentBoxes.size; i++) {
            Body box = currentBoxes.get(i);
            if(box != null ) {
                AbstractBlock block = (AbstractBlock)box.getUserData();
                block.setPosition( box.getPosition().cpy().scl(BOX_TO_WORLD));
                block.setRotation(box.getAngle()* MathUtils.radiansToDegrees);
            }
        }
        // After a removal, i is stepped back so the element that moves into slot i is not skipped.
        for (int i = 0; i < smokeAnimationDrawHelpers.size; i++) {
            smokeAnimationDrawHelpers.get(i).update(delta);
            if(smokeAnimationDrawHelpers.get(i).isFinish()) {
                smokeAnimationDrawHelpers.removeIndex(i);
                i--;
            }
        }
    }

    /**
     * Destroys every queued body and advances the explosion animations; it must run outside the
     * world step, because Box2D forbids destroying bodies while a step is running.
     */
    private void updateDestroyBody(float delta) {
        int i = 0;
        // The i-- and i++ cancel out, so i stays 0 and the loop always handles the first queued
        // body until the queue is empty.
        while( bodyDestroy.size > 0) {
            // The explosion starts at the body's last position, converted to world units, before
            // the body is destroyed.
            explosions.add(new ExplosionActorHelper( bodyDestroy.get(i).getPosition().x * BOX_TO_WORLD , bodyDestroy.get(i).getPosition().y* BOX_TO_WORLD));
            // The body is removed from currentBoxes by identity (true) before it is destroyed, so
            // no list keeps a destroyed body.
            currentBoxes.removeValue( bodyDestroy.get(i) ,true);
            world.destroyBody( bodyDestroy.get(i));
            bodyDestroy.removeIndex(i);
            i--;
            i++;
        }
        for (i = 0; i < explosions.size; i++) {
            explosions.get(i).update(delta);
            if(explosions.get(i).isFinish()) {
                explosions.removeIndex(i);
                i--;
            }
        }
    }

    /**
     * Counts down the floating score label and hides it when its display time runs out.
     */
    private void updateTextEffect(float delta) {
        if(displayScore) {
            countDownScoreEffect -= delta;
            scoreAnimationDrawHelper.act(delta);
            if(countDownScoreEffect <= 0) {
                displayScore = false;
                scoreAnimationDrawHelper.setVisible(false);
            }
        }
    }
    /**
     * Slides the bodies above lastIndexGround sideways by defaultTowerMoveVelocity on each call,
     * and turns around at borderLeftTowerMove and borderRightTowerMove or at the screen edges (0
     * and 480).
     */
    private void updateTowerMove() {
        //Effect Blue doesn't need
        if (!isBlueEffect  ) {
            //check left hand side and right hand side
            if ( lastIndexGround != boxes.size - 2) {
                // leftX starts at the far right and rightX at 0, so the loop leaves them at the
                // smallest and largest body centre x.
                float leftX =  480f * WORLD_TO_BOX;
                float rightX = 0;
                for (int i = lastIndexGround + 1; i < boxes.size  ; i++) {
                    Body box = boxes.get(i);
                    if (box.getPosition().x < leftX)
                        leftX = box.getPosition().x ;
                    if (box.getPosition().x > rightX)
                        rightX = box.getPosition().x;
                }
                // Adding the 43-unit half-width on each side turns the centre range into the
                // tower's outer edges.
                leftX -= 43f * WORLD_TO_BOX ;
                rightX += 43f * WORLD_TO_BOX;
                // Only a tower narrower than 394 world units is slid; a wider one stays put.
                if (rightX - leftX < 394f * WORLD_TO_BOX) {
                    if (isTowerMoveRight) {
                        if (rightX * BOX_TO_WORLD + defaultTowerMoveVelocity < 480f) {
                            if (boxes.get(boxes.size - 1).getPosition().x * BOX_TO_WORLD + defaultTowerMoveVelocity < borderRightTowerMove) {
                                for (int i = lastIndexGround + 1; i < boxes.size; i++) {
                                    Body box = boxes.get(i);
                                    // setTransform also resets each body's angle to 0, so moved
                                    // bodies stay upright.
                                    box.setTransform(box.getPosition().x + defaultTowerMoveVelocity * WORLD_TO_BOX, box.getPosition().y, 0);
                                }
                            } else {
                                for (int i = lastIndexGround + 1; i < boxes.size; i++) {
                                    Body box = boxes.get(i);
                                    float x = box.getPosition().x;
                                    // Moves the tower so the top body lands exactly on
                                    // borderRightTowerMove, then flips the direction so the next
                                    // call moves left.
                                    box.setTransform((borderRightTowerMove - boxes.get(boxes.size - 1).getPosition().x * BOX_TO_WORLD) * WORLD_TO_BOX + x, box.getPosition().y, 0);
                                    isTowerMoveRight = false;
                                }
                            }
                        } else {
                            // Near the right screen edge, the shift is the smaller of the room
                            // left before 4.8f and the room left before the right border, so
                            // neither limit is passed.
                            float delta = (4.8f - rightX < borderRightTowerMove * WORLD_TO_BOX - boxes.get(boxes.size - 1).getPosition().x) ? (4.8f - rightX) : (borderRightTowerMove * WORLD_TO_BOX - boxes.get(boxes.size - 1).getPosition().x);
                            for (int i = lastIndexGround + 1; i < boxes.size; i++) {
                                Body box = boxes.get(i);
                                box.setTransform(box.getPosition().x + delta, box.getPosition().y, 0);
                                isTowerMoveRight = false;
                            }
                        }
                    } else {
                        // Mirrors the right-hand case: each step moves left unless the left edge
                        // or the top body would pass 0 or borderLeftTowerMove.
                        if (leftX * BOX_TO_WORLD - defaultTowerMoveVelocity > 0) {
                            if (boxes.get(boxes.size - 1).getPosition().x * BOX_TO_WORLD - defaultTowerMoveVelocity > borderLeftTowerMove) {
                                for (int i = lastIndexGround + 1; i < boxes.size; i++) {
                                    Body box = boxes.get(i);
                                    box.setTransform(box.getPosition().x - defaultTowerMoveVelocity * WORLD_TO_BOX, box.getPosition().y, 0);
                                }
                            } else {
                                for (int i = lastIndexGround + 1; i < boxes.size; i++) {
                                    Body box = boxes.get(i);
                                    float x = box.getPosition().x;
                                    box.setTransform((borderLeftTowerMove - boxes.get(boxes.size - 1).getPosition().x * BOX_TO_WORLD) * WORLD_TO_BOX + x, box.getPosition().y, 0);
                                    isTowerMoveRight = true;
                                }
                            }
                        } else {
                            // Takes the smaller of leftX and the top body's distance from
                            // borderLeftTowerMove, then shifts left by it and turns right.
                            float delta =  leftX < boxes.get(boxes.size - 1).getPosition().x - borderLeftTowerMove * WORLD_TO_BOX ? leftX : boxes.get(boxes.size - 1).getPosition().x - borderLeftTowerMove * WORLD_TO_BOX;
                            for (int i = lastIndexGround + 1; i < boxes.size; i++) {
                                Body box = boxes.get(i);
                                box.setTransform(box.getPosition().x - delta, box.getPosition().y, 0);
                                isTowerMoveRight = true;
                            }
                        }

                    }
                }
            }
        }
    }

    @Override
    public void draw() {
        // In GameOver only super.draw runs, so the world and the HUD are not drawn.
        if(gameState != GameState.GameOver) {
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            // Draw background
            backgroundWorld.drawBackground(batch);
            // Draw Ufo
            ufo.render(batch);
            // Draw explosion
            for (int i = 0; i < explosions.size; i++) {
                explosions.get(i).draw(batch);
            }
            // Draw Box
            for (int i = boxes.size - 1; i >= 0 ; i--) {
                Body b = boxes.get(i);
                if( i == lastIndexGround ) {
                    // While the green animation plays, the body at lastIndexGround is hidden,
                    // because the expand animation frame is drawn in its place.
                    if(isGreenEffect == false) {
                        AbstractBlock boxT = (AbstractBlock)  b.getUserData();
                        boxT.draw(batch, 1f);
                    }
                } else {
                    AbstractBlock boxT = (AbstractBlock)  b.getUserData();
                    boxT.draw(batch , 1f );
                }
            }
            // Draw BoxCurernt
            for (int i = 0; i < currentBoxes.size; i++) {
                Body box = currentBoxes.get(i);
                if(box != null && box != ground) {
                    AbstractBlock boxContent = (AbstractBlock) box.getUserData();
                    boxContent.draw(batch, 1f);
                }
            }
            // Draw Block will be drop
            if(currentBlock != null)
                currentBlock.draw(batch , 1f);
            // Draw text effect
            drawTextEffect(batch);
            //Draw orange effect
            if(isOrangeEffect)
                arrowOrangeEffectActorDrawingHelper.draw(batch , 1f);
            // Green Effect
            if(isGreenEffect) {
                System.out.println("countDownEffectGreenTime " + countDownEffectGreenTime);
                System.out.println(" ground y" + ground.getPosition().y * BOX_TO_WORLD);
                // The current key frame is centred on the body at lastIndexGround by subtracting
                // half of its region width and height.
                batch.draw( Assets.instance.groundExpandAnimation.getKeyFrame(countDownEffectGreenTime), boxes.get(lastIndexGround).getPosition().x * BOX_TO_WORLD - Assets.instance.groundExpandAnimation.getKeyFrame(countDownEffectGreenTime).getRegionWidth() / 2, boxes.get(lastIndexGround).getPosition().y * BOX_TO_WORLD - Assets.instance.groundExpandAnimation.getKeyFrame(countDownEffectGreenTime).getRegionHeight() / 2);
            }
            //draw smoke animation
            for (int i = 0; i < smokeAnimationDrawHelpers.size; i++) {
                smokeAnimationDrawHelpers.get(i).draw(batch);
            }
            backgroundWorld.drawForeground( batch );
            batch.end();
            // The HUD is drawn in its own begin/end pass with the viewport camera, so it stays
            // fixed on screen while the game camera scrolls.
            drawTextGui();
        }
        super.draw();
    }

    private void drawTextGui() {
        // Uses the stage viewport's camera instead of the game camera, so HUD coordinates are
        // screen-fixed.
        batch.setProjectionMatrix(getViewport().getCamera().combined);
        batch.begin();

        if(gameState != GameState.Paused ) {
            // unit - score
            font.setColor(0.36f , 0.35f , 0.66f , 1f);
            font.setScale(1f);
            // Centres the score on x 240 by moving it left by half its measured text width.
            font.draw(batch, Integer.toString(score.getScore()), 240f - font.getBounds(Integer.toString(score.getScore())).width/2 , 776f);
            font.setColor(Color.BLACK);
            font.setScale(0.7f);
            font.draw(batch, "Floor", 25 , 762.5f);
            font.setColor(0.36f , 0.35f , 0.66f , 1f);
            font.setScale(0.9f);
            // The floor count shown is the score's count of blocks landed.
            font.draw(batch, Integer.toString(score.getHasEatenBoxCount()), 25 , 733f);
            // unit - time
            font.setColor(Color.BLACK);
            font.setScale(0.7f);
            font.draw(batch, "Time", 25 , 672.5f);
            font.setColor(0.62f , 0.28f , 0.37f , 1f);
            font.setScale(0.9f);
            // Shows the remaining time with two decimals and a trailing apostrophe; for example,
            // 12.346 s shows as 12.35'.
            font.draw(batch, String.format("%.2f'", countDownTime), 25 , 643f);
        }


        batch.end();
    }

    @Override
    public boolean checkBoxOnScreen(Body body) {
        // Tests the body centre against a 480 by 800 window centred on the camera helper, with the
        // edges counted as inside; with the camera at (240, 400), x must lie in [0, 480] and y in
        // [0, 800].
        return  (body.getPosition().x * BOX_TO_WORLD >= cameraHelper.getX() - 240f  &&
                body.getPosition().x * BOX_TO_WORLD <= cameraHelper.getX() + 240f  &&
                body.getPosition().y * BOX_TO_WORLD >= cameraHelper.getY() - 400f  &&
                body.getPosition().y * BOX_TO_WORLD <= cameraHelper.getY()  + 400f );
    }

    /**
     * Scores the block that just landed on top; it needs at least two entries in boxes, because it
     * reads the top body and the one below it.
     */
    public void checkScore() {
        System.out.println();
        int coeffect = 1;
        float timeBonus = 0.5f;
        boolean isDoubleScore = false;
        ufo.raiseVelocity();
        // A dynamic top body is made static so the tower stops moving, and the body below it stops
        // being a sensor, unless that body is the ground.
        if(boxes.size > 1 && boxes.get( boxes.size - 1 ).getType() == BodyDef.BodyType.DynamicBody) {
            boxes.get(boxes.size - 1).setType(BodyDef.BodyType.StaticBody);
            if(boxes.size > 2 && boxes.size - 2 != lastIndexGround)
                boxes.get(boxes.size - 2).getFixtureList().first().setSensor(false);
        }
        boxes.get(boxes.size - 1 ).setTransform(boxes.get(boxes.size -1).getPosition() , 0);
        boxes.get(boxes.size - 1).setFixedRotation(true);
        // Measures the horizontal offset between the top two bodies as a fraction of half a block
        // width; an offset of BLOCK_WIDTH / 10 gives 0.2.
        float coDistance = (boxes.get(boxes.size - 1).getPosition().x - boxes.get(boxes.size - 2).getPosition().x) * BOX_TO_WORLD * 2 / Constants.BLOCK_WIDTH;
        if(coDistance < 0) {
            // The tower slides away from the side the new block overhangs, so updateTowerMove
            // starts in that direction.
            isTowerMoveRight= false;
        } else {
            isTowerMoveRight = true;
        }
        // The first block above the ground has nothing below it to compare with, so it always
        // scores with coeffect 1 and the normal sound.
        if( boxes.size == lastIndexGround + 2) {
            AudioManager.instance.playSound(Assets.instance.normalScoreSound);
        } else {
            if(coDistance < 0)
                coDistance = coDistance *-1;
            // Example: 0.2 is not below 0.05 but is below 0.25, so the drop counts as GREAT, with
            // coeffect 2, twice DEFAULT_SCORE, and one extra second on the clock.
            if (coDistance < 0.05) {
                coeffect = 3;
                scoreEffect = ScoreEffect.PEFFECT;
                AudioManager.instance.playRandomSound(AudioManager.instance.perfectSound);
            } else if (coDistance < 0.25) {
                coeffect = 2;
                scoreEffect = ScoreEffect.GREAT;
                AudioManager.instance.playRandomSound(AudioManager.instance.goodSound);
            } else {
                coeffect = 1;
                scoreEffect = ScoreEffect.OK;
                AudioManager.instance.playSound(Assets.instance.normalScoreSound);
            }
        }
        // An active yellow effect doubles the score, and the time bonus once through isDoubleScore.
        int scoreRaise = coeffect * Constants.DEFAULT_SCORE;
        if(isYellowEffect) {
            scoreRaise = scoreRaise * 2;
            isDoubleScore = true;
        }
        TypeBlock box1 = ((AbstractBlock)boxes.get(boxes.size - 1).getUserData()).getTypeBlock();
        // An effect needs the top three blocks to share a non-NORMAL type and at least three more
        // blocks stacked since both lastIndexEffect and lastIndexGround; with lastIndexEffect at
        // 9, nothing triggers until boxes.size reaches 13.
        if(box1 != TypeBlock.NORMAL && lastIndexEffect + 4 <= boxes.size && lastIndexGround + 4 <= boxes.size) {
            TypeBlock box2 = ((AbstractBlock)boxes.get(boxes.size - 2).getUserData()).getTypeBlock();
            TypeBlock box3 = ((AbstractBlock)boxes.get(boxes.size - 3).getUserData()).getTypeBlock();
            if( box1 == box2 &&  box2 == box3) {
                // Marking the top index here keeps the same three blocks from triggering the
                // effect again.
                lastIndexEffect = boxes.size - 1;
                if(box1 == TypeBlock.BLUE) {
                    // Each effect setter adds scoreRaise itself, so addScore is called only in the
                    // branches where no effect fires.
                    setBlueEffect(scoreRaise);
                } else if(box1 == TypeBlock.GREEN) {
                    setGreenEffect(scoreRaise);
                } else if(box1 == TypeBlock.YELLOW) {
                    // A yellow triple doubles the score here only when yellow is not yet active,
                    // because the active case was already doubled above; so the score is never
                    // doubled twice.
                    if(isYellowEffect == false) {
                        scoreRaise = scoreRaise *2;
                        isDoubleScore = true;
                    }
                    setYellowEffect(scoreRaise);
                } else if(box1 == TypeBlock.ORANGE ) {
                    setOrangeEffect(scoreRaise);
                }
            } else {
                getScore().addScore(scoreRaise);
            }
        } else {
            getScore().addScore(scoreRaise);
        }
        getScore().addBoxHadEaten(box1 , 1);
        // Hands control back to choosing the next box, which ends this landing's drop.
        gameState = GameState.WaitToChooseBox;
        //makes background have some effect
        backgroundWorld.checkScore();
        // set animation score for follow the box
        displayScore = true;
        countDownScoreEffect = Constants.TIME_DISPLAY_SCORE_IN_GAME;
        String text ;
        if(isDoubleScore) {
            text =  String.format("%.2f" , coeffect * timeBonus) + "'" + " x 2";
            // Example with yellow active and a perfect drop: coeffect is 3, the label reads "1.50'
            // x 2", and 3 seconds are added to the clock.
            countDownTime += 2 * coeffect * timeBonus ;
        } else {
            text =  String.format("%.2f" , coeffect * timeBonus ) + "'";
            countDownTime += coeffect * timeBonus ;
        }
        // The floating label starts 44.5 world units above the top body's centre, at the block's
        // upper edge.
        scoreAnimationDrawHelper.reset(text, BOX_TO_WORLD * boxes.get(boxes.size - 1).getPosition().x, boxes.get(boxes.size - 1).getPosition().y * BOX_TO_WORLD + 44.5f);
        checkBorderTowerMoveByScore();
        ((AbstractBlock)boxes.get(boxes.size - 1).getUserData()).setBeginDropping(false);
    }

    /**
     * Centres the slide limits on the new top body using the current deltaDistanceTowerMove; any
     * widening below only takes effect from the next landing.
     */
    public void checkBorderTowerMoveByScore() {
        borderLeftTowerMove =     boxes.get(boxes.size - 1).getPosition().x * BOX_TO_WORLD - deltaDistanceTowerMove;
        borderRightTowerMove =    boxes.get(boxes.size - 1).getPosition().x * BOX_TO_WORLD + deltaDistanceTowerMove;
        if(boxes.size <= 100) {
            // The slide range is recomputed when boxes.size is 11, then at each multiple of 10 up
            // to 100.
            if(boxes.size == 11 || (boxes.size > 11 && (boxes.size % 10 == 0)))
                deltaDistanceTowerMove = maxDeltaDistanceTowerMove * boxes.size / floorWhenTowerMoveReachMaxDelta;
            // The slide speed is multiplied by 1.5 at sizes 20, 40, 60, 80 and 100, five times in
            // all.
            if(boxes.size % 20 == 0) {
                defaultTowerMoveVelocity *= 1.5f;
            }
        }

    }


    /**
     * Centres every body on the screen's mid x, ground included, with angle 0, while the sprites
     * glide to x 240 over 0.3 s; the effect lasts 1 s.
     */
    public void setBlueEffect(int scoreRaise) {
        getScore().addScore(scoreRaise);
        isBlueEffect = true;
        countDownEffectBlueTime = 1f;
        for (int i = 0; i < boxes.size; i++) {
            boxes.get(i).setTransform( 480f * WORLD_TO_BOX / 2f, boxes.get(i).getPosition().y, 0);
            AbstractBlock block = (AbstractBlock) boxes.get(i).getUserData();
            block.addAction(Actions.moveTo(240f, boxes.get(i).getPosition().y * BOX_TO_WORLD, 0.3f, Interpolation.linear));
        }
        AudioManager.instance.playSound(Assets.instance.blueEffectSound);
    }
    public void setOrangeEffect( int scoreRaise) {
        beginOrangeEffect( scoreRaise) ;
    }

    /**
     * Fixes every body below the top in place, makes the top one the new lastIndexGround, and
     * starts the ground-expand animation with its timer at 0.
     */
    private void beginOrangeEffect(int scoreRaise) {
        getScore().addScore(scoreRaise);
        //make every block below the top one static
        for (int i = 0; i < boxes.size - 1; i++) {
            if(boxes.get(i).getType() != BodyDef.BodyType.StaticBody)
                boxes.get(i).setType(BodyDef.BodyType.StaticBody);
        }
        lastIndexGround = boxes.size - 1;
        countDownEffectGreenTime = 0;
        isGreenEffect = true;
    }

    /**
     * Runs when the ground-expand animation finishes: it replaces the top body, which is at
     * lastIndexGround, with a full-width static ground body, so lastIndexGround points at the new
     * ground.
     */
    private void endOrangeEffect() {
        //create a body, not a block
        Vector2 position = boxes.get(boxes.size - 2).getPosition();
        // The new ground is centred on the screen's mid x, at the height of the body below the
        // removed one.
        position.x = 480f * WORLD_TO_BOX / 2f;
        float height = 44.5f;
        world.destroyBody(boxes.get(boxes.size - 1));
        boxes.removeIndex(boxes.size - 1 );
        BodyDef bodyDef = new BodyDef();
        // Places the new ground 45.95 + 44.5 world units above that body's centre.
        bodyDef.position.set( position.x  , position.y + ( 45.95f + height ) * WORLD_TO_BOX);
        bodyDef.type = BodyDef.BodyType.StaticBody;
        Body body = world.createBody(bodyDef);
        AbstractBlock blockTmp = new GroundBlock(0 , body.getPosition().y * BOX_TO_WORLD);
        PolygonShape shape = new PolygonShape();
        // The ground body spans the full 480-unit width, with a half-height of 44.5.
        shape.setAsBox(480f * WORLD_TO_BOX / 2f, height * WORLD_TO_BOX);
        FixtureDef fixDef = new FixtureDef();
        fixDef.shape = shape;
        fixDef.density = 1f;
        fixDef.friction = 1f;
        fixDef.restitution = -0f;
        body.createFixture(fixDef);
        body.setUserData(blockTmp);
        shape.dispose();
        boxes.add(body);
        System.out.println("add vid");
        // Later drawing and position-sync code skips or treats this body by identity, so ground
        // must point to the new body.
        ground = body;
        isGreenEffect = false;
    }

    private void setYellowEffect(int scoreRaise){
        getScore().addScore(scoreRaise );
        isYellowEffect = true;
        countDownEffectYellowTime = Constants.TIME_COUNTDOWN_YELLOW_EFFECT;
        // The ufo gets the same duration so its yellow state matches the effect timer.
        ufo.setStateTimeYellowEffect(countDownEffectYellowTime);
        AudioManager.instance.playSound(Assets.instance.yellowEffectSound);
    }


    /**
     * Sets isOrangeEffect and its timer. For 5 s, new blocks are placed as static bodies on
     * arrival.
     */
    private void setGreenEffect(int scoreRaise) {
        isOrangeEffect = true;
        getScore().addScore( scoreRaise);
        countDownEffectOrangeTime = Constants.TIME_COUNTDOWN_ORANGE_EFFECT;
        arrowOrangeEffectActorDrawingHelper.reset();
        AudioManager.instance.playSound(Assets.instance.greenEffectSound);
    }

    public void shouldDestroyBlock(Body body) {
        // Only queues the body; the next updateDestroyBody call destroys it, outside the physics
        // step.
        bodyDestroy.add(body);
    }
}
