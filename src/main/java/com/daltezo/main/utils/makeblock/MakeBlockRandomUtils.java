/*
 * Chooses the next block type from a difficulty tier based on size and builds the matching block
 * entity. The tier's strategy sometimes reshuffles its percentages. A uniform random value in
 * [0,1) is then mapped onto cumulative bands of those percentages.
 */
package com.daltezo.main.utils.makeblock;

import com.badlogic.gdx.math.MathUtils;
import com.daltezo.main.game.entities.box.AbstractBlock;
import com.daltezo.main.game.entities.box.BlueBlock;
import com.daltezo.main.game.entities.box.GreenBlock;
import com.daltezo.main.game.entities.box.NormalBlock;
import com.daltezo.main.game.entities.box.OrangeBlock;
import com.daltezo.main.game.entities.box.TypeBlock;
import com.daltezo.main.game.entities.box.YellowBlock;
import com.daltezo.main.utils.makeblock.strategy.EasyStrategy;
import com.daltezo.main.utils.makeblock.strategy.HardStrategy;
import com.daltezo.main.utils.makeblock.strategy.NormalStrategy;
import com.daltezo.main.utils.makeblock.strategy.Strategy;

public class MakeBlockRandomUtils {
    public static TypeBlock makeBlock(int size) {
        TypeBlock result = null;
        Strategy strategy;
        // The tiers are: below 40 is easy, 40 to 79 is normal, and 80 or more is hard.
        if (size < 40) {
            strategy = EasyStrategy.instance;
        } else if (size < 80) {
            strategy = NormalStrategy.instance;
        } else {
            strategy = HardStrategy.instance;
        }
        float random = MathUtils.random();
        // Shares are reshuffled only at size 0 and at multiples of 20, which include the tier
        // starts 40 and 80. The strategies are shared singletons, so a draw lasts across calls
        // until the next reshuffle.
        if(size==0 || size%20==0){
            strategy.make();
        }else{
            System.out.println(" size mod 20: "+ (size-(size/20)*20));
        }

        System.out.println("chance: "+ random);
        System.out.println(strategy.getPercentOfNormal() +  strategy.getPercentOfBlue() + strategy.getPercentOfGreen() + strategy.getPercentOfOrange() );
        // The bands are cumulative. With shares normal 0.1, blue 0.2, green 0.4 and orange 0.2, a
        // random value of 0.25 falls in [0.1, 0.3) and gives BLUE. Any value of 0.9 or more falls
        // through to YELLOW, which takes what is left of 1.
        if (random < strategy.getPercentOfNormal()) {
            result = TypeBlock.NORMAL;
        } else if (random < strategy.getPercentOfNormal() + strategy.getPercentOfBlue()) {
            result = TypeBlock.BLUE;
        } else if (random < strategy.getPercentOfNormal() + strategy.getPercentOfBlue() + strategy.getPercentOfGreen()) {
            result = TypeBlock.GREEN;
        } else if (random < strategy.getPercentOfNormal() + strategy.getPercentOfBlue() + strategy.getPercentOfGreen() + strategy.getPercentOfOrange()) {
            result = TypeBlock.ORANGE;
        } else {
            result = (TypeBlock.YELLOW);
        }
        return result;
    }

    public static AbstractBlock makeBlockFromType(TypeBlock typeBlock, float startX, float startY) {
        AbstractBlock abstractBlock;
        // NormalBlock is the default, so NORMAL and any type not matched below both produce a
        // NormalBlock.
        abstractBlock = new NormalBlock(startX, startY);
        if (typeBlock == TypeBlock.BLUE) {
            abstractBlock = new BlueBlock(startX, startY);
        } else if (typeBlock == TypeBlock.GREEN) {
            abstractBlock = new GreenBlock(startX, startY);
        } else if (typeBlock == TypeBlock.ORANGE) {
            abstractBlock = new OrangeBlock(startX, startY);
        } else if (typeBlock == TypeBlock.YELLOW) {
            abstractBlock = new YellowBlock(startX, startY);
        }
        return abstractBlock;
    }
}
