package vn.tofu.towerstack.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import vn.tofu.towerstack.Pearl;

/**
 * Starts the game in a 480x800 window, with the desktop stand-in for the phone's services.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Tower Stack";
		config.width = 480;
		config.height = 800;
		DesktopServices services = new DesktopServices();
		new LwjglApplication(new Pearl(true, services, services), config);
	}
}
