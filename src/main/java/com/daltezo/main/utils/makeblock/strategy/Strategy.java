/*
 * Holds five share weights and the per-type percentages that MakeBlockRandomUtils reads. make
 * deals the weights out to the five types in random order, so each weight is used exactly once and
 * the percentages sum to the same total as the weights. Until make runs, all percentages are zero.
 * The base constructor sets equal weights, and subclass constructors then overwrite them.
 */
package com.daltezo.main.utils.makeblock.strategy;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class Strategy {
    /**
     * The array positions are not tied to any type, since make assigns them to types at random.
     */
    protected float[] chanceOfBlock = new float[5];
    protected float percentOfNormal;
    protected float percentOfBlue;
    protected float percentOfGreen;
    protected float percentOfOrange;
    protected float percentOfYellow;

    public float getPercentOfYellow() {
        return percentOfYellow;
    }

    public float getPercentOfOrange() {
        return percentOfOrange;
    }

    public float getPercentOfGreen() {
        return percentOfGreen;
    }

    public float getPercentOfBlue() {
        return percentOfBlue;
    }

    public float getPercentOfNormal() {
        return percentOfNormal;
    }

    public void setPercentOfYellow(float percentOfYellow) {
        this.percentOfYellow = percentOfYellow;
    }

    public void setPercentOfOrange(float percentOfOrange) {
        this.percentOfOrange = percentOfOrange;
    }

    public void setPercentOfGreen(float percentOfGreen) {
        this.percentOfGreen = percentOfGreen;
    }

    public void setPercentOfBlue(float percentOfBlue) {
        this.percentOfBlue = percentOfBlue;
    }

    public void setPercentOfNormal(float percentOfNormal) {
        this.percentOfNormal = percentOfNormal;
    }
    public void make(){
        Array<Integer> indices = new Array<>();
        for(int i =0; i<5;++i){
            indices.add(i);
        }
        // Each draw picks a position from those left, with both ends of the range included, and
        // removing it stops the weight from being reused. The list shrinks from 5 entries to 1, so
        // the last draw is always position 0.
        int pos = MathUtils.random(0, indices.size-1);
        System.out.println(pos);
        percentOfYellow = chanceOfBlock[indices.get(pos)];
        indices.removeIndex(pos);

        pos = MathUtils.random(0, indices.size-1);
        System.out.println(pos);
        percentOfOrange = chanceOfBlock[indices.get(pos)];
        indices.removeIndex(pos);

        pos = MathUtils.random(0, indices.size-1);
        System.out.println(pos);
        percentOfGreen = chanceOfBlock[indices.get(pos)];
        indices.removeIndex(pos);

        pos = MathUtils.random(0, indices.size-1);
        System.out.println(pos);
        percentOfBlue = chanceOfBlock[indices.get(pos)];
        indices.removeIndex(pos);

        pos = MathUtils.random(0, indices.size-1);
        System.out.println(pos);
        percentOfNormal = chanceOfBlock[indices.get(pos)];
        indices.removeIndex(pos);
        printChange();
    }

    public void printChange(){
        System.out.println("chance of normal" + percentOfNormal);
        System.out.println("chance of blue"+ percentOfBlue);
        System.out.println("chance of green"+ percentOfGreen);
        System.out.println("chance of yellow"+ percentOfYellow);
        System.out.println("chance of orange"+ percentOfOrange);

    }

    /**
     * Five shares of 0.2 sum to 1. Subclass constructors run after this one and replace these
     * values.
     */
    public Strategy() {
        for (int i = 0; i < 5; ++i) {
            chanceOfBlock[i] = 0.2f;
        }
    }
}
