/*
 * Checks how MakeBlockRandomUtils picks the next block kind from the tower's size. The size
 * chooses among the Easy, Normal and Hard strategies, and the chosen strategy's weights pick the
 * kind. At reshuffle sizes the strategy's weights are dealt again. The tests change the
 * strategies' shared weights and replace MathUtils.random, and they leave both changed afterwards.
 */
package com.daltezo.main;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.MathUtils;
import com.daltezo.main.game.entities.box.TypeBlock;
import com.daltezo.main.utils.makeblock.MakeBlockRandomUtils;
import com.daltezo.main.utils.makeblock.strategy.EasyStrategy;
import com.daltezo.main.utils.makeblock.strategy.HardStrategy;
import com.daltezo.main.utils.makeblock.strategy.NormalStrategy;
import com.daltezo.main.utils.makeblock.strategy.Strategy;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class GameRulesTest {

	private static void weigh(Strategy s, float normal, float blue, float green, float orange) {
		s.setPercentOfNormal(normal);
		s.setPercentOfBlue(blue);
		s.setPercentOfGreen(green);
		s.setPercentOfOrange(orange);
	}

	@Test
	public void theStackSizePicksTheStrategyAndItsWeightsPickTheKind() {
		weigh(EasyStrategy.instance, 1, 0, 0, 0);
		weigh(NormalStrategy.instance, 0, 1, 0, 0);
		weigh(HardStrategy.instance, 0, 0, 0, 0);
		// between reshuffles (size 0 and multiples of 20) the weights are kept
		assertEquals(TypeBlock.NORMAL, MakeBlockRandomUtils.makeBlock(39));
		assertEquals(TypeBlock.BLUE, MakeBlockRandomUtils.makeBlock(41));
		assertEquals(TypeBlock.YELLOW, MakeBlockRandomUtils.makeBlock(81));

		weigh(EasyStrategy.instance, 0.1f, 0.2f, 0.4f, 0.1f);
		TypeBlock[] kinds = {TypeBlock.NORMAL, TypeBlock.BLUE, TypeBlock.GREEN, TypeBlock.ORANGE, TypeBlock.YELLOW};
		// These are the running sums of the weights, with yellow taking the rest up to 1. For
		// example, r = 0.5 passes 0.1 and 0.3 and stops below 0.7, so the expected kind is GREEN.
		float[] cuts = {0.1f, 0.3f, 0.7f, 0.8f, 1f};
		for (long seed = 0; seed < 200; seed++) {
			// libGDX 1.2.0's own generator can't be re-seeded, so a seeded one takes its place
			float r = new Random(seed).nextFloat();
			// The same seed in both generators makes r the first float the game's draw sees.
			MathUtils.random = new Random(seed);
			int expected = 0;
			while (r >= cuts[expected])
				expected++;
			// Size 21 uses the Easy weights and is not a reshuffle point.
			assertEquals(kinds[expected], MakeBlockRandomUtils.makeBlock(21));
		}
	}

	@Test
	public void reshufflesDealEachWeightOnceAndEasyAndHardFixTheNormalShare() {
		for (long seed = 0; seed < 50; seed++) {
			MathUtils.random = new Random(seed);
			// Sizes 0, 40 and 80 reshuffle the three strategies in turn.
			MakeBlockRandomUtils.makeBlock(0);
			MakeBlockRandomUtils.makeBlock(40);
			MakeBlockRandomUtils.makeBlock(80);
			assertEquals(0.1f, EasyStrategy.instance.getPercentOfNormal(), 0f);
			assertEquals(0.4f, HardStrategy.instance.getPercentOfNormal(), 0f);
			for (Strategy s : new Strategy[]{EasyStrategy.instance, NormalStrategy.instance, HardStrategy.instance}) {
				float[] dealt = {s.getPercentOfNormal(), s.getPercentOfBlue(), s.getPercentOfGreen(),
						s.getPercentOfOrange(), s.getPercentOfYellow()};
				// Sorting makes the check independent of which kind received which share. The
				// 0.0001 tolerance covers rounding in the float sum.
				Arrays.sort(dealt);
				assertEquals(1f, dealt[0] + dealt[1] + dealt[2] + dealt[3] + dealt[4], 0.0001f);
				if (s == NormalStrategy.instance)
					assertArrayEquals(new float[]{0.1f, 0.15f, 0.15f, 0.3f, 0.3f}, dealt, 0f);
			}
		}
	}
}
