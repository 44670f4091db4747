/*
 * Stand-in for the 2D engine's window (obfuscated name "ap"): the camera's top-left corner in
 * world coordinates; the view is 800x480.
 */
package com.stickycoding.rokon;

import javax.microedition.khronos.opengles.GL10;

public class ap {
	public float bI, bJ;

	public ap(float x, float y) {
		a(x, y);
	}

	public void a(float x, float y) {
		bI = x;
		bJ = y;
	}

	/** Camera transform; nothing to draw here. */
	public void b(GL10 gl) {
	}

	/** Untransformed view; nothing to draw here. */
	public static void a(GL10 gl) {
	}
}
