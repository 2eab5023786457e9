/*
 * Holds fixed values shared across the game: screen and game view sizes, Box2D scale factors, the
 * atlas path, block sizes, timings, scoring and holder positions.
 */
package com.daltezo.main.utils;

import com.badlogic.gdx.math.Vector2;

public class Constants {
    public static final float VIEWPORT_WIDTH = 480f;
    public static final float VIEWPORT_HEIGHT = 800f;

    public static final float GAME_VIEWPORT_HEIGHT = 700f;

    public static final float AD_HEIGHT = 75f;
    //support box-2d
    public static final float WORLD_TO_BOX = 0.01f;
    /**
     * Reciprocal of WORLD_TO_BOX: 100 world units make one physics unit.
     */
    public static final float BOX_TO_WORLD = 100f;

    public static final String IMAGE_ATLAS_FILE = "image/towerstackdesign1.0.txt";
    public static final float SCALE_OF_BLOCK_NORMAL = 1f;
    public static final float SCALE_OF_BLOCK_WHEN_WAIT_TO_BE_CHOOSEN = 0.7f;
    /**
     * With SCALE_OF_BLOCK_NORMAL at 1, these come to 86, 89 and 53.
     */
    public static final float BLOCK_WIDTH=86f * Constants.SCALE_OF_BLOCK_NORMAL;
    public static final float BLOCK_HEIGHT=89f * Constants.SCALE_OF_BLOCK_NORMAL;
    public static final float BELOW_BLOCK_HEIGHT=53f * Constants.SCALE_OF_BLOCK_NORMAL;
    public static final float TIME_COUNTDOWN_YELLOW_EFFECT = 5f;
    public static final float TIME_COUNTDOWN_ORANGE_EFFECT = 5;

    //score in game
    public static final int DEFAULT_SCORE = 100;
    /**
     * Float division, so this is 0.75.
     */
    public static final float TIME_DISPLAY_SCORE_IN_GAME = 3f/4f;

    public static final Vector2 HOLDER_RIGHT_POSITION = new Vector2(375f, 40f);
    public static final Vector2 HOLDER_LEFT_POSITION = new Vector2(25f, 40f);

    /**
     * About 118.6: sqrt(9770) is about 98.84, and that times 1.2 gives the result.
     */
    public static final float maxDistance = (float)Math.sqrt(9770) *1.2f;
}
