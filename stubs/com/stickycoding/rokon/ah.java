/*
 * Stand-in for the 2D engine's sprite (obfuscated name "ah"). It renders nothing and touches no GL:
 * it keeps the state the game reads back (position, size, colours, alpha, hidden and on-screen
 * flags, texture, frame animation, modifiers and its layer).
 */
package com.stickycoding.rokon;

public class ah {
	/** Left and top, world coordinates. */
	public float bI, bJ;
	/** Alpha. */
	public float bB = 1f;
	/** Hidden: not drawn. */
	public boolean bE;
	/** On screen, as found by the last f(). */
	public boolean bF;
	/** Current tile (animation frame) of the texture. */
	public int bD;
	/** Engine time (ai.a) of the last frame change. */
	public long bG;
	/** Attached modifiers: count and array. */
	public int A;
	public Modifier[] B = new Modifier[2];

	private float width, height;
	private float red = 1f, green = 1f, blue = 1f;
	private float[] outline;
	private float lineWidth = 1f;
	private n texture;
	private int lastTile;
	private long frameMillis;
	private boolean loop, animating, removed;
	ae layer;
	private int draws;

	public ah(float x, float y, float width, float height, n texture) {
		this(x, y, width, height);
		this.texture = texture;
	}

	public ah(float x, float y, float width, float height) {
		bI = x;
		bJ = y;
		this.width = width;
		this.height = height;
	}

	public ah() {
		this(0f, 0f, 0f, 0f);
	}

	/** Position. */
	public void a(float x, float y) {
		bI = x;
		bJ = y;
	}

	/** Outline colour; turns the outline on. */
	public void a(float r, float g, float b, float a) {
		outline = new float[] {r, g, b, a};
	}

	/** Fill colour and alpha. */
	public void b(float r, float g, float b, float a) {
		red = r;
		green = g;
		blue = b;
		bB = a;
	}

	public void a(n texture) {
		this.texture = texture;
	}

	/** Plays tiles 0..lastTile, one every frameMillis of engine time. */
	public void a(int lastTile, long frameMillis, boolean loop) {
		this.lastTile = lastTile;
		this.frameMillis = frameMillis;
		this.loop = loop;
		bD = 0;
		bG = ai.a;
		animating = true;
	}

	public void a(Modifier modifier) {
		if (A == B.length) {
			B = java.util.Arrays.copyOf(B, A * 2);
		}
		B[A++] = modifier;
	}

	/** Per-frame update, called by the engine for every sprite of a layer. */
	public void c() {
		for (int i = 0; i < A; i++) {
			B[i].a(this);
		}
		p();
	}

	public void c(float width) {
		this.width = width;
	}

	public void d(float height) {
		this.height = height;
	}

	/** Draws the sprite now: counted, never rendered. */
	public void e() {
		if (!bE) {
			draws++;
		}
	}

	/** On-screen test against the current scene's 800x480 window; stored in bF. */
	public boolean f() {
		ak scene = ak.rkCurrent;
		ap window = scene == null ? null : scene.b_3;
		bF = window == null || bI < window.bI + 800f && bI + width > window.bI
				&& bJ < window.bJ + 480f && bJ + height > window.bJ;
		return bF;
	}

	public void f(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void g(float r) {
		red = r;
	}

	public void h(float g) {
		green = g;
	}

	public void i(float b) {
		blue = b;
	}

	public float h() {
		return width;
	}

	public float i() {
		return height;
	}

	public void k() {
		bE = false;
	}

	public void l() {
		bE = true;
	}

	/** Removes the sprite from its layer and frees it. */
	public void o() {
		if (layer != null) {
			layer.rkRemove(this);
		}
		removed = true;
	}

	/** Animation step, by engine time. */
	public void p() {
		if (animating && ai.a - bG >= frameMillis) {
			bG = ai.a;
			if (bD < lastTile) {
				bD++;
			} else if (loop) {
				bD = 0;
			} else {
				animating = false;
			}
		}
	}

	public n rkTexture() {
		return texture;
	}

	public float[] rkColor() {
		return new float[] {red, green, blue, bB};
	}

	public boolean rkAnimating() {
		return animating;
	}

	public boolean rkRemoved() {
		return removed;
	}

	public int rkDraws() {
		return draws;
	}
}
