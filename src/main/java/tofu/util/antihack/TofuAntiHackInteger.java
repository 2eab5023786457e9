package tofu.util.antihack;

/**
 * Stores the value as the sum of two parts; after the first set,
 * updates alternate between the parts every two calls.
 */
public class TofuAntiHackInteger implements AntiHackInteger {
	
	public Type1AntiHackInteger a = new Type1AntiHackInteger();
	public Type1AntiHackInteger b = new Type1AntiHackInteger();
	
	int count = 0;
	
	public void set(int i) {
		if(count == 0) {
			// Example: 7 splits into 3 and 4, and -7 into -3 and -4.
			int low = i / 2;
			a.set(low);
			b.set(i - low);
		}
		else {
			// After the first set, the updates go b, a, a, b, b, a, and so on.
			if(count % 4 < 2)	b.set(i - a.get());
			else 				a.set(i - b.get());
		}
		count++;
	}
	
	public int get() {
		return a.get() + b.get();
	}
	
	public String toString() {
		return a.toString() + "=" + b.toString();
	}
	
	public void fromString(String str) {
		String[] dt = str.split("=");
		
		// count is left unchanged, so a following set may still split the value if count is 0.
		a = new Type1AntiHackInteger();
		a.fromString(dt[0]);
		
		b = new Type1AntiHackInteger();
		b.fromString(dt[1]);
	}
}
