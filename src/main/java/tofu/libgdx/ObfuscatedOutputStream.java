/*
 * XORs every written byte with one row of ObfusUtil.MASKS, chosen as the key modulo the row count,
 * and steps through that row with a running counter. Both write methods share the counter, so
 * mixing calls keeps the bytes in step.
 */
package tofu.libgdx;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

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
		// Masks a copy, so the caller's array stays as it was.
		byte[] masked = new byte[len];
		for(int i = 0; i < len; ++i) {
			masked[i] = (byte) (b[off + i] ^ mask[counter++ % ObfusUtil.MASK_LENGTH]);
		}
		out.write(masked, 0, len);
	}

}
