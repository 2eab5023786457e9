/*
 * Runs one stacking game session as a scene2d Stage over a Box2D world: the constructor builds the
 * camera, physics world, static ground, two holder buttons, pause button and intro group, and
 * starts in the Intro state. A touch on a holder builds a block at the dropper, and dropBox turns
 * it into a dynamic body held in currentBoxes, while boxes keeps the ground at index 0 with the
 * stacked bodies above it. Physics works in meters and drawing in world units, converted by
 * BOX_TO_WORLD. pause and resume swap gameState with lastGameState and attach or remove the pause
 * overlay, and subclasses supply checkBoxOnScreen.
 */
package com.daltezo.main.screen.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.game.entities.Dropper;
import com.daltezo.main.game.entities.GameMode;
import com.daltezo.main.game.entities.HolderButton;
import com.daltezo.main.game.entities.Score;
import com.daltezo.main.game.entities.box.AbstractBlock;
import com.daltezo.main.game.entities.box.OrangeBlock;
import com.daltezo.main.game.entities.box.TypeBlock;
import com.daltezo.main.screen.ScoreScreen;
import com.daltezo.main.screen.stage.helpers.ArrowOrangeEffectActorDrawingHelper;
import com.daltezo.main.screen.stage.helpers.ScoreActorHelper;
import com.daltezo.main.screen.stage.helpers.SimpleAbstractActor;
import com.daltezo.main.screen.stage.helpers.SmokeActorHelper;
import com.daltezo.main.screen.stage.world.BackgroundWorld;
import com.daltezo.main.screen.stage.world.IntroGroup;
import com.daltezo.main.screen.stage.world.PausedWorld;
import com.daltezo.main.utils.AudioManager;
import com.daltezo.main.utils.CameraHelper;
import com.daltezo.main.utils.Constants;
import com.daltezo.main.utils.makeblock.MakeBlockRandomUtils;

import vn.tofu.towerstack.Pearl;

public abstract class GameStage extends Stage {

	/**
	 * Intro blocks holder input until outIntroGameState moves to WaitToChooseBox, and Paused
	 * remembers the state it replaced in lastGameState.
	 */
	public enum GameState {
		Intro, GameOver, WaitToChooseBox, BoxDrop, BoxDropOutScreen, Paused
	}

	public enum ScoreEffect {
		OK, GREAT, PEFFECT
	}

	/**
	 * One physics meter equals 100 world units, so a 480-unit-wide screen is 4.8 m across in the
	 * Box2D world.
	 */
	public static final float BOX_TO_WORLD = 100f;
	public static final float WORLD_TO_BOX = 1 / BOX_TO_WORLD;
	public static final float MAX_BETWEEN_TWO_ORIGINAL_BLOCK_WHEN_JOINT = (float) Math.sqrt(9770.0);

	protected float countDownEffectBlueTime;
	protected float countDownEffectGreenTime;
	protected float countDownEffectOrangeTime;
	protected float countDownScoreEffect;
	protected AbstractBlock currentBlock;
	protected boolean debugCamera;
	protected boolean displayScore;
	protected GameMode gameMode;
	protected Score score;
	protected ScoreActorHelper scoreAnimationDrawHelper;
	protected ScoreEffect scoreEffect;
	protected Pearl game;
	protected SpriteBatch batch;
	protected OrthographicCamera camera;
	protected CameraHelper cameraHelper;
	protected IntroGroup introGroup;
	protected World world;
	protected Box2DDebugRenderer box2DRenderer;
	protected Dropper ufo;
	/**
	 * Index 0 is always the ground body added in the constructor, so the last element is the top
	 * of the tower and size counts the ground too.
	 */
	protected Array<Body> boxes;
	protected ArrowOrangeEffectActorDrawingHelper arrowOrangeEffectActorDrawingHelper;

	/**
	 * Dropped bodies still in flight; touch handlers refuse a new drop while this holds two or
	 * more.
	 */
	protected Array<Body> currentBoxes;
	protected GameState gameState;

	protected float introCountDown;

	protected float minTimeForDropBox;
	/**
	 * Starts at 1 so the first drop passes the minTimeForDropBox check of 0.4, and is reset to 0
	 * after every drop.
	 */
	protected float countTimeForDropBox;

