/*
 * An AssetManager that registers TofuTextureLoader for textures and TofuTextureAtlasLoader for
 * atlases. Both loaders use the resolver the manager was built with, and the no-argument form
 * resolves internal files.
 */
package tofu.libgdx;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class TofuAssetManager extends AssetManager {

	public TofuAssetManager() { this(new InternalFileHandleResolver()); }
	public TofuAssetManager(FileHandleResolver resolver) {
		super(resolver);
		setLoader(Texture.class, new TofuTextureLoader(resolver));
		setLoader(TextureAtlas.class, new TofuTextureAtlasLoader(resolver));
	}
	
}
