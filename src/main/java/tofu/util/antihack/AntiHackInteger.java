package tofu.util.antihack;

/**
 * A value passed to set must come back from get, also after a toString/fromString round trip.
 */
public interface AntiHackInteger {
	public void set(int i);
	public int get();
	
	/**
	 * Import from a String which is exported from toString() 
	 */
	public void fromString(String str);
}
