/*
 * Stand-in for the 2D engine's background (obfuscated name "a"), drawn first in every draw pass.
 */
package com.stickycoding.rokon;

import javax.microedition.khronos.opengles.GL10;

public abstract class a {
	public abstract void a(GL10 gl);
}
