package tofu.libgdx;

import com.badlogic.gdx.files.FileHandle;

import java.io.InputStream;

/**
 * Read-only wrapper whose read XORs bytes with the mask chosen by key. Writes are not overridden.
 */
public class ObfuscatedFileHandle extends FileHandle {

	int key = 0;
	FileHandle internalHandle;
	
	public ObfuscatedFileHandle(FileHandle fileHandle, int key) {
		if(fileHandle != null){
			this.file = fileHandle.file();
			this.type = fileHandle.type();
			this.internalHandle = fileHandle;
		}
		this.key = key;
	}
	
	@Override
	public InputStream read () {
		return new ObfuscatedInputStream(internalHandle.read(), key);
	}
	
	@Override
	public ObfuscatedFileHandle child (String name) {
		return new ObfuscatedFileHandle(super.child(name), key);
	}
	
}
