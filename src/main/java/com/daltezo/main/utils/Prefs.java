/*
 * Keeps the sound setting and the two best scores in fields and saves them to the "towerstack"
 * libGDX preferences. Each setter writes through to the store and flushes at once. On first run
 * the defaults are seeded before the fields are loaded.
 */
package com.daltezo.main.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Prefs {
	public Prefs() {
		pref = Gdx.app.getPreferences("towerstack");
		// A missing bestClassicScore key marks a fresh store, so all defaults are written and
		// flushed together.
		if (!pref.contains("bestClassicScore")) {
			pref.putBoolean("soundOn", true);
			pref.putInteger("bestClassicScore", 0);
			pref.putInteger("bestTimeScore", 0);
			pref.putInteger("shouldShowMoreApps", 0);
			pref.flush();
		}

		bestClassicScore = pref.getInteger("bestClassicScore");
		bestTimeScore = pref.getInteger("bestTimeScore");
		soundOn = pref.getBoolean("soundOn");
	}

	/**
	 * The constructor assigns the static pref, so this instance must exist before any method
	 * touches pref.
	 */
	public static Prefs instance = new Prefs();

	private boolean soundOn;

	private static Preferences pref;
	private int bestClassicScore;
	private int bestTimeScore;

	public void toggleSound() {
		soundOn = !soundOn;
		// Turning sound off silences all playing audio at once, and setSoundOn then saves the new
		// value.
		if(!soundOn) {
			AudioManager.instance.turnOffAllSoundsMusic();
		}
		setSoundOn(soundOn);
	}

	public void setBestTimeScore(int s) {
		// Only a strictly higher score is kept and saved, and an equal or lower score changes
		// nothing.
		if (s > bestTimeScore) {
			bestTimeScore = s;
			pref.putInteger("bestTimeScore", s);
			pref.flush();
		}
	}

	public void setBestClassicScore(int s) {
		if (s > bestClassicScore) {
			bestClassicScore = s;
			pref.putInteger("bestClassicScore", s);
			pref.flush();
		}
	}

	public int getBestClassicScore() {
		return bestClassicScore;
	}

	public int getBestTimeScore() {
		return bestTimeScore;
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	public void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
		pref.putBoolean("soundOn", soundOn);
		pref.flush();
	}

	public void save() {
		pref.putBoolean("soundOn", soundOn);
		pref.putInteger("bestClassicScore", bestClassicScore);
		pref.putInteger("bestTimeScore", bestTimeScore);
		pref.flush();
	}

}
