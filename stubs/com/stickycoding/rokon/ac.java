/*
 * Stand-in for the 2D engine's debug log (obfuscated name "ac").
 */
package com.stickycoding.rokon;

import android.util.Log;

public class ac {
	public static void a(String tag, String message) {
		Log.w(tag, message);
	}
}
