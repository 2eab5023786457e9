package com.daltezo.main.game.entities.box;

/**
 * The kinds of block; GROUND is the floor the tower stands on.
 */
public enum TypeBlock {
	NORMAL, BLUE, GREEN, ORANGE, YELLOW, GROUND
}