	protected int lastIndexEffect;

	protected int lastIndexGround;
	public boolean shouldCheckScore;
	protected float countDownEffectYellowTime;
	protected BitmapFont font;

	protected boolean isYellowEffect;
	protected boolean isOrangeEffect;

	protected boolean isBlueEffect;
	protected boolean isHadTowerMoveEffectByScore;
	protected boolean isTowerMoveRight;
	protected float deltaTowerMoveByScore;

	protected PausedWorld pauseWorld;

	// custom variable for effect
	protected float defaultTowerMoveVelocity;
	protected float borderLeftTowerMove;
	protected float borderRightTowerMove;
	protected float maxDeltaDistanceTowerMove;
	protected float deltaDistanceTowerMove;
	protected int floorWhenTowerMoveReachMaxDelta;

	protected Array<SmokeActorHelper> smokeAnimationDrawHelpers;

	protected HolderButton holderLeft;
	protected HolderButton holderRight;

	protected boolean isGreenEffect;
	protected GameState lastGameState;

	protected SimpleAbstractActor pauseB;

	protected Body ground;
	protected Texture groundTexture;
	protected BackgroundWorld backgroundWorld;

	public SimpleAbstractActor getPauseB() {
		return pauseB;
	}

	/**
	 * Returns the overlay only while paused, so resume must run before gameState leaves Paused or
	 * it removes nothing.
	 */
	public PausedWorld getPausedWorld() {
		if (gameState == GameState.Paused) {
			return pauseWorld;
		}
		return null;
	}

	public GameState getLastGameState() {
		return lastGameState;
	}

	public Body getGround() {
		return ground;
	}

	public int getLastIndexGround() {
		return lastIndexGround;
	}

	public void setLastIndexGround(int lastIndexGround) {
		this.lastIndexGround = lastIndexGround;
	}

	public void setShouldCheckScore(boolean shouldCheckScore) {
		this.shouldCheckScore = shouldCheckScore;
	}

	public Score getScore() {
		return score;
	}

	public World getWorld() {
		return world;
	}

	public GameState getGameState() {
		return gameState;
	}

	public void setGameState(GameState gameState) {
		this.gameState = gameState;
	}

	public Array<Body> getBoxes() {
		return boxes;
	}

	public void setBoxes(Array<Body> boxes) {
		this.boxes = boxes;
	}

	public Array<Body> getCurrentBoxes() {
		return currentBoxes;
	}

	public void setCurrentBoxes(Array<Body> currentBoxes) {
		this.currentBoxes = currentBoxes;
	}

	/**
	 * Score is saved before switching screens so ScoreScreen receives an already stored result.
	 */
	public void endGame() {
		gameState = GameState.GameOver;
		if (!game.isDesktop()) {
			game.getControlHandler().showAd(false);
		}
		score.save();
		game.setScreen(new ScoreScreen(this.game, score));
	}

