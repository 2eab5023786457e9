/*
 * Loads a texture and a texture atlas through TofuAssetManager inside the callable given to onGl,
 * which does all the GL work. There it draws the atlas region blueflat at the origin onto a
 * cleared black screen and reads back one pixel. The pixel's RGBA bytes are returned for the
 * colour checks after the call.
 */
package tofu;

import static com.daltezo.main.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

import org.junit.Test;

import tofu.libgdx.TofuAssetManager;

public class TofuAssetManagerTest {

	@Test
	public void loadsATextureAndAnAtlasThatDraw() throws Exception {
		start();
		ByteBuffer pixel = onGl(new Callable<ByteBuffer>() {
			public ByteBuffer call() {
				TofuAssetManager manager = new TofuAssetManager();
				manager.load("image/loading.png", Texture.class);
				manager.load("image/towerstackdesign1.0.txt", TextureAtlas.class);
				manager.finishLoading();
				assertEquals(780, manager.get("image/loading.png", Texture.class).getWidth());
				TextureAtlas atlas = manager.get("image/towerstackdesign1.0.txt", TextureAtlas.class);

				SpriteBatch batch = new SpriteBatch();
				Gdx.gl.glClearColor(0, 0, 0, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				batch.begin();
				batch.draw(atlas.findRegion("blueflat"), 0, 0);
				batch.end();
				ByteBuffer rgba = BufferUtils.newByteBuffer(4);
				// Reads one RGBA pixel at (43, 44) into the 4-byte buffer; the asserts below
				// expect the blue of the drawn region there.
				Gdx.gl.glReadPixels(43, 44, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, rgba);
				batch.dispose();
				manager.dispose();
				return rgba;
			}
		});
		// the blue block's colour, #1e88e5
		assertEquals(0x1e, pixel.get(0) & 0xff, 2);
		assertEquals(0x88, pixel.get(1) & 0xff, 2);
		assertEquals(0xe5, pixel.get(2) & 0xff, 2);
	}
}
