/*
 * Stand-in for the 2D engine's clock (obfuscated name "ai"): a is the engine time in ms, taken
 * from SystemClock.uptimeMillis() each frame while the clock runs.
 */
package com.stickycoding.rokon;

import android.os.SystemClock;

public class ai {
	public static long a;
	static boolean rkPaused;

	/** Pauses the clock. */
	public static void c() {
		rkPaused = true;
	}

	/** Resumes the clock. */
	public static void d() {
		rkPaused = false;
		a = SystemClock.uptimeMillis();
	}

	static void rkTick() {
		if (!rkPaused) {
			a = SystemClock.uptimeMillis();
		}
	}
}