	public GameStage(Pearl game) {
		super(new StretchViewport(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT));

		this.game = game;
		if (!game.isDesktop()) {
			game.getControlHandler().showAd(true);
		}
		batch = new SpriteBatch();

		// setup camera game and ui
		camera = new OrthographicCamera(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
		// Centres the camera so world coordinates run from 0 to the viewport size with the origin
		// at the bottom left.
		camera.position.set(Constants.VIEWPORT_WIDTH / 2, Constants.VIEWPORT_HEIGHT / 2, 0);
		camera.update();
		cameraHelper = new CameraHelper();
		// The stage draws with its own batch, which takes the place of the one made above.
		batch.dispose();
		batch = (SpriteBatch) getSpriteBatch();
		addActor(cameraHelper);

		// setup intro group
		introGroup = new IntroGroup(this);
		addActor(introGroup);

		// create world
		world = new World(new Vector2(0, -20f), true);
		box2DRenderer = new Box2DDebugRenderer();

		// create ufo
		ufo = new Dropper();
		ufo.setPositionY(cameraHelper);
		boxes = new Array<Body>();
		arrowOrangeEffectActorDrawingHelper = new ArrowOrangeEffectActorDrawingHelper(this);
		currentBoxes = new Array<Body>();

		// setup time
		gameState = GameState.Intro;
		introCountDown = 4;
		minTimeForDropBox = 0.4f;
		countTimeForDropBox = 1f;

		lastIndexEffect = 0;
		lastIndexGround = 0;
		shouldCheckScore = false;
		countDownEffectYellowTime = 0;
		font = Assets.instance.font;

		isYellowEffect = false;
		isOrangeEffect = false;
		isBlueEffect = false;
		isHadTowerMoveEffectByScore = false;
		isTowerMoveRight = true;
		deltaTowerMoveByScore = 0;

		pauseWorld = new PausedWorld(this);

		defaultTowerMoveVelocity = 0.05f;
		// Both borders start at the screen centre, 240 units.
		borderLeftTowerMove = 480f / 2f;
		borderRightTowerMove = 480f / 2f;
		maxDeltaDistanceTowerMove = 43;
		deltaDistanceTowerMove = 0;
		floorWhenTowerMoveReachMaxDelta = 100;

		smokeAnimationDrawHelpers = new Array<SmokeActorHelper>();

		// Each holder starts with the block chosen for tower size 0.
		holderLeft = new HolderButton(MakeBlockRandomUtils.makeBlock(0));
		addActor(holderLeft);
		holderLeft.setPosition(Constants.HOLDER_LEFT_POSITION.x, Constants.HOLDER_RIGHT_POSITION.y);
		holderLeft.setBounds(Constants.HOLDER_LEFT_POSITION.x, Constants.HOLDER_RIGHT_POSITION.y, 100, 100);

		holderRight = new HolderButton(MakeBlockRandomUtils.makeBlock(0));
		addActor(holderRight);
		holderRight.setBounds(Constants.HOLDER_RIGHT_POSITION.x, Constants.HOLDER_RIGHT_POSITION.y, 100, 100);

		addListenerToHolder();

		// Pause button
		pauseB = new SimpleAbstractActor(Assets.instance.btnpause, 400, 666);
		addActor(pauseB);
		// A click only calls pause, which ignores it during Intro or when already paused.
		pauseB.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				AudioManager.instance.playSound(Assets.instance.buttonClickSound);
				pause();
			}
		});

		// create the ground
		BodyDef bodyDef = new BodyDef();
		// With WORLD_TO_BOX at 0.01 the ground is centred at (2.4 m, 0.17 m) with half extents 2.4
		// by 0.17, so it spans x 0 to 4.8 m and y 0 to 0.34 m, that is 480 by 34 world units.
		bodyDef.position.set(480f * WORLD_TO_BOX / 2f, 0.17f);
		bodyDef.type = BodyDef.BodyType.StaticBody;
		ground = world.createBody(bodyDef);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(480f * WORLD_TO_BOX / 2f, 0.17f);
		FixtureDef fixDef = new FixtureDef();
		fixDef.shape = shape;
		fixDef.isSensor = false;
		fixDef.friction = 1;
		fixDef.restitution = 0;
		fixDef.density = 2;

		ground.createFixture(fixDef);

		// The ground carries an invisible block as user data, as every dropped box does, so code
		// reading a body's user data finds a block for the ground too.
		AbstractBlock block = new OrangeBlock(480f / 2f, 20);
		block.setVisible(false);
		ground.setUserData(block);

		shape.dispose();

		// create ground texture
		Pixmap pixmap = new Pixmap(480, 40, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.fillRectangle(0, 0, 480, 40);
		groundTexture = new Texture(pixmap);
		pixmap.dispose();
		// Adding the ground makes it boxes[0], which later size checks and top-of-tower lookups
		// count on.
		boxes.add(ground);

		backgroundWorld = new BackgroundWorld();
		backgroundWorld.regisCameraHelper(cameraHelper);
	}

	public void addListenerToHolder() {
		holderRight.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Input is refused while the drop cooldown runs, during intro, game over or pause,
				// or with two boxes already falling; the event still goes to the base listener.
				if (countTimeForDropBox < minTimeForDropBox || gameState == GameState.Intro || gameState == GameState.GameOver
						|| gameState == GameState.Paused || currentBoxes.size >= 2)
					return super.touchDown(event, x, y, pointer, button);
				// This holder builds its block at the dropper's getPosition, while the left holder
				// uses getDropPosition.
				currentBlock = MakeBlockRandomUtils.makeBlockFromType(holderRight.getTypeBlock(), ufo.getPosition().x,
						ufo.getPosition().y);
				currentBlock.setDrop();
				gameState = GameState.BoxDrop;
				// Without the orange effect the block becomes a physics body at once; with it the
				// block only slides to the extrapolated tower slot over 0.25 s, no body is created
				// and currentBlock stays set.
				if (!isOrangeEffect) {
					dropBox(holderLeft.getTypeBlock());
					countTimeForDropBox = 0f;
				} else {
					Vector2 position = getNextPositionWhenHadEffectOrange();
					currentBlock.moveTo(position.x, position.y, 0.25f);
					countTimeForDropBox = 0f;
				}
				// The holder is refilled with a block chosen from the current body count, ground
				// included.
				holderRight.setType(MakeBlockRandomUtils.makeBlock(boxes.size));
				holderRight.press();

				return super.touchDown(event, x, y, pointer, button);
			}

		});

		holderLeft.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (countTimeForDropBox < minTimeForDropBox || gameState == GameState.Intro || gameState == GameState.GameOver
						|| gameState == GameState.Paused || currentBoxes.size >= 2)
					return super.touchDown(event, x, y, pointer, button);
				currentBlock = MakeBlockRandomUtils.makeBlockFromType(holderLeft.getTypeBlock(), ufo.getDropPosition().x,
						ufo.getDropPosition().y);
				currentBlock.setDrop();
				gameState = GameState.BoxDrop;
				if (!isOrangeEffect) {
					dropBox(holderLeft.getTypeBlock());
					countTimeForDropBox = 0f;
				} else {
					Vector2 position = getNextPositionWhenHadEffectOrange();
					currentBlock.moveTo(position.x, position.y, 0.25f);
					countTimeForDropBox = 0f;
				}
				holderLeft.setType(MakeBlockRandomUtils.makeBlock(boxes.size));
				holderLeft.press();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	// next position extrapolated from the two top boxes, in world units
	private Vector2 getNextPositionWhenHadEffectOrange() {
		Vector2 nextPosition = new Vector2();
		Vector2 top = boxes.get(boxes.size - 1).getPosition();
		Vector2 top1 = boxes.get(boxes.size - 2).getPosition();
		nextPosition.x = top.x * BOX_TO_WORLD;
		nextPosition.y = (top.y * 2 - top1.y) * BOX_TO_WORLD;
		return nextPosition;
	}

	/**
	 * Requires currentBlock to be set; it converts the block's world position to meters, creates
	 * the body there, links body and block through user data, then clears currentBlock so the next
	 * touch builds a fresh one.
	 */
	public void dropBox(TypeBlock type) {

		BodyDef boxDef = new BodyDef();

		boxDef.position.set(currentBlock.getX() * WORLD_TO_BOX, currentBlock.getY() * WORLD_TO_BOX);
		boxDef.type = BodyDef.BodyType.DynamicBody;
		Body box = world.createBody(boxDef);

		PolygonShape shape = new PolygonShape();
		// Half extents of 0.43 by 0.4305 m make a box of 86 by 86.1 world units.
		shape.setAsBox(43f * WORLD_TO_BOX, 43.05f * WORLD_TO_BOX);

		FixtureDef fixDef = new FixtureDef();
		fixDef.shape = shape;
		fixDef.density = 10;
		fixDef.friction = 1;
		fixDef.restitution = 0.1f;

		box.createFixture(fixDef);

		shape.dispose();
		box.setUserData(currentBlock);
		currentBlock = null;
		currentBoxes.add(box);
	}

	public void addNewSmokeAnimation(float x, float y) {
		smokeAnimationDrawHelpers.add(new SmokeActorHelper(x, y));
	}

	public void addNewSmokeAnimation(Vector2 position) {
		smokeAnimationDrawHelpers.add(new SmokeActorHelper(position.x, position.y));
	}

	public Dropper getDropper() {
		return ufo;
	}

	public void show() {
	}

	public void hide() {

	}

	/**
	 * lastGameState keeps the state to restore, and the score clock stops so paused time is not
	 * counted.
	 */
	public void pause() {
		if (gameState != GameState.Paused && gameState != GameState.Intro) {
			lastGameState = gameState;
			gameState = GameState.Paused;
			addActor(pauseWorld);
			score.getClock().pause();
		}
	}

	/**
	 * Order matters: the overlay is removed while gameState is still Paused, since getPausedWorld
	 * returns null once the state changes.
	 */
	public void resume() {
		getRoot().removeActor(getPausedWorld());
		setGameState(getLastGameState());
		getScore().getClock().resume();
	}

	@Override
	public void dispose() {
		super.dispose();
		world.dispose();
		box2DRenderer.dispose();
		groundTexture.dispose();
	}

	protected abstract boolean checkBoxOnScreen(Body boxBody);

	/**
	 * The camera helper is used only with more than three bodies, ground included, and the top one
	 * at least 3 m, that is 300 world units, above the origin.
	 */
	public boolean isUseCameraHelper() {
		if (boxes.size <= 3)
			return false;
		if (boxes.get(boxes.size - 1).getPosition().y * BOX_TO_WORLD >= 300) {
			return true;
		}
		return false;
	}

	public CameraHelper getCameraHelper() {
		return cameraHelper;
	}

	public void outIntroGameState() {
		getRoot().removeActor(introGroup);
		gameState = GameState.WaitToChooseBox;
	}

	protected void displayBox2dRender() {
		// The combined matrix is copied so scaling it by 100 for meter-based debug drawing leaves
		// the game camera unchanged.
		Matrix4 cameraCopy = camera.combined.cpy();
		box2DRenderer.render(world, cameraCopy.scl(BOX_TO_WORLD));
	}

	protected void drawTextEffect(SpriteBatch batch) {
		if (displayScore) {
			// The label is placed 133.5 world units above the top body's centre and centred on it
			// horizontally; any effect other than GREAT or PEFFECT, null included, draws the OK
			// text.
			Vector2 posDraw = boxes.get(boxes.size - 1).getPosition().cpy().scl(BOX_TO_WORLD);
			posDraw.add(0, 133.5f);
			TextureRegion texture = null;
			if (scoreEffect == ScoreEffect.GREAT)
				texture = Assets.instance.greatText;
			else if (scoreEffect == ScoreEffect.PEFFECT) {
				texture = Assets.instance.perfectText;
			} else {
				texture = Assets.instance.okText;
			}
			batch.draw(texture, posDraw.x - texture.getRegionWidth() / 2, posDraw.y);
			scoreAnimationDrawHelper.draw(batch, 1);
		}
	}

	public void resize(int width, int height) {
		// The true argument recentres the viewport camera on each resize.
		getViewport().update(width, height, true);
	}

	public void addDebugListener() {
		addListener(new InputListener() {

			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Keys.B) {
					// items is the Array's backing storage, which can hold null slots past size,
					// hence the null checks in every key branch.
					for (Body box : currentBoxes.items) {
						if (box != null)
							Gdx.app.log("Position of currentBlock", box.getPosition().toString());
					}
				}
				if (keycode == Keys.W) {
					for (Body box : currentBoxes.items) {
						if (box != null) {
							Gdx.app.log("currentBlock", box.isAwake() + " ");
							for (int i = 0; i < boxes.size; i++) {
								if (boxes.get(i).isAwake()) {
									Gdx.app.log("Block", i + " not sleep");
								}
							}
						}
					}
				}

				if (keycode == Keys.C) {
					for (Body box : currentBoxes.items) {
						if (box != null)
							Gdx.app.log("box is on screen", checkBoxOnScreen(box) + "");
					}
				}
				if (keycode == Keys.L) {
					// L sends the camera to the bottom centre and flags debugCamera; SPACE sends
					// it back to the top body and clears the flag.
					cameraHelper.moveToPosition(480f / 2, 0, 1);
					debugCamera = true;
				}

				if (keycode == Keys.SPACE) {
					cameraHelper.moveToPosition(boxes.get(boxes.size - 1).getPosition().x * BOX_TO_WORLD,
							boxes.get(boxes.size - 1).getPosition().y * BOX_TO_WORLD, 1);
					debugCamera = false;
				}

				return super.keyDown(event, keycode);
			}

		});
	}

	public Pearl getGame() {
		return game;
	}
}
