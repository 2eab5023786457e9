package tofu.libgdx;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * XORs each byte with one mask row. counter keeps the position across write calls.
 */
public class ObfuscatedOutputStream extends FilterOutputStream {
	
	private int counter;
	private int[] mask;
	
	public ObfuscatedOutputStream(OutputStream out, int key) {
		super(out);
		mask = ObfusUtil.MASKS[key % ObfusUtil.MASKS.length];
	}
	
	@Override
	public void write(int c) throws IOException {
		int i = c ^ mask[counter++ % ObfusUtil.MASK_LENGTH];
		out.write(i);
	}
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		for(int i = 0; i < len; ++i) {
			// Modifies the caller's array in place before passing it on.
			b[off + i] = (byte) (b[off + i] ^ mask[counter++ % ObfusUtil.MASK_LENGTH]);
		}
		out.write(b, off, len);
	}

}
