/*
 * Builds a PNG image in memory from a pixmap's pixel buffer. toPNG writes the signature, then an
 * IHDR chunk giving the size and format, then one IDAT chunk holding every row deflated together,
 * then an empty IEND chunk. writeChunk frames each chunk with its length and checksum. Rows are
 * read from the buffer at absolute offsets, and the buffer's position is set back to zero at the
 * end.
 */
package com.daltezo.main.utils;

import com.badlogic.gdx.graphics.Pixmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Encodes an RGBA8888 pixmap as a PNG file with plain java.util.zip.
 */
public class PNG {
	private static final byte[] SIGNATURE = {-119, 80, 78, 71, 13, 10, 26, 10};

	public static byte[] toPNG(Pixmap pixmap) throws IOException {
		int width = pixmap.getWidth();
		int height = pixmap.getHeight();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(SIGNATURE);

		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream headerData = new DataOutputStream(header);
		// DataOutputStream writes each int big-endian, which is the byte order the IHDR fields
		// use.
		headerData.writeInt(width);
		headerData.writeInt(height);
		// 8 bits per sample, colour type 6 (RGBA), deflate, no filter, no interlace
		headerData.write(new byte[]{8, 6, 0, 0, 0});
		writeChunk(png, "IHDR", header.toByteArray());

		ByteBuffer pixels = pixmap.getPixels();
		// Each pixel is four bytes and rows have no padding, so row y starts at y * width * 4. For
		// example, a 3-pixel-wide pixmap has 12-byte rows, and row 2 starts at offset 24.
		byte[] row = new byte[width * 4];
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(image);
		for (int y = 0; y < height; y++) {
			pixels.position(y * row.length);
			pixels.get(row);
			// each row starts with its filter type, 0 (none)
			deflater.write(0);
			deflater.write(row);
		}
		deflater.finish();
		// The row reads moved the shared buffer's position, so it is reset for any later reader of
		// the pixmap.
		pixels.position(0);
		writeChunk(png, "IDAT", image.toByteArray());
		writeChunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void writeChunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		DataOutputStream out = new DataOutputStream(png);
		out.writeInt(data.length);
		byte[] typeBytes = type.getBytes("US-ASCII");
		out.write(typeBytes);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		// The CRC covers the type and the data but not the length. The cast keeps its low 32 bits
		// for writeInt.
		out.writeInt((int) crc.getValue());
	}
}
