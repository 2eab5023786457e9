package tofu;

import static org.junit.Assert.*;

import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tofu.i18n.LanguageManager;
import tofu.libgdx.EncryptedFileHandle;
import tofu.libgdx.ObfusUtil;
import tofu.libgdx.ObfuscatedOutputStream;
import tofu.util.antihack.TofuAntiHackInteger;

public class TofuLibraryTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void anAntiHackIntegerGivesBackEachValueAlsoThroughItsText() {
		TofuAntiHackInteger x = new TofuAntiHackInteger();
		int[] values = {0, 7, -7, 1, -1, 123456, -98765, Integer.MAX_VALUE / 2, 42, 0};
		for (int round = 0; round < 4; round++) // the parts it updates alternate from set to set
			for (int v : values) {
				x.set(v);
				assertEquals(v, x.get());
				// A fresh instance for each value shows that the text from toString alone is
				// enough to rebuild the value.
				TofuAntiHackInteger copy = new TofuAntiHackInteger();
				copy.fromString(x.toString());
				assertEquals(v, copy.get());
			}
	}

	@Test
	public void theAntiHackCheckRunsWithAssertions() throws Exception {
		// A new JVM is needed because -ea has to be on from the start; it reuses this JVM's java
		// binary and class path.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-ea", "-cp",
				System.getProperty("java.class.path"), "tofu.util.antihack.Test").redirectErrorStream(true).start();
		List<String> lines = new ArrayList<String>();
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		for (String line; (line = out.readLine()) != null;)
			lines.add(line);
		assertEquals(0, p.waitFor());
		// The first output line is skipped; lines two to four must be exactly 20, true and OK, and
		// the exit code must be 0.
		assertEquals(Arrays.asList("20", "true", "OK"), lines.subList(1, 4));
	}

	@Test
	public void obfuscateAllMasksTheAtlasAndEveryPageBesideIt() throws Exception {
		File atlas = folder.newFile("game.atlas");
		Files.write(atlas.toPath(), "\npage1.png\nformat: RGBA8888\nbox\n  xy: 0, 0\n\npage2.png\n".getBytes("UTF-8"));
		byte[] page = new byte[300];
		for (int i = 0; i < page.length; i++)
			page[i] = (byte) i;
		Files.write(folder.getRoot().toPath().resolve("page1.png"), page);
		Files.write(folder.getRoot().toPath().resolve("page2.png"), new byte[]{9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9});

		// With a null folder the copies are expected under output beside the atlas, and with a
		// name under that folder; the loop below checks both.
		ObfusUtil.obfuscateAll(atlas.getPath(), null);
		ObfusUtil.obfuscateAll(atlas.getPath(), "masked");
		for (String dir : new String[]{"output", "masked"})
			for (String name : new String[]{"game.atlas", "page1.png", "page2.png"}) {
				byte[] original = Files.readAllBytes(folder.getRoot().toPath().resolve(name));
				byte[] copy = Files.readAllBytes(folder.getRoot().toPath().resolve(dir).resolve(name));
				// Masking must keep each length but change the bytes. The 300 counting bytes and
				// the fourteen 9s test both varied and repeated input.
				assertEquals(original.length, copy.length);
				assertFalse(dir + "/" + name, Arrays.equals(original, copy));
			}

		// an atlas named without a folder is one in the working folder
		File bare = new File("obfuscate-test.atlas");
		try {
			Files.write(bare.toPath(), "\n".getBytes("UTF-8"));
			ObfusUtil.obfuscateAll(bare.getName(), "target/obfuscate-test");
			assertTrue(new File("target/obfuscate-test/obfuscate-test.atlas").isFile());
		} finally {
			bare.delete();
		}

		// the stream masks a copy: a buffer written twice comes out as its bytes written one by one
		byte[] buffer = {1, 2, 3, 4, 5};
		ByteArrayOutputStream whole = new ByteArrayOutputStream(), single = new ByteArrayOutputStream();
		// If the array write masked buffer in place, the second round would write already masked
		// bytes and the two outputs would differ.
		ObfuscatedOutputStream wholeMasked = new ObfuscatedOutputStream(whole, 7), singleMasked = new ObfuscatedOutputStream(single, 7);
		for (int round = 0; round < 2; round++) {
			wholeMasked.write(buffer, 0, buffer.length);
			for (byte b : buffer)
				singleMasked.write(b);
		}
		assertArrayEquals(single.toByteArray(), whole.toByteArray());
	}

	@Test
	public void anEncryptedFileHandleStoresCipherTextAndReadsItBack() throws Exception {
		// The save folder is not created here, so writing through the handle has to make it.
		File file = new File(folder.getRoot(), "save/state.txt");
		EncryptedFileHandle handle = new EncryptedFileHandle(new FileHandle(file), "tower-key");
		Writer writer = handle.writer(false, "UTF-8");
		writer.write("best=12345");
		writer.close();
		// ISO-8859-1 maps every byte to one char, so any cipher text decodes and the plain text
		// would be found if it had been stored.
		assertFalse(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("best"));
		// A second handle with the same key reads the text back, which shows it comes from the
		// file and not from state kept in the first handle.
		assertEquals("best=12345", new EncryptedFileHandle(new FileHandle(file), "tower-key").readString("UTF-8"));

		OutputStream out = handle.write(false);
		out.write("sound=on".getBytes("UTF-8"));
		out.close();
		assertFalse(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("sound"));
		assertEquals("sound=on", new String(handle.readBytes(), "UTF-8"));
	}

	@Test
	public void theLanguageManagerReadsUtf8BundlesAndThrowsOnMissingKeys() {
		// vi_VN and ROOT give different texts from lang/greetings, and the Vietnamese marks must
		// come through intact.
		LanguageManager vi = new LanguageManager("lang/greetings", new Locale("vi", "VN"));
		assertEquals("Xin chào thế giới", vi.getString("hello"));
		assertEquals("Hello world", new LanguageManager("lang/greetings", Locale.ROOT).getString("hello"));
		try {
			vi.getString("goodbye");
			fail("a missing key is not an empty string");
		} catch (MissingResourceException expected) {
		}
	}
}
