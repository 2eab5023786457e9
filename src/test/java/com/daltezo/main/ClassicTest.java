/*
 * Plays Classic rounds on the single running game through GameHarness. The tests cover alignment
 * scoring, colour trios and their effects, the end of a round, and the countdown sound. Every test
 * waits on render-thread state rather than on fixed delays. Each test after the first opens its
 * own round, so no test depends on another's tower.
 */
package com.daltezo.main;

import static com.daltezo.main.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.audio.Sound;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.game.entities.Dropper;
import com.daltezo.main.game.entities.GameMode;
import com.daltezo.main.game.entities.box.AbstractBlock;
import com.daltezo.main.game.entities.box.TypeBlock;
import com.daltezo.main.screen.GameScreen;
import com.daltezo.main.screen.ScoreScreen;
import com.daltezo.main.screen.stage.GameStage;
import com.daltezo.main.screen.stage.helpers.ArrowOrangeEffectActorDrawingHelper;
import com.daltezo.main.utils.Prefs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

public class ClassicTest {

	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	@Test
	public void landingsFromTheMenuScoreByAlignmentAndSpeedUpTheUfo() throws Exception {
		menu();
		tap(242, 265); // Classic
		assertTrue(game.getScreen() instanceof GameScreen);
		GameStage stage = playing();
		// Read before the first landing, so the later check can show that a landing raises the
		// ufo's speed.
		float speed = field(stage.getDropper(), "baseVelocity");

		drop(TypeBlock.NORMAL, 0); // the first block on the ground has nothing to align with
		// A landing is worth 100 times its alignment factor. At an offset of 0 px the score gains
		// 300, reaching 400; at 6 px it gains 200, reaching 600; at 20 px it gains 100, reaching
		// 700.
		assertEquals(100, stage.getScore().getScore());
		assertEquals(1, stage.getScore().getHasEatenBoxCount());
		assertTrue((Float) field(stage.getDropper(), "baseVelocity") > speed);

		drop(TypeBlock.NORMAL, 0); // perfect: x3
		assertEquals(400, stage.getScore().getScore());
		drop(TypeBlock.NORMAL, 6); // great: x2
		assertEquals(600, stage.getScore().getScore());
		drop(TypeBlock.NORMAL, 20); // ok: x1
		assertEquals(700, stage.getScore().getScore());
		assertEquals(4, stage.getScore().getHasEatenBoxCount());
	}

