/*
 * Selects which best-score preference a Score reads and saves.
 */
package com.daltezo.main.game.entities;

public enum GameMode {
	CLASSIC, LIMITED
}
