/*
 * Gives the float square root of an int, computed in double precision by Math.sqrt.
 */
package com.game.core.math;

public final class MathUtil {
	/**
	 * A negative value yields NaN; 9 yields 3.0f.
	 */
	public static float sqrt(int value) {
		return (float) Math.sqrt(value);
	}
}
