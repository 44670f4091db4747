/*
 * Stand-in for the 2D engine's texture atlas (obfuscated name "x"): collects textures, registers
 * itself with the texture manager when complete.
 */
package com.stickycoding.rokon;

import java.util.ArrayList;
import java.util.List;

public class x {
	private final List<n> textures = new ArrayList<n>();

	public x(int capacity) {
	}

	public void a(n texture) {
		textures.add(texture);
	}

	/** Complete: ready to load. */
	public void j() {
		ag.rkAtlases.add(this);
	}

	/** Free. */
	public void c() {
		ag.rkAtlases.remove(this);
	}
}
