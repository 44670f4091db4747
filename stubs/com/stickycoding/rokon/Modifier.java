/*
 * Stand-in for the 2D engine's sprite modifier base: the engine calls a(sprite) on every attached
 * modifier once a frame.
 */
package com.stickycoding.rokon;

public abstract class Modifier {
	public void a(ah sprite) {
	}
}
