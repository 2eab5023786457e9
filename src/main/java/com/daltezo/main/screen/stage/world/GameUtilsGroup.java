/*
 * Declares an empty public class with no fields or methods.
 */
package com.daltezo.main.screen.stage.world;

public class GameUtilsGroup {
}
