/*
 * Stand-in for the 2D engine's sprite (obfuscated name "ah"). It renders nothing and touches no GL:
 * it keeps the state the game reads back (position, size, alpha, hidden and on-screen flags,
 * texture, frame animation, modifiers and its layer); colours and outlines are drawing only.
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

	private float rk_width, rk_height;
	private n rk_texture;
	private int rk_lastTile;
	private long rk_frameMillis;
	private boolean rk_loop, rk_animating;
	ae rk_layer;
	private int rk_draws;

	public ah(float x, float y, float width, float height, n texture) {
		this(x, y, width, height);
		this.rk_texture = texture;
	}

	public ah(float x, float y, float width, float height) {
		bI = x;
		bJ = y;
		this.rk_width = width;
		this.rk_height = height;
	}

	/** Position. */
	public void a(float x, float y) {
		bI = x;
		bJ = y;
	}

	/** Outline colour; turns the outline on. */
	public void a(float r, float g, float b, float a) {
	}

	/** Fill colour and alpha. */
	public void b(float r, float g, float b, float a) {
		bB = a;
	}

	public void a(n texture) {
		this.rk_texture = texture;
	}

	/** Plays tiles 0..lastTile, one every frameMillis of engine time. */
	public void a(int lastTile, long frameMillis, boolean loop) {
		this.rk_lastTile = lastTile;
		this.rk_frameMillis = frameMillis;
		this.rk_loop = loop;
		bD = 0;
		bG = ai.a;
		rk_animating = true;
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
		this.rk_width = width;
	}

	public void d(float height) {
		this.rk_height = height;
	}

	/** Draws the sprite now: counted, never rendered. */
	public void e() {
		if (!bE) {
			rk_draws++;
		}
	}

	/** On-screen test against the current scene's 800x480 window; stored in bF. */
	public boolean f() {
		ak scene = ak.rkCurrent;
		ap window = scene == null ? null : scene.b_3;
		bF = window == null || bI < window.bI + 800f && bI + rk_width > window.bI
				&& bJ < window.bJ + 480f && bJ + rk_height > window.bJ;
		return bF;
	}

	/** Outline width. */
	public void f(float lineWidth) {
	}

	/** Fill red, green and blue. */
	public void g(float r) {
	}

	public void h(float g) {
	}

	public void i(float b) {
	}

	public float h() {
		return rk_width;
	}

	public float i() {
		return rk_height;
	}

	public void k() {
		bE = false;
	}

	public void l() {
		bE = true;
	}

	/** Removes the sprite from its layer. */
	public void o() {
		if (rk_layer != null) {
			rk_layer.rkRemove(this);
		}
	}

	/** Animation step, by engine time. */
	public void p() {
		if (rk_animating && ai.a - bG >= rk_frameMillis) {
			bG = ai.a;
			if (bD < rk_lastTile) {
				bD++;
			} else if (rk_loop) {
				bD = 0;
			} else {
				rk_animating = false;
			}
		}
	}

	/* Readable names the game also calls these members by. */
	public void setLocation(float x, float y) { a(x, y); }

	public void setPosition(float x, float y) { a(x, y); }

	public void setColor(float r, float g, float b, float a) { b(r, g, b, a); }

	public void setTexture(n texture) { a(texture); }

	public void setAnimation(n texture) { a(texture); }

	public void playAnimation(int lastTile, long frameMillis, boolean loop) { a(lastTile, frameMillis, loop); }

	public void playFrames(int lastTile, long frameMillis, boolean loop) { a(lastTile, frameMillis, loop); }

	public void animate(int lastTile, long frameMillis, boolean loop) { a(lastTile, frameMillis, loop); }

	public float getWidth() { return h(); }

	public float getHeight() { return i(); }

	public void free() { o(); }

	public void destroy() { o(); }

	public void playAnimation(n texture) { a(texture); }

	public void updateAnimation() { p(); }

	public void remove() { o(); }

	public void dispose() { o(); }

	public void setWidth(float width) { c(width); }

	public void setHeight(float height) { d(height); }

	public void setBaseX(float width) { c(width); }

	public void setBaseY(float height) { d(height); }

	public void setValue(float width) { c(width); }

	public void setRed(float r) { g(r); }

	public void setGreen(float g) { h(g); }

	public void setBlue(float b) { i(b); }

	public void show() { k(); }

	public void hide() { l(); }

	public n rkTexture() {
		return rk_texture;
	}

	public int rkDraws() {
		return rk_draws;
	}
}
