/*
 * Weights for the easy tier, which sum to 1. After each shuffle the normal block is given the
 * smallest of the five shares.
 */
package com.daltezo.main.utils.makeblock.strategy;

public class EasyStrategy extends Strategy {

    public static EasyStrategy instance = new EasyStrategy();

    public EasyStrategy() {
        chanceOfBlock[0] = 0.1f;
        chanceOfBlock[1] = 0.1f;
        chanceOfBlock[2] = 0.2f;
        chanceOfBlock[3] = 0.4f;
        chanceOfBlock[4] = 0.2f;
    }

    @Override
    public void make() {
        super.make();
        float temp;
        // Each comparison swaps the smaller value into normal. After the four checks, normal holds
        // the minimum of the five shares, which is 0.1, and the other values are only moved around
        // among the colours.
        if (percentOfNormal > percentOfBlue) {
            temp = percentOfBlue;
            percentOfBlue = percentOfNormal;
            percentOfNormal = temp;
        }
        if (percentOfNormal > percentOfGreen) {
            temp = percentOfGreen;
            percentOfGreen = percentOfNormal;
            percentOfNormal = temp;
        }
        if (percentOfNormal > percentOfOrange) {
            temp = percentOfOrange;
            percentOfOrange = percentOfNormal;
            percentOfNormal = temp;
        }
        if (percentOfNormal > percentOfYellow) {
            temp = percentOfYellow;
            percentOfYellow = percentOfNormal;
            percentOfNormal = temp;
        }
    }

}
