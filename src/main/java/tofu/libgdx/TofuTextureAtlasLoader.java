package tofu.libgdx;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;

/**
 * The texture atlas loader TofuAssetManager installs; it loads files as they are stored.
 */
public class TofuTextureAtlasLoader extends TextureAtlasLoader {

	public TofuTextureAtlasLoader(FileHandleResolver resolver) {
		super(resolver);
	}
}
