package vn.tofu.towerstack;

import com.daltezo.main.game.entities.GameMode;

import tofu.util.antihack.AntiHackInteger;

/**
 * The platform's Play Games services, handed to Pearl by whoever starts the game.
 */
public interface ControlGGS {
	public void submitScoreGPGS(AntiHackInteger score, GameMode gameMode);

	public void getLeaderboardGPGS();
}
