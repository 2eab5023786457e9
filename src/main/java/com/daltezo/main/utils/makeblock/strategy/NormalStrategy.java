/*
 * Weights for the middle tier, which sum to 1. They are shuffled with no reordering afterwards, so
 * any type can receive 0.1, 0.15 or 0.3.
 */
package com.daltezo.main.utils.makeblock.strategy;

public class NormalStrategy extends Strategy {

    public static NormalStrategy instance = new NormalStrategy();

    public NormalStrategy() {
        chanceOfBlock[0] = 0.15f;
        chanceOfBlock[1] = 0.15f;
        chanceOfBlock[2] = 0.1f;
        chanceOfBlock[3] = 0.3f;
        chanceOfBlock[4] = 0.3f;
    }

    @Override
    public void make() {
        super.make();
    }

}
