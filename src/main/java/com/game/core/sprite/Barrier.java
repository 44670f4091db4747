package com.game.core.sprite;

import com.stickycoding.rokon.n;

/** A decoration on the map: a land item or a building's ornament. */
public class Barrier extends IconSprite {
	public Barrier(float x, float y, n texture) {
		super(x, y, texture.f(), texture.g());
		a(texture);
	}
}
