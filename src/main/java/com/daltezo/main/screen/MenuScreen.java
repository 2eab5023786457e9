/*
 * Main menu screen. Its stage captures input, and the BACK and MENU keys exit the app. init builds
 * the background world, three mode buttons, a sound toggle, a leaderboard button, the logo and two
 * best-score entries read from Prefs, then starts the menu music. Each render draws the background
 * and the current best score with the stage's own batch, then the stage. The shown score switches
 * every two seconds. Pressing Classic or Time Limit replaces this screen with a GameScreen, which
 * calls hide and disposes the stage.
 */
package com.daltezo.main.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.game.entities.GameMode;
import com.daltezo.main.screen.stage.helpers.GoogleLeaderBoardButton;
import com.daltezo.main.screen.stage.helpers.MyButton;
import com.daltezo.main.screen.stage.helpers.SoundOnButton;
import com.daltezo.main.screen.stage.world.BackgroundWorld;
import com.daltezo.main.utils.AudioManager;
import com.daltezo.main.utils.CameraHelper;
import com.daltezo.main.utils.Constants;
import com.daltezo.main.utils.Prefs;

import vn.tofu.towerstack.Pearl;

public class MenuScreen implements Screen {
    private Stage stage = new Stage(new StretchViewport(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT));
    /**
     * Borrows the stage's batch, so render must end it before stage.draw begins it again.
     */
    private SpriteBatch batch = (SpriteBatch) stage.getSpriteBatch();
    private BackgroundWorld backgroundWorld;
    private CameraHelper cameraHelper;
    private MyButton classicBtn;
    private MyButton limitBtn;

    private MyButton moregameBtn;
    private Pearl game;
    /**
     * Holds a label and its score, read once in init, so a score that changes elsewhere shows only
     * in a new MenuScreen.
     */
    class BestScore {
        private String name;

        public String getName() {
            return name;
        }

        private int score;

        public int getScore() {
            return score;
        }

        public BestScore(String name, int score) {
            this.name = name;
            this.score = score;
        }

    }

    /**
     * Always two entries; index switches between 0 for time limit and 1 for classic.
     */
    private BestScore bestScore[];
    private float countDownTime;
    private int index;
    private BitmapFont font;

    public MenuScreen(Pearl game) {
        this.game = game;
        // The full-screen ad is requested only on non-desktop platforms.
        if (!game.isDesktop())
            game.getControlHandler().showFullAd(true);

        Gdx.input.setInputProcessor(stage);
        // Catching BACK and MENU sends them to the stage listener instead of the system, and that
        // listener exits the app.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
        init();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.68f, 0.77f, 0.97f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // alternate between the two best scores every 2 seconds
        countDownTime -= delta;
        // With countDownTime at 2, the first switch happens after two seconds and moves from the
        // time-limit score to the classic score.
        if (countDownTime <= 0) {
            countDownTime = 2;
            index = 1 - index;
        }

        // The background is updated before it is drawn so each frame shows the current camera
        // state.
        backgroundWorld.update(delta);
        batch.begin();
        backgroundWorld.drawBackground(batch);
        backgroundWorld.drawForeground(batch);
        // The font is shared through Assets, so the scale and colour set here stay on it for any
        // other code that uses it.
        font.setScale(0.5f);
        font.setColor(Color.WHITE);
        // getBounds measures at the current scale, so the 0.5 scale must be set first for the
        // label to centre on x = 240.
        font.draw(batch, bestScore[index].getName(),
                240 - font.getBounds(bestScore[index].
                        getName()).width / 2, 740);


        // The score is measured and drawn at full scale in orange.
        font.setScale(1f);
        font.setColor(Color.ORANGE);
        // The score sits below its label.
        font.draw(batch, Integer.toString(bestScore[index].getScore()), 240 - font.getBounds(Integer.toString(bestScore[index].getScore())).width / 2, 710);
        batch.end();

        // The stage buttons draw after batch.end so they appear on top of the score text.
        stage.draw();
    }

    private void init() {
        stage.addListener(new InputListener() {

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.MENU) {
                    Gdx.app.exit();
                }

                // InputListener.keyDown returns false, so the key is not reported as handled.
                return super.keyDown(event, keycode);
            }
        });
        cameraHelper = new CameraHelper();
        backgroundWorld = new BackgroundWorld();
        backgroundWorld.regisCameraHelper(cameraHelper);

        // The three buttons share x = 107 and sit 96 units apart at y = 226, 130 and 34.
        classicBtn = new MyButton(107, 226, Assets.instance.btnclassictop, Assets.instance.btnclassicunder, "Classic");
        stage.addActor(classicBtn);
        classicBtn.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only this button plays the click sound on press.
                classicBtn.setPressed(true);
                AudioManager.instance.playSound(Assets.instance.buttonClickSound);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Only a release over the button starts a round.
                classicBtn.setPressed(false);
                // isOver checks the release point against the button's bounds, so dragging off the
                // button and releasing cancels the round.
                if (isOver(event.getListenerActor(), x, y))
                    game.setScreen(new GameScreen(game, GameMode.CLASSIC));
                super.touchUp(event, x, y, pointer, button);
            }
        });

        limitBtn = new MyButton(107, 130, Assets.instance.btntimelimittop, Assets.instance.btntimelimitunder, "Time Limit");
        stage.addActor(limitBtn);
        limitBtn.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                limitBtn.setPressed(true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Only a release over the button counts, as with the classic button.
                limitBtn.setPressed(false);
                if (isOver(event.getListenerActor(), x, y))
                    game.setScreen(new GameScreen(game, GameMode.LIMITED));

                super.touchUp(event, x, y, pointer, button);
            }
        });
        moregameBtn = new MyButton(107, 34, Assets.instance.btnmoregametop, Assets.instance.btnmoregameunder, "More Game");
        stage.addActor(moregameBtn);
        moregameBtn.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                moregameBtn.setPressed(true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Here the release is tested first and the pressed state is cleared afterward, the
                // reverse of the other two buttons.
                if (isOver(event.getListenerActor(), x, y))
                    game.getControlHandler().showMoreApps();
                moregameBtn.setPressed(false);
                super.touchUp(event, x, y, pointer, button);
            }
        });

        // The sound toggle and the leaderboard button share the top row at y = 669, right and
        // left.
        SoundOnButton soundOnButton = new SoundOnButton(402, 669);
        stage.addActor(soundOnButton);

        GoogleLeaderBoardButton leaderBoardBtn = new GoogleLeaderBoardButton(18, 669, game);
        stage.addActor(leaderBoardBtn);

        bestScore = new BestScore[2];
        bestScore[0] = new BestScore("LIMITED TIME HIGHSCORE", Prefs.instance.getBestTimeScore());
        // Best scores are read from Prefs only once, when the menu is built.
        bestScore[1] = new BestScore("CLASSIC HIGHSCORE", Prefs.instance.getBestClassicScore());
        index = 0;
        // Starts the two-second display timer on the time-limit entry.
        countDownTime = 2;

        font = Assets.instance.font;

        Image logo = new Image(Assets.instance.logogame);
        logo.setPosition(74, 384);
        stage.addActor(logo);

        // Menu music starts each time a MenuScreen is built.
        AudioManager.instance.playMusic(Assets.instance.bgMusic1);
    }

    @Override
    public void resize(int width, int height) {
        // Keeps the stretch viewport matched to the window so touches land on the right buttons.
        stage.getViewport().update(width, height);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {
        // Stage.dispose also disposes the batch the stage created, so the batch field cannot be
        // used after hide.
        stage.dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
    }

}
