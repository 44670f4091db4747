package com.game.core.sprite;

public class Barrier extends IconSprite {
	public Barrier(float x, float y, int width, int height) {
		super(x, y, width, height);
	}
}
