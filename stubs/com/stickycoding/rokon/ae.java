/*
 * Stand-in for the 2D engine's layer (obfuscated name "ae"): an ordered list of sprites.
 */
package com.stickycoding.rokon;

import java.util.ArrayList;
import java.util.List;

public class ae {
	/** Owning scene. */
	public ak a;
	/** Layer options the game sets; stored only. */
	public boolean d, e, f;
	private boolean sorted;
	private final List<ah> sprites = new ArrayList<ah>();

	public ae(ak scene, int capacity) {
		a = scene;
	}

	/** Layer switch the game turns on for the unit layer; stored only. */
	public void a() {
		sorted = true;
	}

	void rkAdd(ah sprite) {
		if (sprite.rk_layer != null) {
			sprite.rk_layer.rkRemove(sprite);
		}
		sprite.rk_layer = this;
		sprites.add(sprite);
	}

	void rkRemove(ah sprite) {
		sprites.remove(sprite);
		sprite.rk_layer = null;
	}

	/** A copy of the layer's sprites, safe to walk while sprites are removed. */
	public List<ah> rkSprites() {
		return new ArrayList<ah>(sprites);
	}
}
