/*
 * Holds one game's score, per-type eaten-block counts and play time. The score lives only in
 * antiHack and is read and written through its get and set. eatenBox and hasEatenBoxCount grow
 * together through addBoxHadEaten, and resetScore zeroes them and restarts the Clock. save and
 * getBestScore choose the classic or timed best-score preference by gameMode, and save also
 * submits through game when not on desktop.
 */
package com.daltezo.main.game.entities;

import com.daltezo.main.game.entities.box.TypeBlock;
import com.daltezo.main.utils.Prefs;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import tofu.util.antihack.TofuAntiHackInteger;

import vn.tofu.towerstack.Pearl;

public class Score implements Serializable {
	private static final long serialVersionUID = -2816143087852275812L;
	private int score;

	private GameMode gameMode;
	private HashMap<TypeBlock, Integer> eatenBox;
	private int hasEatenBoxCount;
	private Clock clock;
	private Pearl game;
	private TofuAntiHackInteger antiHack;

	public GameMode getGameMode() {
		return gameMode;
	}

	public Score(GameMode gameMode, Pearl game) {
		this.gameMode = gameMode;
		eatenBox = new HashMap<TypeBlock, Integer>();
		eatenBox.put(TypeBlock.BLUE, 0);
		eatenBox.put(TypeBlock.GREEN, 0);
		eatenBox.put(TypeBlock.YELLOW, 0);
		eatenBox.put(TypeBlock.NORMAL, 0);
		eatenBox.put(TypeBlock.ORANGE, 0);

		hasEatenBoxCount = 0;

		clock = new Clock();

		this.game = game;
		
		antiHack = new TofuAntiHackInteger();

	}

	public void resetScore() {
		antiHack.set(0);

		clock.reset();

		// This loop covers every TypeBlock value, while the constructor seeds five keys.
		for (TypeBlock type : TypeBlock.values()) {
			eatenBox.put(type, 0);
		}
		hasEatenBoxCount = 0;
	}

	public Clock getClock() {
		return clock;
	}

	public int getScore() {
		return antiHack.get();
	}

	public int getBoxHadEaten(TypeBlock type) {
		return eatenBox.get(type);
	}

	public void addBoxHadEaten(TypeBlock type, int amount) {
		// The stored count is unboxed, so a type with no key throws NullPointerException.
		eatenBox.put(type, eatenBox.get(type)+amount);
		hasEatenBoxCount += amount;
	}

	public int getHasEatenBoxCount() {
		return hasEatenBoxCount;
	}

	public void addScore(int amount) {
		antiHack.set(antiHack.get()+amount);
	}

	public int getBlueBlockHadEaten() {
		return eatenBox.get(TypeBlock.BLUE);
	}

	public int getGreenBlockHadEaten() {
		return eatenBox.get(TypeBlock.GREEN);
	}

	public int getYellowBlockHadEaten() {
		return eatenBox.get(TypeBlock.YELLOW);
	}

	public int getOrangeBlockHadEaten() {
		return eatenBox.get(TypeBlock.ORANGE);
	}

	public int getNormalBlockHadEaten() {
		return eatenBox.get(TypeBlock.NORMAL);
	}

	public void save() {
		if (gameMode == GameMode.CLASSIC) {
			Prefs.instance.setBestClassicScore(antiHack.get());
		} else {
			Prefs.instance.setBestTimeScore(antiHack.get());
		}
		
		if (!game.isDesktop()) {
			game.getControlGGS().submitScoreGPGS(antiHack, gameMode);
		}
	}
	
	public int getBestScore() {
		return gameMode == GameMode.CLASSIC ? Prefs.instance.getBestClassicScore() : Prefs.instance.getBestTimeScore();
	}

	/**
	 * Play time is an accumulated total plus the run since timeBeginPlayed; pause folds the
	 * running part into the total, and resume restarts the run.
	 */
	public class Clock {
		private Date timeBeginPlayed;
		private Long timeHasPlayed;

		public Clock() {
			timeBeginPlayed = new Date();
			timeHasPlayed = 0L;
		}

		public void pause() {
			timeHasPlayed += new Date().getTime() - timeBeginPlayed.getTime();
		}

		public void resume() {
			timeBeginPlayed = new Date();
		}

		public String getTimeHasPlayed() {
			// Formatting in GMT keeps the local time-zone offset out of the result, so 95,000 ms
			// becomes 01:35.
			SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

			// This folds the elapsed run into the total and restarts it, so repeated reads do not
			// count the same interval twice.
			timeHasPlayed += new Date().getTime() - timeBeginPlayed.getTime();
			timeBeginPlayed = new Date();

			Date time = new Date(timeHasPlayed);
			System.out.println(time.toLocaleString());

			return sdf.format(time);
		}

		public void reset() {
			timeBeginPlayed = new Date();
			timeHasPlayed = 0L;
		}
	}

}
