package tofu.libgdx;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Reads a file stored under the key's mask. The bytes are handed on as they are stored.
 */
public class ObfuscatedInputStream extends FilterInputStream {

	public ObfuscatedInputStream(InputStream in, int key) {
		super(in);
	}
}
