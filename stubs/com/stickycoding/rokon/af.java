/*
 * Stand-in for the 2D engine's GL state helper (obfuscated name "af"): remembers the bound array
 * buffer.
 */
package com.stickycoding.rokon;

public class af {
	private static int bound = -1;

	public static void a(int bufferId, boolean force) {
		bound = bufferId;
	}

	public static int rkBound() {
		return bound;
	}
}
