/*
 * Wraps another libgdx FileHandle so that reads decrypt and writes encrypt its bytes on the fly,
 * with a symmetric cipher keyed from a string. The constructor copies file and type from the
 * wrapped handle and then builds one encrypt cipher and one decrypt cipher. Every stream this
 * handle opens uses those same two cipher objects. read and write wrap the wrapped handle's own
 * streams, while writer opens the file directly.
 */
package tofu.libgdx;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedFileHandle extends FileHandle {
	static String algorithm = new String(new byte[]{66, 76, 79, 87, 70, 73 ,83 , 72});
	public Cipher encryptCipher;
	public Cipher decryptCipher;
	FileHandle internalHandle;

	public EncryptedFileHandle(FileHandle fileHandle, String key) {
		if(fileHandle != null){
			this.file = fileHandle.file();
			this.type = fileHandle.type();
			this.internalHandle = fileHandle;
		}
		// getBytes uses the platform default charset, so the writing side and the reading side
		// must turn the key string into the same bytes. If fileHandle is null, file, type and
		// internalHandle stay unset, but the ciphers are still built.
		initCiphers(key.getBytes());
	}
	
	/**
	 * Create new ciphers use to encrypt and decrypt chunk data.
	 */
	public void initCiphers(byte[] passPhrase) {
		byte[] salt = { 0, 0, 0, 0, 0, 0, 0, 0 };
		int iterations = 5;
		PBEParameterSpec pbeSpec = new PBEParameterSpec(salt, iterations);
		IvParameterSpec ivSpec = new IvParameterSpec(salt);
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(passPhrase, algorithm);
			encryptCipher = Cipher.getInstance(algorithm);
			decryptCipher = Cipher.getInstance(algorithm);
			encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec);
		} catch (Exception e) {
			// On any failure, such as an unknown algorithm or an unsuitable key length, the
			// exception is only printed, and the cipher fields keep whatever was assigned before
			// the error.
			e.printStackTrace();
		}
	}
	
	@Override
	public InputStream read () {
		return new CipherInputStream(internalHandle.read(), decryptCipher);
	}
	
	@Override
	public OutputStream write (boolean append) {
		return new CipherOutputStream(internalHandle.write(append), encryptCipher);
	}
	
	@Override
	public Writer writer (boolean append, String charset) {
		// libgdx treats classpath and internal files as read-only, so this rejects them before any
		// file is opened.
		if (type == Files.FileType.Classpath) throw new GdxRuntimeException("Cannot write to a classpath file: " + file);
		if (type == Files.FileType.Internal) throw new GdxRuntimeException("Cannot write to an internal file: " + file);
		// Missing parent directories are created first, because opening the output stream would
		// fail without them.
		parent().mkdirs();
		try {
			FileOutputStream output = new FileOutputStream(file(), append);
			CipherOutputStream cipherOutput = new CipherOutputStream(output, encryptCipher);
			if (charset == null)
				return new OutputStreamWriter(cipherOutput);
			else
				return new OutputStreamWriter(cipherOutput, charset);
		} catch (IOException ex) {
			// The directory check only changes the error message; both paths rethrow the cause.
			if (file().isDirectory()) throw new GdxRuntimeException("Cannot open a stream to a directory: " + file + " (" + type + ")", ex);
			throw new GdxRuntimeException("Error writing file: " + file + " (" + type + ")", ex);
		}
	}

}
