/*
 * Stand-in for the licence library's checker (obfuscated name "e"). The game never creates one;
 * only its release a() is called. No check is made here and none is passed.
 */
package com.android.vending.licensing;

public class e {
	/** Releases the checker. */
	public void a() {
	}
}
