/*
 * Holds the platform services and desktop flag given by the launcher, so screens can reach them
 * through the game object.
 */
package vn.tofu.towerstack;

import com.badlogic.gdx.Game;
import com.daltezo.main.assets.Assets;
import com.daltezo.main.screen.LoadingScreen;

/**
 * The game: starts on the loading screen, which loads Assets and moves on to the menu.
 */
public class Pearl extends Game {
	private boolean desktop;
	private ControlHandler controlHandler;
	private ControlGGS controlGGS;

	public Pearl(boolean desktop, ControlHandler controlHandler, ControlGGS controlGGS) {
		this.desktop = desktop;
		this.controlHandler = controlHandler;
		this.controlGGS = controlGGS;
	}

	@Override
	public void create() {
		setScreen(new LoadingScreen(this));
	}

	@Override
	public void dispose() {
		// Game.dispose hides the current screen first, so the screen stops while Assets are still
		// loaded.
		super.dispose();
		Assets.instance.dispose();
	}

	public boolean isDesktop() {
		return desktop;
	}

	public ControlHandler getControlHandler() {
		return controlHandler;
	}

	public ControlGGS getControlGGS() {
		return controlGGS;
	}
}
