/*
 * Shows the end-of-round result for one Score. The constructor runs init, which builds the camera,
 * the stage and the buttons and fixes the time and best strings. Each frame, render draws the
 * background, five coloured box icons with their counts, the floor count, the final score, the
 * time and the best score, then draws the stage buttons on top. BACK or MENU goes to MenuScreen,
 * Continue starts a new GameScreen, and the share button reads the current frame into PNG bytes
 * for the control handler.
 */
package com.daltezo.main.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.game.entities.GameMode;
import com.daltezo.main.game.entities.Score;
import com.daltezo.main.screen.stage.helpers.GoogleLeaderBoardButton;
import com.daltezo.main.screen.stage.helpers.MyButton;
import com.daltezo.main.screen.stage.helpers.SoundOnButton;
import com.daltezo.main.utils.Constants;
import com.daltezo.main.utils.PNG;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import vn.tofu.towerstack.Pearl;

public class ScoreScreen implements Screen {
	private static final String TAG = ScoreScreen.class.getName();
	private Pearl game;

	private SpriteBatch batch;
	private Stage stage;
	private OrthographicCamera camera;

	private MyButton continueBtn;

	private MyButton faceBtn;

	private BitmapFont font;
	private String bestString;
	private String timeString;
	private Score score;

	public ScoreScreen(final Pearl game, Score score) {
		this.game = game;
		this.score = score;
		init();
	}

