package com.daltezo.main.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.daltezo.main.game.entities.GameMode;
import com.daltezo.main.screen.stage.GameStage;
import com.daltezo.main.screen.stage.GameStageClassic;
import com.daltezo.main.screen.stage.GameStageLimitedTime;

import vn.tofu.towerstack.Pearl;

/**
 * One round of the given mode, played on its stage.
 */
public class GameScreen implements Screen {
	private GameStage stage;

	public GameScreen(Pearl game, GameMode gameMode) {
		if (gameMode == GameMode.CLASSIC)
			stage = new GameStageClassic(game);
		else
			stage = new GameStageLimitedTime(game);
		stage.addDebugListener();
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.68f, 0.77f, 0.97f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.resize(width, height);
	}

	@Override
	public void show() {
		stage.show();
	}

	@Override
	public void hide() {
		stage.hide();
		// The round may end inside the stage's own act or input handling, so the stage is released
		// on the next frame, once that call has returned.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				stage.dispose();
			}
		});
	}

	@Override
	public void pause() {
		stage.pause();
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
