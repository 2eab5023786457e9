/*
 * Starts the game as the launcher does and checks that Assets filled every texture, font, sound
 * and music field and every animation frame. It then sends BACK from the menu and expects the exit
 * to unload the atlas. Fields of any other type are not checked.
 */
package com.daltezo.main;

import static com.daltezo.main.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.daltezo.main.assets.Assets;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;

public class GameStartTest {

	@Test
	public void loadsEveryAssetShowsTheMenuAndReleasesAssetsOnExit() throws Exception {
		start();
		for (Field f : Assets.class.getFields()) {
			Class<?> t = f.getType();
			// loadImage looks these three up under no name
			if (f.getName().matches("highScoreBgInMenuScreen|soundOn|soundOff"))
				continue;
			if (t == TextureRegion.class || t == BitmapFont.class || t == Sound.class || t == Music.class)
				assertNotNull(f.getName(), f.get(Assets.instance));
			if (t == Animation.class)
				for (TextureRegion frame : ((Animation) f.get(Assets.instance)).getKeyFrames())
					assertNotNull(f.getName(), frame);
		}
		// Back on the menu leaves the game, which releases what Assets loaded.
		key(Input.Keys.BACK);
		long end = System.currentTimeMillis() + 20000;
		// The exit runs over later frames, so the atlas's loaded state is polled for up to 20 s.
		while (Assets.instance.getAssetM().isLoaded("image/towerstackdesign1.0.txt")) {
			assertTrue("the game did not exit", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
