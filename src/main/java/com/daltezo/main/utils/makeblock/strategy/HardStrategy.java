/*
 * Weights for the hard tier, which sum to 1. After each shuffle the normal block is given the
 * largest share, 0.4, so the colours split the remaining 0.6.
 */
package com.daltezo.main.utils.makeblock.strategy;

public class HardStrategy extends Strategy {

    public static HardStrategy instance = new HardStrategy();

    public HardStrategy() {
        chanceOfBlock[0] = 0.4f;
        chanceOfBlock[1] = 0.2f;
        chanceOfBlock[2] = 0.2f;
        chanceOfBlock[3] = 0.1f;
        chanceOfBlock[4] = 0.1f;
    }

    @Override
    public void make() {
        super.make();
        float temp;
        // Each comparison swaps the larger value into normal. After the four checks, normal holds
        // the maximum of the five shares.
        if (percentOfNormal < percentOfBlue) {
            temp = percentOfBlue;
            percentOfBlue = percentOfNormal;
            percentOfNormal = temp;
        }
        if (percentOfNormal < percentOfGreen) {
            temp = percentOfGreen;
            percentOfGreen = percentOfNormal;
            percentOfNormal = temp;
        }
        if (percentOfNormal < percentOfOrange) {
            temp = percentOfOrange;
            percentOfOrange = percentOfNormal;
            percentOfNormal = temp;
        }
        if (percentOfNormal < percentOfYellow) {
            temp = percentOfYellow;
            percentOfYellow = percentOfNormal;
            percentOfNormal = temp;
        }
    }

}
