/*
 * Drives the menu and score screens by tapping stage coordinates on the shared game. It checks
 * that the sound toggle reaches the stored preferences file and that More Game reaches the
 * services. It also checks the score screen's colour counts, sharing, Continue and BACK, and that
 * Prefs keeps only a higher best.
 */
package com.daltezo.main;

import static com.daltezo.main.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.daltezo.main.game.entities.GameMode;
import com.daltezo.main.game.entities.Score;
import com.daltezo.main.game.entities.box.TypeBlock;
import com.daltezo.main.screen.MenuScreen;
import com.daltezo.main.screen.ScoreScreen;
import com.daltezo.main.screen.stage.GameStage;
import com.daltezo.main.screen.stage.GameStageClassic;
import com.daltezo.main.utils.Prefs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScoreScreenAndMenuTest {

	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	private static boolean storedSoundOn() throws Exception {
		Properties stored = new Properties();
		// Reading the file rather than Prefs shows the toggle was flushed to disk. LWJGL stores
		// desktop preferences as XML properties.
		FileInputStream in = new FileInputStream(new File(System.getProperty("user.home"), PREFS_DIR + "towerstack"));
		stored.loadFromXML(in);
		in.close();
		// A missing key parses as false, so an unwritten setting reads as sound off.
		return Boolean.parseBoolean(stored.getProperty("soundOn"));
	}

	@Test
	public void theMenuTogglesAndKeepsSoundAndAsksForMoreGames() throws Exception {
		menu();
		tap(432, 704); // sound
		assertFalse(Prefs.instance.isSoundOn());
		assertFalse(storedSoundOn());
		// The second tap turns sound back on for the tests that follow.
		tap(432, 704);
		assertTrue(Prefs.instance.isSoundOn());
		assertTrue(storedSoundOn());

		tap(242, 73); // More Game
		assertEquals(1, services.moreApps);
		assertTrue(game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void theScoreScreenCountsEachColourSharesAndStartsAgain() throws Exception {
		GameStage stage = newRound(GameMode.CLASSIC);
		drop(TypeBlock.YELLOW, 0);
		drop(TypeBlock.ORANGE, 0);
		drop(TypeBlock.ORANGE, 0);
		// This blue misses the tower and ends the round. The count then holds only the three
		// blocks that landed, with no blue.
		release(stage, TypeBlock.BLUE, 140);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return game.getScreen() instanceof ScoreScreen;
			}
		});
		final Score score = field(game.getScreen(), "score");
		assertEquals(1, score.getYellowBlockHadEaten());
		assertEquals(2, score.getOrangeBlockHadEaten());
		assertEquals(0, score.getBlueBlockHadEaten());
		assertEquals(3, score.getHasEatenBoxCount());

		tap(432, 704); // sound, here too
		assertFalse(Prefs.instance.isSoundOn());
		tap(432, 704);

		File shared = new File("share.png");
		// The stale image is deleted first, so an earlier run's share.png cannot pass the checks.
		shared.delete();
		Thread.sleep(100);
		tap(242, 65); // Share Facebook
		BufferedImage image = ImageIO.read(shared);
		assertEquals(480, image.getWidth());
		assertEquals(800, image.getHeight());
		// the screen behind the buttons is drawn over land1, not left black
		assertNotEquals(0, image.getRGB(240, 790) & 0xffffff);

		tap(242, 166); // Continue
		assertTrue(stage() instanceof GameStageClassic);

		onGl(new Callable<Void>() {
			public Void call() {
				// The same score is shown again only to test BACK from a fresh score screen.
				game.setScreen(new ScoreScreen(game, score));
				return null;
			}
		});
		key(Input.Keys.BACK);
		assertTrue(game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void prefsKeepOnlyAHigherBest() throws Exception {
		// The checks are relative to the current best, because earlier tests in this JVM may
		// already have raised it.
		int best = Prefs.instance.getBestClassicScore();
		Prefs.instance.setBestClassicScore(best + 500);
		Prefs.instance.setBestClassicScore(best + 200);
		assertEquals(best + 500, Prefs.instance.getBestClassicScore());
		int time = Prefs.instance.getBestTimeScore();
		Prefs.instance.setBestTimeScore(time + 300);
		// An equal value and then a lower one must both leave the best unchanged.
		Prefs.instance.setBestTimeScore(time + 300);
		Prefs.instance.setBestTimeScore(time);
		assertEquals(time + 300, Prefs.instance.getBestTimeScore());
		// A fresh Prefs reads the stored value, so the best was written through and not only
		// cached.
		assertEquals(best + 500, new Prefs().getBestClassicScore());
	}
}
