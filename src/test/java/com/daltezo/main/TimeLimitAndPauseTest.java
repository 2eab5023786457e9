/*
 * Plays Time Limit rounds on the shared game. Landings add time by alignment, and doubled under
 * yellow. A block thrown out of view explodes without ending the round, and the round ends when
 * the clock reaches zero. Pause freezes the clock, Resume restarts it, and Quit returns to the
 * menu.
 */
package com.daltezo.main;

import static com.daltezo.main.GameHarness.*;
import static org.junit.Assert.*;

import com.daltezo.main.game.entities.GameMode;
import com.daltezo.main.game.entities.box.TypeBlock;
import com.daltezo.main.screen.GameScreen;
import com.daltezo.main.screen.MenuScreen;
import com.daltezo.main.screen.ScoreScreen;
import com.daltezo.main.screen.stage.GameStage;
import com.daltezo.main.utils.Prefs;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

public class TimeLimitAndPauseTest {

	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	private static float clock(GameStage stage) throws Exception {
		return field(stage, "countDownTime");
	}

	@Test
	public void landingsAddTimeOutOfViewBlocksExplodeAndTheRoundEndsAtZero() throws Exception {
		menu();
		tap(242, 169); // Time Limit
		final GameStage stage = playing();
		// The 20 s clock may already run during the intro, so a little under 20 is allowed.
		assertTrue(clock(stage) > 19.5f && clock(stage) <= 20f);

		float before = clock(stage);
		long start = System.nanoTime();
		drop(TypeBlock.NORMAL, 0); // on the ground: +0.5 s
		float spent = (System.nanoTime() - start) / 1e9f;
		// Wall time spent on the drop is subtracted. For example, with 18.0 s before and 1.2 s
		// spent, the expected clock is 18.0 − 1.2 + 0.5 = 17.3. The 0.2 s tolerance covers frame
		// timing.
		assertEquals(before - spent + 0.5f, clock(stage), 0.2f);
		before = clock(stage);
		start = System.nanoTime();
		drop(TypeBlock.NORMAL, 0); // perfect: +1.5 s
		spent = (System.nanoTime() - start) / 1e9f;
		assertEquals(before - spent + 1.5f, clock(stage), 0.2f);

		// under a yellow effect a perfect landing scores double and adds double time: +3 s
		drop(TypeBlock.YELLOW, 0);
		drop(TypeBlock.YELLOW, 0);
		drop(TypeBlock.YELLOW, 0);
		assertTrue((Boolean) field(stage, "isYellowEffect"));
		int score = stage.getScore().getScore();
		before = clock(stage);
		start = System.nanoTime();
		drop(TypeBlock.NORMAL, 0);
		spent = (System.nanoTime() - start) / 1e9f;
		assertEquals(score + 600, stage.getScore().getScore());
		assertEquals(before - spent + 3f, clock(stage), 0.2f);

		final int size = release(stage, TypeBlock.NORMAL, 0);
		throwOutOfView(stage);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The lost block is removed and one explosion is added, while the round stays on
				// the game screen.
				return stage.getCurrentBoxes().size == 0 && ((com.badlogic.gdx.utils.Array<?>) field(stage, "explosions")).size == 1;
			}
		});
		assertEquals(size, stage.getBoxes().size);
		assertTrue(game.getScreen() instanceof GameScreen);

		// A clock this close to zero runs out within a few frames, ending the round.
		setField(stage, "countDownTime", 0.05f);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return game.getScreen() instanceof ScoreScreen;
			}
		});
		// The first two landings alone gave 100 + 300 = 400.
		assertTrue(Prefs.instance.getBestTimeScore() >= 400);
	}

	@Test
	public void pauseStopsTheRoundResumeGoesOnAndQuitReturnsToTheMenu() throws Exception {
		final GameStage stage = newRound(GameMode.LIMITED);
		drop(TypeBlock.NORMAL, 0);
		tap(430, 700); // pause
		assertEquals(GameStage.GameState.Paused, stage.getGameState());
		assertNotNull(stage.getPausedWorld());
		assertSame(stage, stage.getPausedWorld().getStage());
		float paused = clock(stage);
		Thread.sleep(500);
		// While paused, the clock must not move at all over half a second.
		assertEquals(paused, clock(stage), 0f);

		tap(242, 439); // Resume
		assertEquals(GameStage.GameState.WaitToChooseBox, stage.getGameState());
		assertNull(stage.getPausedWorld());
		Thread.sleep(300);
		// The clock runs again after Resume, so 300 ms later it is lower than when paused.
		assertTrue(clock(stage) < paused);
		drop(TypeBlock.NORMAL, 0);
		// A drop after Resume still scores, and the landed count reaches two.
		assertEquals(2, stage.getScore().getHasEatenBoxCount());

		tap(430, 700);
		tap(242, 342); // Quit
		assertTrue(game.getScreen() instanceof MenuScreen);
	}
}