	@Test
	public void aTrioNeedsThreeBlocksAboveTheLastEffectAndTheGround() throws Exception {
		final GameStage stage = newRound(GameMode.CLASSIC);
		// The ground itself carries an orange block, which must not complete a trio.
		drop(TypeBlock.ORANGE, 0);
		drop(TypeBlock.ORANGE, 0);
		assertFalse((Boolean) field(stage, "isGreenEffect"));
		drop(TypeBlock.ORANGE, 0);
		// orange: the top block turns into a new ground
		assertEquals(3, stage.getLastIndexGround());
		// The swap to a GROUND block is not done on the landing frame, so the test polls for it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return stage.getGround() == stage.getBoxes().peek()
						&& ((AbstractBlock) stage.getGround().getUserData()).getTypeBlock() == TypeBlock.GROUND;
			}
		});

		drop(TypeBlock.BLUE, 0);
		drop(TypeBlock.BLUE, 0);
		// The orange trio left the effect mark at 3, and two blues above it are not yet a trio.
		assertEquals(0, (int) (Integer) field(stage, "lastIndexEffect") - 3);
		// This blue lands 30 px off centre. The recentring still moves every box to x 2.4, which
		// is 240 px at the dropper's 100 px per unit, the middle of the 480-wide stage.
		drop(TypeBlock.BLUE, 30);
		// blue: the tower is recentred
		assertEquals(6, (int) (Integer) field(stage, "lastIndexEffect"));
		// by index: the render thread iterates the same Array, and its iterator is shared
		for (int i = 0; i < stage.getBoxes().size; i++)
			assertEquals(2.4f, stage.getBoxes().get(i).getPosition().x, 0.001f);

		drop(TypeBlock.BLUE, 0);
		drop(TypeBlock.BLUE, 0);
		// Trios count only from the last effect mark, so a fourth and fifth blue leave it at 6 and
		// the sixth moves it to 9.
		assertEquals(6, (int) (Integer) field(stage, "lastIndexEffect"));
		drop(TypeBlock.BLUE, 0);
		assertEquals(9, (int) (Integer) field(stage, "lastIndexEffect"));
	}

	@Test
	public void yellowDoublesScoresAndGreenPlacesBlocksDirectly() throws Exception {
		final GameStage stage = newRound(GameMode.CLASSIC);
		drop(TypeBlock.YELLOW, 0);
		drop(TypeBlock.YELLOW, 0);
		int before = stage.getScore().getScore();
		drop(TypeBlock.YELLOW, 0);
		assertTrue((Boolean) field(stage, "isYellowEffect"));
		// The third yellow lands perfectly, so it earns 300, doubled to 600.
		assertEquals(before + 600, stage.getScore().getScore());
		before = stage.getScore().getScore();
		drop(TypeBlock.NORMAL, 0);
		// The yellow effect lasts beyond the landing that set it, so a plain perfect block also
		// earns 600.
		assertEquals(before + 600, stage.getScore().getScore());

		drop(TypeBlock.GREEN, 0);
		drop(TypeBlock.GREEN, 0);
		drop(TypeBlock.GREEN, 0);
		assertTrue((Boolean) field(stage, "isOrangeEffect"));
		// With the aim guide on, a block goes straight to its place and never falls.
		final int size = release(stage, TypeBlock.NORMAL, 100);
		assertEquals(0, stage.getCurrentBoxes().size);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return stage.getBoxes().size == size + 1;
			}
		});
		assertEquals(stage.getBoxes().get(size - 1).getPosition().x, stage.getBoxes().peek().getPosition().x, 0.001f);
	}

	@Test
	public void aBlockOnTheGroundOrOutOfViewEndsTheRoundAndKeepsTheBest() throws Exception {
		GameStage stage = newRound(GameMode.CLASSIC);
		drop(TypeBlock.NORMAL, 0);
		drop(TypeBlock.NORMAL, 0);
		// Two perfect landings gave 100 + 300 = 400 before this miss, so the stored best must be
		// at least that.
		release(stage, TypeBlock.NORMAL, 140); // misses the tower and lands on the ground
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return game.getScreen() instanceof ScoreScreen;
			}
		});
		assertEquals(GameStage.GameState.GameOver, stage.getGameState());
		assertEquals(Math.max(400, Prefs.instance.getBestClassicScore()), Prefs.instance.getBestClassicScore());
		assertTrue(Prefs.instance.getBestClassicScore() >= 400);

		final GameStage next = newRound(GameMode.CLASSIC);
		release(next, TypeBlock.NORMAL, 0);
		// The round's first block never lands; moving it below the view must also end the round.
		throwOutOfView(next);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return game.getScreen() instanceof ScoreScreen;
			}
		});
	}

	@Test
	public void theOrangeCountdownTicksOncePerBlink() throws Exception {
		final GameStage stage = newRound(GameMode.CLASSIC);
		final int[] ticks = new int[1];
		final Sound counting = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[]{Sound.class},
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("play"))
							ticks[0]++;
						// Sound.play returns a primitive long, so returning null for it would fail
						// on unboxing. Every other method returns null.
						return method.getReturnType() == long.class ? 0L : null;
					}
				});
		int[] counted = onGl(new Callable<int[]>() {
			public int[] call() {
				Sound sound = Assets.instance.countDownSound;
				// The swap happens on the render thread, so no frame plays the real sound
				// mid-test. The finally block restores it even if a check throws.
				Assets.instance.countDownSound = counting;
				try {
					// the dropper blinks through its last 2 s, the aim guide through its last 1 s of 5
					Dropper dropper = stage.getDropper();
					dropper.setStateTimeYellowEffect(2f);
					// 150 frames of 1/60 s is 2.5 s, enough to pass the 2 s blink. Ten ticks means
					// one every 0.2 s.
					for (int i = 0; i < 150; i++)
						dropper.update(1 / 60f, true);
					int blinks = ticks[0];
					ArrowOrangeEffectActorDrawingHelper guide = new ArrowOrangeEffectActorDrawingHelper(stage);
					guide.reset();
					// 400 frames is about 6.7 s, past the guide's 5 s. Its last second gives five
					// ticks, again one every 0.2 s.
					for (int i = 0; i < 400; i++)
						guide.act(1 / 60f);
					return new int[]{blinks, ticks[0] - blinks};
				} finally {
					Assets.instance.countDownSound = sound;
				}
			}
		});
		assertEquals(10, counted[0]);
		assertEquals(5, counted[1]);
	}
}
