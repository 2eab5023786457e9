package tofu.libgdx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ObfusUtil {
	public static final int[][] MASKS = {
		{35, 111, 87, 4, 5, 6, 122, 3, 9, 99, 119, 4, 4},
		{66, 83, 69, 20, 4, 76, 120, 22, 24, 93, 59, 111, 89},
		{32, 117, 25, 11, 107, 114, 117, 20, 92, 23, 29, 53, 1},
		{81, 101, 50, 49, 100, 99, 35, 40, 36, 104, 28, 95, 107},
		{34, 3, 14, 38, 36, 10, 88, 45, 93, 21, 25, 75, 64},
		{80, 89, 104, 41, 59, 113, 68, 75, 20, 30, 81, 14, 39},
		{94, 77, 25, 103, 32, 31, 2, 90, 104, 58, 77, 102, 19},
		{51, 45, 16, 111, 93, 65, 19, 15, 8, 94, 53, 20, 63},
		{110, 53, 73, 38, 28, 102, 34, 34, 20, 17, 58, 31, 0},
	};
	
	/**
	 * Streams index a row modulo this length, so every row must be exactly as long as row 0.
	 */
	public static final int MASK_LENGTH = MASKS[0].length;
	public static final byte[] HEADER = {-119, 80, 78, 71, 13, 10, 26, 10};
	public static final String EXTENSION = new String(new byte[]{46, 112, 110, 103});
	public static final byte[] TFLIB = {47, 116, 102, 108, 105, 98, 47};
	
	public static int a0 = 48; // digit Zero
	public static int a10 = a0 + 10;
	public static int a = a0 * 2 + 1;
	
	public static int c = 5;
	public static int s = 5;
	public static int g = 5;
	public static int h = 5;
	
	/**
	 * Add all char's values of the last path segment
	 */
	public static int getKey(String name) {
		// For "a/bc" the last segment is "bc", so key = 98 + 99 = 197, which selects row 197 % 9 =
		// 8. A name such as "/" splits into no segments and yields 0.
		int key = 0;
		String[] dirs = name.split("/");
		if(dirs.length > 0) {
			String str = dirs[dirs.length - 1];
			for(int i = 0; i < str.length(); i++) {
				key += str.charAt(i);
			}
		}
		return key;
	}
	
	public static void writeObfuscatedFile(File inFile, File outFile) {
		try {
			int key = getKey(inFile.getName());
			try (ObfuscatedOutputStream oos = new ObfuscatedOutputStream(new FileOutputStream(outFile), key);
					FileInputStream fis = new FileInputStream(inFile)) {
				int tmp;
				byte[] buf = new byte[1024];
				// Stops at end of stream.
				while((tmp = fis.read(buf)) > 0)
					oos.write(buf, 0, tmp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void obfuscateAll(String atlasFileName, String outputDir) {
		// A null or empty name falls back to an "output" subfolder next to the atlas.
		if(outputDir == null || "".equals(outputDir))
			outputDir = "output";
		
		File atlasFile = new File(atlasFileName);
		File dir = atlasFile.getAbsoluteFile().getParentFile();
		File outDir = new File(dir.getPath() + File.separator + outputDir);
		outDir.mkdirs();
		// The atlas is written out first, and the original atlas file is then read again to
		// collect image names.
		writeObfuscatedFile(atlasFile, new File(outDir.getAbsolutePath() + File.separator + atlasFile.getName()));
		
		List<String> imgFiles = new ArrayList<String>();
		
		String line;
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(atlasFile)))) {
			while((line = br.readLine()) != null) {
				// Each line ending in EXTENSION is taken as an image path relative to the atlas
				// folder, and all other lines are ignored.
				if(line.endsWith(EXTENSION)) {
					imgFiles.add(line);
				}
			}
			
			for(String imgFileName : imgFiles) {
				String str = dir.getAbsolutePath() + File.separator + imgFileName;
				String out = outDir.getAbsolutePath() + File.separator + imgFileName;
				writeObfuscatedFile(new File(str), new File(out));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
