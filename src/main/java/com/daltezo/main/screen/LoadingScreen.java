/*
 * Startup screen that shows a loading image on a white clear colour and plays a sound while Assets
 * loads through a new AssetManager. Each render draws the stage and then asks whether loading is
 * done. The first time it is, it calls getData and switches to MenuScreen. Game.setScreen then
 * calls hide, which disposes the stage, the texture and the sound.
 */
package com.daltezo.main.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.utils.Constants;

import vn.tofu.towerstack.Pearl;

public class LoadingScreen implements Screen {
    private boolean loadingAssetComplete;
    private Pearl game;
    private Stage stage;
    private Texture backgroundLoading;
    private Image image;
    private boolean playSound;
    private Sound sound;

    public LoadingScreen(Pearl game) {
        this.game = game;
        // The stage stretches the fixed virtual size to any window size. resize is empty, so the
        // viewport is never updated after this point.
        stage = new Stage(new StretchViewport(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT));

        backgroundLoading = new Texture(Gdx.files.internal("image/loading.png"));
        backgroundLoading.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        image = new Image(backgroundLoading);
        image.setAlign(Align.center);
        image.setPosition(-150, 100);
        stage.addActor(image);
        this.playSound = false;
        sound = Gdx.audio.newSound(Gdx.files.internal("sound/power up/straight up.mp3"));
        sound.setLooping(1, false);

        // Loading starts here and progresses while render polls isFinishLoading on each frame.
        Assets.instance.init(new AssetManager());

        sound.play();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.draw();

        // The flag keeps the hand-off from running twice if render runs again after the switch.
        if (!loadingAssetComplete && Assets.instance.isFinishLoading()) {
            sound.dispose();
            // The fresh sound created here is the one hide disposes.
            sound = Gdx.audio.newSound(Gdx.files.internal("sound/power up/straight up.mp3"));

            Assets.instance.getData();

            loadingAssetComplete = true;
            // This call triggers hide on this screen, so nothing should touch the stage or texture
            // after it.
            game.setScreen(new MenuScreen(game));
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {
        // hide releases everything; dispose is empty, so this is the only cleanup.
        stage.dispose();
        backgroundLoading.dispose();
        sound.dispose();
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
