/*
 * Runs and draws one classic-mode round of a block-stacking game built on a Box2D world. Each
 * frame, act steps the physics, ends the game when a falling body leaves the view, runs the timed
 * special effects, slides the tower sideways, moves the camera after the top block and copies body
 * positions onto the block actors that draw paints. checkScore runs after a block lands: it
 * freezes the block, rates how far it sits from the block below, adds the score and may start an
 * effect when the top three blocks share a non-normal type. The boxes array holds the stacked
 * bodies, and lastIndexGround marks the current ground; only bodies above that index move with the
 * tower.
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
import com.daltezo.main.assets.Assets;
import com.daltezo.main.game.entities.GameMode;
import com.daltezo.main.game.entities.Score;
import com.daltezo.main.game.entities.box.AbstractBlock;
import com.daltezo.main.game.entities.box.GroundBlock;
import com.daltezo.main.game.entities.box.TypeBlock;
import com.daltezo.main.screen.stage.helpers.ScoreActorHelper;
import com.daltezo.main.utils.AudioManager;
import com.daltezo.main.utils.Constants;
import com.daltezo.main.utils.ContactListenerClassic;

import java.util.Iterator;

import vn.tofu.towerstack.Pearl;

public class GameStageClassic extends GameStage {

	private static final String TAG = GameStageClassic.class.getName();

	
	/**
	 * Sets the mode to classic, creates a hidden score popup and a classic Score, and installs a
	 * classic contact listener on the world.
	 */
	public GameStageClassic(Pearl game) {
		super(game);
		gameMode = GameMode.CLASSIC;
		scoreAnimationDrawHelper = new ScoreActorHelper(GameMode.CLASSIC);
		scoreAnimationDrawHelper.setVisible(false);
		score = new Score(GameMode.CLASSIC,game);
		ContactListenerClassic contactListener = new ContactListenerClassic(this);
		world.setContactListener(contactListener);
		Gdx.app.log(TAG, "GameMode: " + "Litmited Time");
	}
	@Override
	public void act(float delta)
	{
		super.act(delta);
		if(gameState == GameState.GameOver || gameState == GameState.Intro || gameState == GameState.Paused)
			return;
		// The physics step is a fixed 1/60 s with 12 velocity and 12 position iterations, whatever
		// delta is, so the simulation speed follows the frame rate.
		world.step(1 / 60f, 12, 12);
		countTimeForDropBox += delta;
		if(gameState == GameState.BoxDrop )
		{
			// Only while a block is dropping: the first falling body found off screen ends the
			// game, and the check at the top of the loop stops endGame and the fail sound from
			// repeating in the same frame.
			for(int i = 0; i < currentBoxes.size;i++)
			{
				if(gameState == GameState.GameOver)
					break;
				Body box = currentBoxes.get(i);
				if(!checkBoxOnScreen(box))
				{
					gameState = GameState.GameOver;
					AudioManager.instance.playSound(Assets.instance.failScoreSound);
					endGame();
					Gdx.app.log("GameOver By out of screen", "");
				}
			}
		}
		if(isOrangeEffect == true)
		{
			arrowOrangeEffectActorDrawingHelper.act(delta);
			if(currentBlock !=null )
			{
				currentBlock.act(delta);
				// once the block has arrived, fix it in place as a static body
				if(currentBlock.isHadComed())
				{
					// The arrived block becomes a static body at the block's place, scaled into
					// Box2D units, with the block actor as user data so the rest of the code
					// treats it like any stacked box.
					BodyDef boxDef = new BodyDef();
					boxDef.position.set(currentBlock.getX() * WORLD_TO_BOX,currentBlock.getY()  * WORLD_TO_BOX);
					boxDef.type = BodyDef.BodyType.StaticBody;
					Body box = world.createBody(boxDef);
					PolygonShape shape = new PolygonShape();
					shape.setAsBox(43f * WORLD_TO_BOX, 43.05f * WORLD_TO_BOX);
					FixtureDef fixDef = new FixtureDef();
					fixDef.shape = shape;
					fixDef.density = 1.0f;
					fixDef.friction = 1.0f;
					fixDef.restitution = 0f;
					box.createFixture(fixDef);
					shape.dispose();
					box.setUserData(currentBlock);
					// Clearing currentBlock stops it acting on later frames, and shouldCheckScore
					// makes the score step below run in this same frame.
					currentBlock = null;
					boxes.add(box);
					shouldCheckScore = true;
					// The smoke is placed 44.5 world units below the body centre, at the box's
					// bottom edge.
					addNewSmokeAnimation(box.getPosition().x * BOX_TO_WORLD, box.getPosition().y * BOX_TO_WORLD - 44.5f);
				}
			}
		}
		else {
			// Outside the orange effect, each falling block actor runs its own actions.
			for(int j = 0; j < currentBoxes.size; j++)
			{
				AbstractBlock blockT = (AbstractBlock)currentBoxes.get(j).getUserData();
				blockT.act(delta);
			}
		}
		if(shouldCheckScore)
		{
			checkScore();
			// The flag is cleared after the check, so each landing is scored only once.
			shouldCheckScore = false;
		}
		
		
		// update tower
		updateTowerMove();
		// orange effect update
		if(isOrangeEffect)
		{
			countDownEffectOrangeTime -= delta;
			// When the orange timer runs out and a block is still waiting, it is dropped as an
			// ordinary falling box of the same type before the effect ends.
			if(countDownEffectOrangeTime < 0)
			{
				if(currentBlock != null)	
					dropBox(currentBlock.getTypeBlock());
				countDownEffectOrangeTime =0;
				isOrangeEffect = false;
			}
		}
			
		if(isYellowEffect)
		{
			countDownEffectYellowTime -= delta;
			if(countDownEffectYellowTime <= 0)
			{
				countDownEffectYellowTime = 0;	
				isYellowEffect = false;
			}
		}
		// blue effect
		if(isBlueEffect)
		{
			countDownEffectBlueTime -= delta;
			if(countDownEffectBlueTime <= 0)
			{
				countDownEffectBlueTime = 0;	
				isBlueEffect = false;
			}
			// During the blue effect the stacked actors run their own moveTo actions, and the
			// body-to-actor copy further down is skipped, so the sliding animation is not
			// overwritten.
			for(int i = 0 ; i < boxes.size;i++)
			{
				AbstractBlock block = (AbstractBlock)boxes.get(i).getUserData();
				block.act(delta);
			}
		}
		//update ufo
		if(isYellowEffect)
			ufo.update(delta, true);
		else
			ufo.update(delta);
		updateTextEffect(delta);
		// update camera
		if(!debugCamera)
		if(boxes.size >3 && boxes.get(boxes.size - 1).getPosition().y* BOX_TO_WORLD >= 300f)
			cameraHelper.moveToPosition(240f , boxes.get(boxes.size - 1).getPosition().y* BOX_TO_WORLD + 200, 1);
		cameraHelper.applyTo(camera);
		ufo.setPositionY(cameraHelper);
		backgroundWorld.update(delta);
		// update world
		Iterator<Body> iters = boxes.iterator();
		// Copies each stacked body's position, scaled to world units, and its angle in degrees
		// onto its actor; the ground body is skipped.
		if(isBlueEffect == false)
		{
			while(iters.hasNext())
			{
				Body b = iters.next();
				if(b != ground)
				{
					AbstractBlock block = (AbstractBlock)b.getUserData();
					block.setPosition(b.getPosition().cpy().scl(BOX_TO_WORLD));
					block.setRotation(b.getAngle() * MathUtils.radiansToDegrees);
				}
			}
		}
		if(isGreenEffect)
		{
			// The green timer counts up rather than down; when the ground expansion animation
			// finishes, endOrangeEffect swaps the top box for a new ground.
			countDownEffectGreenTime +=delta;
			if(Assets.instance.groundExpandAnimation.isAnimationFinished(countDownEffectGreenTime))
			{
				endOrangeEffect();
			}
			
			if(Assets.instance.groundExpandAnimation.getKeyFrameIndex(countDownEffectGreenTime) == 7)
				AudioManager.instance.playSound(Assets.instance.greenEffectSound);
		}
		
		updateTowerMove();
		
		// Falling bodies get the same position and angle copy as the stacked ones.
		for(int i = 0; i < currentBoxes.size; i++)
		{
			Body box = currentBoxes.get(i);
			if(box != null )
			{
				AbstractBlock block = (AbstractBlock)box.getUserData();
				block.setPosition(box.getPosition().cpy().scl(BOX_TO_WORLD));
				block.setRotation(box.getAngle() * MathUtils.radiansToDegrees);
			}
		}
		
		// smoke update
		for(int i=0; i < smokeAnimationDrawHelpers.size;i++)
		{
			smokeAnimationDrawHelpers.get(i).update(delta);
			if(smokeAnimationDrawHelpers.get(i).isFinish() == true)
			{
				smokeAnimationDrawHelpers.removeIndex(i);
				// Stepping the index back after a removal keeps the next helper, which has shifted
				// into this slot, from being skipped.
				i--;
			}
		}
	}
	
	/**
	 * While the popup is shown it runs its actions, and it is hidden once its countdown reaches
	 * zero.
	 */
	private void updateTextEffect(float delta) {
		if(displayScore)
		{
			countDownScoreEffect -= delta;
			scoreAnimationDrawHelper.act(delta);
			if(countDownScoreEffect <=0)
			{
				displayScore = false;
				scoreAnimationDrawHelper.setVisible(false);
			}
		}
		
	}
	/**
	 * Slides every box above the ground by defaultTowerMoveVelocity per call and turns around at
	 * borderLeftTowerMove and borderRightTowerMove or at the screen edges. It does nothing while
	 * the blue effect runs or when only one box sits above the ground.
	 */
	private void updateTowerMove() {
		
		if(isBlueEffect == true  || lastIndexGround == boxes.size -2)
		return;
		// left starts at 480 and right at 0, so the first box sets both. After widening each side
		// by half a block, 43, boxes at x 200 and 260 give a span of 157 to 303. That is narrower
		// than 394, so the tower moves.
		float left =  480f * WORLD_TO_BOX;
		float right = 0;
		int i;
		for(i = lastIndexGround + 1;i < boxes.size;i++)
		{
			Body box = boxes.get(i);
			if(box.getPosition().x < left) 
				left = box.getPosition().x;
			if(box.getPosition().x > right)
				right = box.getPosition().x;
		}
		left -= 43f * WORLD_TO_BOX;
		right += 43f * WORLD_TO_BOX;
		if(right - left < 394f * WORLD_TO_BOX)
		{
			if(isTowerMoveRight)
			{
				// Moving right: if the right edge stays inside 480 and the top box stays inside
				// the right border, everything shifts by the velocity. Otherwise the top box is
				// placed on the border and the direction flips.
				if(right * BOX_TO_WORLD + defaultTowerMoveVelocity < 480)
				{
					if(boxes.get(boxes.size - 1).getPosition().x * BOX_TO_WORLD + defaultTowerMoveVelocity < borderRightTowerMove)
					{
						for(i = lastIndexGround + 1;i < boxes.size;i++)
						{
							Body box = boxes.get(i);
							box.setTransform(box.getPosition().x + defaultTowerMoveVelocity* WORLD_TO_BOX, box.getPosition().y, 0);
						}
					}
					else
					{
						for(i = lastIndexGround + 1;i < boxes.size;i++)
						{
							Body box = boxes.get(i);
							float x = box.getPosition().x;
							box.setTransform(x + (borderRightTowerMove - boxes.get(boxes.size - 1).getPosition().x * BOX_TO_WORLD) * WORLD_TO_BOX, box.getPosition().y, 0);
							isTowerMoveRight = false;
						}
					}
				}
				else 
				{
					float delta;
					
					// The right edge would pass the screen edge, so the shift is the smaller of
					// the gap from right to 4.8 and the top box's gap to the right border, and the
					// direction flips.
					if( 4.8f - right < borderRightTowerMove * WORLD_TO_BOX - boxes.get(boxes.size - 1).getPosition().x)
							delta =  4.8f - right;
					else
							delta = borderRightTowerMove * WORLD_TO_BOX - boxes.get(boxes.size - 1).getPosition().x;		
					for(i = lastIndexGround + 1;i < boxes.size;i++)
					{
						Body box = boxes.get(i);
						box.setTransform(box.getPosition().x + delta, box.getPosition().y, 0);
						isTowerMoveRight = false;
					}
				}
			}
			else 
			{
				// Moving left works the same way: shift by the velocity while the left edge stays
				// above 0 and the top box stays beyond the left border, otherwise place the top
				// box on the border and flip.
				if(left * BOX_TO_WORLD - defaultTowerMoveVelocity > 0)
				{
					if(boxes.get(boxes.size - 1).getPosition().x * BOX_TO_WORLD - defaultTowerMoveVelocity > borderLeftTowerMove)
					{
						for(i = lastIndexGround + 1;i < boxes.size;i++)
						{
							Body box = boxes.get(i);
							box.setTransform(box.getPosition().x - defaultTowerMoveVelocity * WORLD_TO_BOX, box.getPosition().y, 0);
						}
					}
					else
					{
						for(i = lastIndexGround + 1;i < boxes.size;i++)
						{
							Body box = boxes.get(i);
							float x = box.getPosition().x;
							box.setTransform(x + (borderLeftTowerMove - boxes.get(boxes.size - 1).getPosition().x * BOX_TO_WORLD)* WORLD_TO_BOX, box.getPosition().y, 0);
							isTowerMoveRight = true;
						}
					}
				}
				else 
				{
					float delta;
					// The shift to the left is the smaller of left itself, the distance to x 0,
					// and the top box's distance past the left border.
					if(  left < boxes.get(boxes.size - 1).getPosition().x -  borderLeftTowerMove * WORLD_TO_BOX )
						delta =  left;
					else 
						delta = boxes.get(boxes.size - 1).getPosition().x - borderLeftTowerMove * WORLD_TO_BOX;
					for(i = lastIndexGround + 1;i < boxes.size;i++)
					{
						Body box = boxes.get(i);
						box.setTransform(box.getPosition().x - delta, box.getPosition().y, 0);
						isTowerMoveRight = true;
					}
				}
			}

			
		}
	}
	@Override
	public void draw() {
		
		// After game over only the parent stage is drawn, without the world.
		if(gameState == GameState.GameOver)
		{
			super.draw();
			return;
		}
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		backgroundWorld.drawBackground(batch);
		ufo.render(batch);
		// Boxes are drawn from the top down. The ground at lastIndexGround is hidden during the
		// green effect, because the expansion animation is drawn in its place below.
		for(int i = boxes.size -1; i >= 0; i--)
		{
				Body b = boxes.get(i);
				if(i == lastIndexGround)
				{
					if(isGreenEffect == false)
					{
						AbstractBlock boxT = (AbstractBlock)b.getUserData(); 
						boxT.draw(batch,1);
					}
				}
				else 
				{
					AbstractBlock boxT = (AbstractBlock)b.getUserData();
					boxT.draw(batch,1);
				}
		}
		// draw current boxes
		for(int i = 0; i < currentBoxes.size; i++)
		{
			Body box = currentBoxes.get(i);
			if(box == null || box == ground)
				continue;
			AbstractBlock boxContent = (AbstractBlock)box.getUserData();
			boxContent.draw(batch, 1);
		}
		if(currentBlock != null)
		{
			currentBlock.draw(batch,1);
		}
		drawTextEffect(batch);
		if(isOrangeEffect == true)
		{
			arrowOrangeEffectActorDrawingHelper.draw(batch, 1);
		}
		if(isGreenEffect == true)
		{
			System.out.println("countDownEffectGreenTime "+countDownEffectGreenTime);
			System.out.println(" ground y" + ground.getPosition().y * BOX_TO_WORLD);
			// The current animation frame is centred on the ground body by taking away half of its
			// region width and height.
			batch.draw(Assets.instance.groundExpandAnimation.getKeyFrame(countDownEffectGreenTime), boxes.get(lastIndexGround).getPosition().x * BOX_TO_WORLD - Assets.instance.groundExpandAnimation.getKeyFrame(countDownEffectGreenTime).getRegionWidth()/2,  boxes.get(lastIndexGround).getPosition().y * BOX_TO_WORLD - Assets.instance.groundExpandAnimation.getKeyFrame(countDownEffectGreenTime).getRegionHeight()/2);
		}
		for(int i=0; i < smokeAnimationDrawHelpers.size;i++)
		{
			smokeAnimationDrawHelpers.get(i).draw(batch);
		}
		backgroundWorld.drawForeground(batch);
		batch.end();
		// The GUI is drawn after the world batch ends because it switches to the viewport camera's
		// projection.
		drawTextGui();
		super.draw();
	}
	private void drawTextGui() {
		batch.setProjectionMatrix(getViewport().getCamera().combined);
		batch.begin();
		if(gameState != GameState.Paused)
		{
			font.setColor(0.36f, 0.35f, 0.66f, 1);
			font.setScale(1);
			// The score is centred on x 240 by taking away half of its text width; the number
			// under "Floor" is the eaten-box count.
			font.draw(batch, Integer.toString(score.getScore()), 240- font.getBounds(Integer.toString(score.getScore())).width/2, 776f);
			font.setColor(Color.BLACK);
			font.setScale(0.7f);
			font.draw(batch, "Floor" , 25, 762.5f);
			font.setColor(0.36f, 0.35f, 0.66f, 1);
			font.setScale(0.9f);
			font.draw(batch, Integer.toString(score.getHasEatenBoxCount()) , 25, 733f);
		}
		batch.end();
	}
	@Override
	public boolean checkBoxOnScreen(Body body) {
		return (body.getPosition().x * BOX_TO_WORLD >= ( cameraHelper.getX() - 480 /2))
				&&( body.getPosition().x * BOX_TO_WORLD <= ( cameraHelper.getX() + 480 /2)
				&&( body.getPosition().y * BOX_TO_WORLD >= ( cameraHelper.getY() - 800 /2))
				&&( body.getPosition().y * BOX_TO_WORLD <= ( cameraHelper.getY() + 800 /2)));
	}
	/**
	 * Needs at least two bodies in boxes, since it reads the one below the top. It ends by setting
	 * the state to WaitToChooseBox and showing the score popup.
	 */
	public void checkScore() {
		System.out.println();
		
		ufo.raiseVelocity();
		// The landed top box becomes static, and the box under it stops being a sensor unless that
		// box is the ground.
		if(boxes.size >1 && boxes.get(boxes.size -1).getType() == BodyDef.BodyType.DynamicBody )
		{
			boxes.get(boxes.size - 1).setType(BodyDef.BodyType.StaticBody);
			if(boxes.size > 2 && boxes.size -2 != lastIndexGround)
			boxes.get(boxes.size - 2).getFixtureList().first().setSensor(false);
		}
		boxes.get(boxes.size-1).setTransform(boxes.get(boxes.size-1).getPosition(),0);
		boxes.get(boxes.size-1).setFixedRotation(true);
		// The horizontal offset from the block below is measured in half block widths. An offset
		// of 2% of the block width gives 0.04, which is under 0.05, so the coefficient is 3,
		// perfect; under 0.25 gives 2, great; anything else gives 1.
		float coDistance = (boxes.get(boxes.size-1).getPosition().x
				- boxes.get(boxes.size-2).getPosition().x) * BOX_TO_WORLD
				* 2f / Constants.BLOCK_WIDTH;
		// The tower's next direction follows the side the block landed on.
		if(coDistance < 0)
			isTowerMoveRight = false;
		else 
			isTowerMoveRight = true;
		boolean isDoubleScore = false;
		float coeffect = 1;
		// The first block on a fresh ground has nothing to be rated against, so it scores with
		// coefficient 1 and no rating.
		if(boxes.size != lastIndexGround + 2)
		{
			if(coDistance < 0)
				coDistance *= -1;
			if (coDistance < 0.05) {
				coeffect = 3;
				scoreEffect = ScoreEffect.PEFFECT;
				AudioManager.instance.playRandomSound(AudioManager.instance.perfectSound);
			} else if (coDistance < 0.25) {
				coeffect = 2;
				scoreEffect = ScoreEffect.GREAT;
				AudioManager.instance.playRandomSound(AudioManager.instance.goodSound);
			}
			else 
			{
				coeffect = 1;
				scoreEffect = ScoreEffect.OK;
				AudioManager.instance.playSound(Assets.instance.normalScoreSound);
			}
		}
		else 
		{
			AudioManager.instance.playSound(Assets.instance.normalScoreSound);
		}
		// The score is the coefficient times DEFAULT_SCORE, and it doubles while the yellow effect
		// is active.
		int scoreRaise = (int) coeffect * Constants.DEFAULT_SCORE;
		if (isYellowEffect == true) {
				isDoubleScore = true;
				scoreRaise *= 2;
		}
		TypeBlock box1 = ((AbstractBlock) boxes.get(boxes.size - 1)
				.getUserData()).getTypeBlock();
		// Three matching non-normal blocks trigger an effect, but only when there are at least 4
		// bodies past both the last effect index and the ground, so one run cannot trigger twice.
		// The effect setters add the score themselves, and the other branches add it directly.
		if (box1 != TypeBlock.NORMAL
				&& lastIndexEffect + 4 <= boxes.size
				&& lastIndexGround + 4 <= boxes.size) {
			TypeBlock box2 = ((AbstractBlock) boxes.get(boxes.size - 2)
					.getUserData()).getTypeBlock();
			TypeBlock box3 = ((AbstractBlock) boxes.get(boxes.size - 3)
					.getUserData()).getTypeBlock();
			if (box1 == box2 && box2 == box3) {
				lastIndexEffect = boxes.size - 1;
				if (box1 == TypeBlock.BLUE)
					setBlueEffect(scoreRaise);
				else if (box1 == TypeBlock.GREEN)
					setGreenEffect(scoreRaise);
				else if (box1 == TypeBlock.YELLOW) {
					// A yellow triple doubles the score only when yellow is not already active,
					// because an active yellow effect has doubled it above.
					if (isYellowEffect == false) {
						scoreRaise *= 2;
						isDoubleScore = true;
					}
					setYellowEffect(scoreRaise);
				} else if (box1 == TypeBlock.ORANGE)
					setOrangeEffect(scoreRaise);
			} else
				score.addScore(scoreRaise);
		} else
			score.addScore(scoreRaise);
		score.addBoxHadEaten(box1,1);
		gameState = GameState.WaitToChooseBox;
		backgroundWorld.checkScore();
		// adjust text effect
		displayScore = true;
		countDownScoreEffect = Constants.TIME_DISPLAY_SCORE_IN_GAME;
		String text;
		if(!isDoubleScore)
		{
			text=Integer.toString(scoreRaise);
		}
		else {
			// A doubled score is shown as half of it times two; for example 20 is shown as "10 x
			// 2".
			text=Integer.toString(scoreRaise  / 2) + " x 2";
		}
		scoreAnimationDrawHelper.reset(text, boxes.get(boxes.size - 1).getPosition().x * BOX_TO_WORLD, boxes.get(boxes.size - 1).getPosition().y * BOX_TO_WORLD + 44.5f);
		
		checkBorderTowerMoveByScore();
		
		((AbstractBlock)boxes.get(boxes.size -1).getUserData()).setBeginDropping(false);
	}
	/**
	 * The borders are set to deltaDistanceTowerMove on either side of the new top box, using the
	 * old delta. The delta grows at 11 boxes and at every multiple of 10 up to 100, to max times
	 * size over floorWhenTowerMoveReachMaxDelta. The velocity grows by 1.5 times at each multiple
	 * of 20 up to 100.
	 */
	public void checkBorderTowerMoveByScore() {
		borderLeftTowerMove = boxes.get(boxes.size - 1).getPosition().x * BOX_TO_WORLD - deltaDistanceTowerMove;
		borderRightTowerMove = boxes.get(boxes.size - 1).getPosition().x * BOX_TO_WORLD + deltaDistanceTowerMove;
		if (boxes.size <= 100) {
			if (boxes.size == 11 || (boxes.size > 11 && boxes.size % 10 == 0)) {
				deltaDistanceTowerMove = maxDeltaDistanceTowerMove
						* boxes.size / floorWhenTowerMoveReachMaxDelta;
			}
			if(boxes.size % 20 == 0)
				defaultTowerMoveVelocity*=1.5f;
		}
	}

	/**
	 * Every body, the ground included, is moved at once to x 240 in Box2D units, while its actor
	 * slides there over 0.3 s. act skips the body-to-actor copy for the one second this lasts.
	 */
	public void setBlueEffect(int scoreRaise) {
		getScore().addScore(scoreRaise);
		isBlueEffect = true;
		countDownEffectBlueTime = 1.0f;
		// update tower
		for (int i = 0; i < boxes.size; i++) {
			boxes.get(i).setTransform(480f * WORLD_TO_BOX / 2f, boxes.get(i).getPosition().y, 0);
			AbstractBlock block = (AbstractBlock) boxes.get(i).getUserData();
			block.addAction(Actions.moveTo(240f, boxes.get(i).getPosition().y * BOX_TO_WORLD, 0.3f,
					Interpolation.linear));
		}
		AudioManager.instance.playSound(Assets.instance.blueEffectSound);
	}
	public void setOrangeEffect(int scoreRaise) {
		beginOrangeEffect(scoreRaise);
	}
	
	/**
	 * Freezes every box below the top, makes the top box the new ground index and starts the
	 * ground expansion animation; act calls endOrangeEffect when the animation finishes.
	 */
	private void beginOrangeEffect(int scoreRaise) {
		getScore().addScore(scoreRaise);
		
		for (int i = 0; i < boxes.size - 1; i++) {
			if (boxes.get(i).getType() != BodyDef.BodyType.StaticBody)
				boxes.get(i).setType(BodyDef.BodyType.StaticBody);
		}
		lastIndexGround = boxes.size - 1;
		countDownEffectGreenTime = 0;
		isGreenEffect = true;
	}

	private void endOrangeEffect() {

		// The new ground is centred horizontally and placed 45.95 plus 44.5 units above the box
		// under the removed one.
		Vector2 position = boxes.get(boxes.size - 2).getPosition();
		position.x = 480f * WORLD_TO_BOX / 2f;
		float height = 44.5f;
		
		// replace the top box with a new ground
		world.destroyBody(boxes.get(boxes.size - 1));
		boxes.removeIndex(boxes.size - 1);
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(position.x ,position.y+ (45.95f+height)* WORLD_TO_BOX);
		bodyDef.type = BodyDef.BodyType.StaticBody;
		Body body = world.createBody(bodyDef);
		AbstractBlock blockTmp = new GroundBlock(0, body.getPosition().y
				* BOX_TO_WORLD);
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(480f * WORLD_TO_BOX / 2f, height * WORLD_TO_BOX);
		FixtureDef fixDef = new FixtureDef();
		fixDef.shape = shape;
		fixDef.density = 1.0f;
		fixDef.friction = 1.0f;
		fixDef.restitution = 0f;
		body.createFixture(fixDef);
		body.setUserData(blockTmp);
		shape.dispose();
		// Adding it after the removal puts it at the same index that beginOrangeEffect stored in
		// lastIndexGround.
		boxes.add(body);
		System.out.println("add vid");
		ground = body;
		isGreenEffect = false;
	}

	/**
	 * Starts the score-doubling timer, hands the same duration to the UFO and plays the yellow
	 * sound.
	 */
	private void setYellowEffect(int scoreRaise) {
		getScore().addScore(scoreRaise);
		isYellowEffect = true;
		countDownEffectYellowTime = Constants.TIME_COUNTDOWN_YELLOW_EFFECT;
		ufo.setStateTimeYellowEffect(countDownEffectYellowTime);
		AudioManager.instance.playSound(Assets.instance.yellowEffectSound);
	}
	/**
	 * A green triple starts the timed state held in isOrangeEffect. During it, act moves
	 * currentBlock, guided by the arrow helper, and fixes the block in place when it arrives.
	 */
	private void setGreenEffect(int scoreRaise) {
		isOrangeEffect = true;
		getScore().addScore(scoreRaise);
		countDownEffectOrangeTime = Constants.TIME_COUNTDOWN_ORANGE_EFFECT;
		// arrow drawing helper initialize
		arrowOrangeEffectActorDrawingHelper.reset();
		AudioManager.instance.playSound(Assets.instance.greenEffectSound);

	}
}
