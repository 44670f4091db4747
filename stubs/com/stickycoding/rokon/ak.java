/*
 * Stand-in for the 2D engine's scene (obfuscated name "ak"): layers, window and background, and
 * the hooks the engine calls on it (see RkView).
 */
package com.stickycoding.rokon;

import javax.microedition.khronos.opengles.GL10;

public class ak {
	/** The scene the engine runs; on-screen tests use its window. */
	static ak rkCurrent;
	/** Layers. */
	public ae[] a_3;
	/** Window (camera). */
	public ap b_3;
	private a background;
	private boolean running;

	public ak(int[] layerCapacities) {
		a_3 = new ae[layerCapacities.length];
		for (int i = 0; i < a_3.length; i++) {
			a_3[i] = new ae(this, layerCapacities[i]);
		}
		rkCurrent = this;
	}

	public ae a(int layer) {
		return a_3[layer];
	}

	/** Scene switch; stored only. */
	public void a(boolean running) {
		this.running = running;
	}

	/** Adds a sprite to a layer. */
	public void a(int layer, ah sprite) {
		a_3[layer].rkAdd(sprite);
	}

	public void addToLayer(int layer, ah sprite) { a(layer, sprite); }

	public void addSprite(int layer, ah sprite) { a(layer, sprite); }

	/** Background drawn first in every draw pass. */
	public void a(a background) {
		this.background = background;
	}

	public a rkBackground() {
		return background;
	}

	/** Activity paused. */
	public void a() {
	}

	/** Activity resumed. */
	public void b() {
	}

	/** One frame of the game loop. */
	public void c() {
	}

	/** Scene set up, once, before its first frame. */
	public void d() {
	}

	/** Touch down, move and up, world coordinates. */
	public void a(float x, float y) {
	}

	public void b(float x, float y) {
	}

	public void c(float x, float y) {
	}

	/** Before and after the layers are drawn. */
	public void a(GL10 gl) {
	}

	public void b(GL10 gl) {
	}
}
