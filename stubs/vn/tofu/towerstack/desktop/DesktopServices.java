// Stand-in for the phone's services (ads, Play Games, the rate prompt, more games and Facebook
// share), which a desktop can't have: each call logs what was asked, and shareFb writes the PNG
// it is given to share.png in the working directory.
package vn.tofu.towerstack.desktop;

import com.badlogic.gdx.Gdx;
import com.daltezo.main.game.entities.GameMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tofu.util.antihack.AntiHackInteger;
import vn.tofu.towerstack.ControlGGS;
import vn.tofu.towerstack.ControlHandler;

public class DesktopServices implements ControlHandler, ControlGGS {
	private static final String TAG = "DesktopServices";

	@Override
	public void showAd(boolean show) {
		Gdx.app.log(TAG, "showAd " + show);
	}

	@Override
	public void showFullAd(boolean show) {
		Gdx.app.log(TAG, "showFullAd " + show);
	}

	@Override
	public void showMoreApps() {
		Gdx.app.log(TAG, "showMoreApps");
	}

	@Override
	public void showRateApps() {
		Gdx.app.log(TAG, "showRateApps");
	}

	@Override
	public void shareFb(byte[] png) {
		File file = new File("share.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(png);
			out.close();
			Gdx.app.log(TAG, "shareFb " + file.getAbsolutePath());
		} catch (IOException e) {
			Gdx.app.error(TAG, "shareFb failed", e);
		}
	}

	@Override
	public void submitScoreGPGS(AntiHackInteger score, GameMode gameMode) {
		Gdx.app.log(TAG, "submitScoreGPGS " + score.get() + " " + gameMode);
	}

	@Override
	public void getLeaderboardGPGS() {
		Gdx.app.log(TAG, "getLeaderboardGPGS");
	}
}