	private void init() {

		batch = new SpriteBatch();
		camera = new OrthographicCamera(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
		// Centring the camera on half the viewport puts world origin at the bottom-left corner, so
		// the absolute positions in render are measured from there.
		camera.position.set(Constants.VIEWPORT_WIDTH * 0.5f, Constants.VIEWPORT_HEIGHT * 0.5f, 0);
		camera.update();

		// The stage draws through the same batch as render, and StretchViewport fills the window
		// without keeping aspect ratio.
		stage = new Stage(new StretchViewport(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT), batch);

		// Catching the back and menu keys stops the platform from acting on them, so the stage
		// listener below receives them instead.
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);

		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Keys.BACK || keycode == Keys.MENU)
					game.setScreen(new MenuScreen(game));
				// The menu switch happens before the event is passed on to the base keyDown.
				return super.keyDown(event, keycode);
			}
		});

		final SoundOnButton soundOnButton = new SoundOnButton(402, 669);
		stage.addActor(soundOnButton);

		GoogleLeaderBoardButton leaderBoardBtn = new GoogleLeaderBoardButton(18,
				669, game);
		stage.addActor(leaderBoardBtn);

		continueBtn = new MyButton(107, 127, Assets.instance.btnclassictop,
				Assets.instance.btnclassicunder, "Continue");
		stage.addActor(continueBtn);

		continueBtn.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// setPressed only swaps the button's look. ClickListener's touchDown accepts the
				// press, which is what lets the matching touchUp arrive.
				continueBtn.setPressed(true);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Only a release over the button counts. Any mode other than CLASSIC restarts as
				// LIMITED.
				continueBtn.setPressed(false);
				// isOver tests the release point, in the listener actor's own coordinates, against
				// that actor's bounds.
				if (isOver(event.getListenerActor(), x, y)) {
					if (score.getGameMode() == GameMode.CLASSIC)
						game.setScreen(new GameScreen(game, GameMode.CLASSIC));
					else {
						game.setScreen(new GameScreen(game, GameMode.LIMITED));
					}
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});

		faceBtn = new MyButton(107, 26, Assets.instance.btnfacebooktop,
				Assets.instance.btnfacebookunder, "Share Facebook");
		stage.addActor(faceBtn);

		faceBtn.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				faceBtn.setPressed(true);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				faceBtn.setPressed(false);
				// Only a release over the button shares.
				if (isOver(event.getListenerActor(), x, y))
					saveScreenshot();
				super.touchUp(event, x, y, pointer, button);
			}

			public void saveScreenshot() {
				Pixmap pixmap = getScreenshot(0, 0, Gdx.graphics.getWidth(),
						Gdx.graphics.getHeight(), true);
				// If PNG encoding throws, the trace is printed and bytes is still null when passed
				// to shareFb.
				byte[] bytes = null;
				try {
					bytes = PNG.toPNG(pixmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The pixmap is freed once encoding has produced its own byte array; it is freed
				// even if encoding failed.
				pixmap.dispose();
				game.getControlHandler().shareFb(bytes);
			}

			// Reads the frame buffer into a pixmap; GL rows come bottom-up, so flipY reverses them
			public Pixmap getScreenshot(int x, int y, int w, int h,
					boolean flipY) {
				// A pack alignment of 1 makes each read row exactly w * 4 bytes with no padding,
				// which the row offsets below depend on.
				Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);

				Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
				ByteBuffer pixels = pixmap.getPixels();
				Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA,
						GL20.GL_UNSIGNED_BYTE, pixels);

				// RGBA8888 uses 4 bytes per pixel, so a 480 by 800 frame gives 1,536,000 bytes.
				final int numBytes = w * h * 4;
				byte[] lines = new byte[numBytes];
				if (flipY) {
					final int numBytesPerLine = w * 4;
					for (int i = 0; i < h; i++) {
						((Buffer) pixels).position((h - i - 1) * numBytesPerLine);
						pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
					}
					((Buffer) pixels).clear();
					pixels.put(lines);
				} else {
					((Buffer) pixels).clear();
					pixels.get(lines);
				}

				return pixmap;
			}

		});

		font = Assets.instance.font;

		// Both strings are built once here, and render reuses them every frame.
		timeString = "Time played: " + score.getClock().getTimeHasPlayed();
		bestString = Integer.toString(score.getBestScore());
		System.out.println("kk");
		// The rate-app prompt is requested only when the game is not running on desktop.
		if (!game.isDesktop())
			game.getControlHandler().showRateApps();

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.68f, 0.77f, 0.97f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		{
			// land1 is drawn at its natural size. transparentbg is stretched to 480 by 800 over
			// it, before the box icons.
			batch.draw(Assets.instance.land1, 0, 0);
			batch.draw(Assets.instance.transparentbg, 0, 0, 480, 800);
			batch.draw(Assets.instance.blueBoxTR, 65.5f, 410, 59f, 59.5f);

			// Yellow
			batch.draw(Assets.instance.yellowBoxTR, 283.5f, 410f, 59f, 59.5f);

			// Normal Box

			batch.draw(Assets.instance.normalBoxTR, 211.5f, 425, 59f, 59.5f);

			// Green Box
			batch.draw(Assets.instance.greenBoxTR, 357f, 410f, 59f, 59.5f);

			// Orange box
			batch.draw(Assets.instance.orangeBoxTR, 140.5f, 410f, 59f, 59.5f);

			// font is the shared Assets instance, so every setScale and setColor here changes it
			// for all other users. It is left at scale 1.5 in orange after render.
			font.setScale(0.6f);
			font.setColor(Color.ORANGE);
			// Each count is centred under its icon as centre minus half its text width. The blue
			// box starts at 65.5 and is 59 wide, so its centre is 95, and the text is centred at
			// 95.5.
			font.draw(batch,
					Integer.toString(score.getBlueBlockHadEaten()),
					95.5f
							- font.getBounds(
									Integer.toString(score
											.getBlueBlockHadEaten())).width / 2,
					427.5f);
			font.draw(
					batch,
					Integer.toString(score.getYellowBlockHadEaten()),
					313.5f
							- font.getBounds(
									Integer.toString(score
											.getYellowBlockHadEaten())).width
							/ 2, 427.5f);
			font.draw(batch,
					Integer.toString(score.getOrangeBlockHadEaten()),
					170.5f
							- font.getBounds(
									Integer.toString(score
											.getOrangeBlockHadEaten())).width / 2,
					427.5f);
			// The normal box is drawn 15 units higher than the others (425 against 410), so its
			// count sits 20 units higher as well.
			font.draw(batch,
					Integer.toString(score.getNormalBlockHadEaten()),
					241.5f
							- font.getBounds(
									Integer.toString(score
											.getNormalBlockHadEaten())).width / 2,
					447.5f);
			font.draw(batch,
					Integer.toString(score.getGreenBlockHadEaten()),
					387
							- font.getBounds(
									Integer.toString(score
											.getGreenBlockHadEaten())).width / 2,
					427.5f);

			font.setScale(1.2f);
			// The eaten-box total is centred horizontally at x = 240 and drawn at 1.2 scale below
			// the box row.
			font.draw(
					batch,
					Integer.toString(score.getHasEatenBoxCount()),
					480f / 2
							- font.getBounds(
									Integer.toString(score.getHasEatenBoxCount()))
									.width / 2, 400f);

			font.setColor(Color.WHITE);

			font.setScale(1.0f);
			font.draw(batch, "Floor", 480f / 2
					- font.getBounds("Floor").width / 2, 330f);

			font.setScale(0.7f);
			font.setColor(Color.WHITE);
			font.draw(batch, "Final Score", 480f / 2
					- font.getBounds("Final Score").width / 2, 760f);

			font.setScale(0.5f);
			font.setColor(Color.WHITE);
			font.draw(batch, timeString,
					480f / 2 - font.getBounds(timeString).width / 2, 574f);

			font.draw(batch, "Best:", 144f, 615f);
			// The best value is right-aligned: its right edge stays at 338 whatever its number of
			// digits.
			font.draw(batch, bestString, 338f - font.getBounds(bestString).width, 615f); 

			font.setScale(1.5f);
			font.setColor(Color.ORANGE);
			// The score is measured and drawn at 1.5 scale, so the centring uses the width at the
			// same scale it is drawn with.
			font.draw(
					batch,
					Integer.toString(score.getScore()),
					480f / 2
							- font.getBounds(
									Integer.toString(score.getScore())).width
							/ 2, 750f);

		}
		batch.end();
		// The stage is drawn after batch.end, because Stage.draw begins and ends the shared batch
		// itself with the viewport's camera.
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// The stage is disposed first, then the batch it drew with.
		stage.dispose();
		// The stage was given this batch, so it does not dispose it.
		batch.dispose();
	}
}
