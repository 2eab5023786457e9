package tofu.util.antihack;

/**
 * Stores the value as quotient x and remainder b of a division by a,
 * with the sign of a or b flipped depending on the parity of x.
 */
public class Type1AntiHackInteger implements AntiHackInteger {

	public int a;
	public int b;
	public int x;
	
	public Type1AntiHackInteger() {
		this(2);
	}
	
	public Type1AntiHackInteger(int a) {
		// a must be non-zero because set divides by it.
		this.a = a;
	}
	
	public void set(int i) {
		// Example: a=2, i=7 gives x=3 and b=1. x is odd, so b becomes -1, and get returns
		// 2*3-(-1)=7.
		x = i / a;
		b = i - a * x;
		// Flipping a changes the divisor used by the next set.
		if(x % 2 == 0)	a = - a;
		else			b = - b;
	}
	
	public int get() {
		if(x % 2 == 0)	return -a * x + b;
		else			return  a * x - b;
	}
	
	public String toString() {
		return "" + a + "%" + b + "%" + x;
	}
	
	public void fromString(String str) {
		String[] dt = str.split("%");
		a	= Integer.parseInt(dt[0]);
		b	= Integer.parseInt(dt[1]);
		x	= Integer.parseInt(dt[2]);
	}
}
