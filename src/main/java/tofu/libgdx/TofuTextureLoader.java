package tofu.libgdx;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;

/**
 * The texture loader TofuAssetManager installs; it loads files as they are stored.
 */
public class TofuTextureLoader extends TextureLoader {

	public TofuTextureLoader(FileHandleResolver resolver) {
		super(resolver);
	}
}
