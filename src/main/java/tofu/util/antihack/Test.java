/*
 * Checks that TofuAntiHackInteger returns each value that was set, including after a
 * toString/fromString round trip, then prints one sample; the asserts run only with -ea.
 */
package tofu.util.antihack;

public class Test {
	
	public static void main(String[] args) {
		TofuAntiHackInteger x;
		x = new TofuAntiHackInteger();
		for(int i = 0; i < 100; i++) {
			x.set(i);
			assert x.get() == i;
			x.fromString(x.toString());
			assert x.get() == i;
		}
		
		x.set(20);
		System.out.println(x.toString());
		System.out.println(x.get());
		x.fromString(x.toString());
		System.out.println(x.get() == 20);
		System.out.println("OK");
	}

}
