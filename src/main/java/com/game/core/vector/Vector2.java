/*
 * Mutable 2D float vector that scales itself to unit length in place and prints as [x:y].
 */
package com.game.core.vector;

// Stores the value as floats
public class Vector2 {
	public float x;
	public float y;

	private final static Vector2 origin = new Vector2();

	public Vector2() {}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}


	public final Vector2 normalize() {
		float length = (float)Math.sqrt(this.x * this.x + this.y * this.y);
		// A zero-length vector stays unchanged instead of dividing by zero; (3,4) becomes
		// (0.6,0.8).
		if(length != 0) {
			this.x /= length;
			this.y /= length;
		}
		return this;
	}

	@Override
	public String toString() {
		return "[" + this.x + ":" + this.y + "]";
	}
}
