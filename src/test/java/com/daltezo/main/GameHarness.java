package com.daltezo.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.physics.box2d.Body;
import com.daltezo.main.game.entities.GameMode;
import com.daltezo.main.game.entities.HolderButton;
import com.daltezo.main.game.entities.box.TypeBlock;
import com.daltezo.main.screen.GameScreen;
import com.daltezo.main.screen.MenuScreen;
import com.daltezo.main.screen.stage.GameStage;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import vn.tofu.towerstack.Pearl;
import vn.tofu.towerstack.desktop.DesktopServices;

/**
 * Starts the real game once per JVM, as DesktopLauncher does, and drives it from tests: code runs
 * on the render thread, input goes through the current input processor.
 */
public class GameHarness {
	public static final String PREFS_DIR = ".prefs/towerstack-test/";

	/** The desktop stand-in, counting the calls the game makes. */
	public static class Services extends DesktopServices {
		public int moreApps;

		@Override
		public void showMoreApps() {
			moreApps++;
			super.showMoreApps();
		}
	}

	public static Pearl game;
	public static Services services;

	public static synchronized Pearl start() throws Exception {
		if (game == null) {
			File prefs = new File(System.getProperty("user.home"), PREFS_DIR + "towerstack");
			prefs.delete();
			LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
			config.width = 480;
			config.height = 800;
			config.forceExit = false;
			config.preferencesDirectory = PREFS_DIR;
			services = new Services();
			game = new Pearl(true, services, services);
			new LwjglApplication(game, config);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return game.getScreen() instanceof MenuScreen;
				}
			});
		}
		return game;
	}

	/** Runs the call on the render thread, between two frames, and returns its result. */
	public static <T> T onGl(final Callable<T> call) throws Exception {
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				try {
					result[0] = call.call();
				} catch (Throwable t) {
					result[1] = t;
				}
				done.countDown();
			}
		});
		if (!done.await(20, TimeUnit.SECONDS))
			throw new AssertionError("the render thread did not answer");
		if (result[1] instanceof Exception)
			throw (Exception) result[1];
		if (result[1] != null)
			throw new AssertionError(result[1]);
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!onGl(condition)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(30);
		}
	}

	/** A tap at a point of the 480x800 stage, delivered as LWJGL delivers it (y from the top). */
	public static void tap(final float x, final float y) throws Exception {
		onGl(new Callable<Void>() {
			public Void call() {
				Gdx.input.getInputProcessor().touchDown((int) x, (int) (800 - y), 0, 0);
				Gdx.input.getInputProcessor().touchUp((int) x, (int) (800 - y), 0, 0);
				return null;
			}
		});
	}

	public static void key(final int keycode) throws Exception {
		onGl(new Callable<Void>() {
			public Void call() {
				Gdx.input.getInputProcessor().keyDown(keycode);
				Gdx.input.getInputProcessor().keyUp(keycode);
				return null;
			}
		});
	}

	public static void menu() throws Exception {
		onGl(new Callable<Void>() {
			public Void call() {
				game.setScreen(new MenuScreen(game));
				return null;
			}
		});
	}

	public static GameStage stage() throws Exception {
		return field(game.getScreen(), "stage");
	}

	/** Opens a round as the menu does, and waits for its intro to end. */
	public static GameStage newRound(final GameMode mode) throws Exception {
		onGl(new Callable<Void>() {
			public Void call() {
				game.setScreen(new GameScreen(game, mode));
				return null;
			}
		});
		return playing();
	}

	public static GameStage playing() throws Exception {
		final GameStage stage = stage();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return stage.getGameState() == GameStage.GameState.WaitToChooseBox;
			}
		});
		return stage;
	}

	/**
	 * Taps the left holder, set to the given kind, with the ufo offset pixels right of the top
	 * block, and waits until the block has landed and scored.
	 */
	public static void drop(final TypeBlock type, final float offset) throws Exception {
		final GameStage stage = stage();
		final int size = release(stage, type, offset);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return stage.getBoxes().size == size + 1 && !stage.shouldCheckScore
						&& stage.getGameState() == GameStage.GameState.WaitToChooseBox;
			}
		});
	}

	/** Taps the left holder as drop does, without waiting; returns the tower's size before. */
	public static int release(final GameStage stage, final TypeBlock type, final float offset) throws Exception {
		Thread.sleep(450); // the holders take a tap 0.4 s after the last one
		return onGl(new Callable<Integer>() {
			public Integer call() throws Exception {
				HolderButton holder = field(stage, "holderLeft");
				holder.setType(type);
				Body top = stage.getBoxes().peek();
				stage.getDropper().getPosition().x = top.getPosition().x * 100 + offset;
				int size = stage.getBoxes().size;
				Gdx.input.getInputProcessor().touchDown(75, 800 - 90, 0, 0);
				Gdx.input.getInputProcessor().touchUp(75, 800 - 90, 0, 0);
				return size;
			}
		});
	}

	/** Moves the falling block far below the view. */
	public static void throwOutOfView(final GameStage stage) throws Exception {
		onGl(new Callable<Void>() {
			public Void call() {
				Body falling = stage.getCurrentBoxes().first();
				falling.setTransform(falling.getPosition().x, -20, 0);
				return null;
			}
		});
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		return (T) find(owner, name).get(owner);
	}

	public static void setField(Object owner, String name, Object value) throws Exception {
		find(owner, name).set(owner, value);
	}

	private static Field find(Object owner, String name) throws NoSuchFieldException {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field f = type.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// declared further up
			}
		}
		throw new NoSuchFieldException(name);
	}
}
