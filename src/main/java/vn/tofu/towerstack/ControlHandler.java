package vn.tofu.towerstack;

/**
 * The platform's ads, store and sharing services, handed to Pearl by whoever starts the game.
 */
public interface ControlHandler {
	public void showAd(boolean show);

	public void showFullAd(boolean show);

	public void showMoreApps();

	public void showRateApps();

	public void shareFb(byte[] png);
}
