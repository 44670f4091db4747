package com.game.core.sprite;

import com.a.a.hud.FollowSprite;
import com.stickycoding.rokon.ah;

/** The game's sprite: an engine sprite with its minimap copy and the colour that copy takes. */
public class IconSprite extends ah {
	public FollowSprite icon;
	public int overlayIndex = -1;
	public float baseRed = 1f, baseGreen = 1f, baseBlue = 1f;
	public float scale = 1f;
	public float rotation;
	public boolean enabled, keepAlive, flashing, animating;

	public IconSprite(float x, float y, int width, int height) {
		super(x, y, width, height);
	}

	public IconSprite(int width, int height) {
		super(0f, 0f, width, height);
	}

	public void reset() {
	}

	/** Turns the sprite, in degrees; 0 points up. */
	public void setRotation(float degrees) {
		rotation = degrees;
	}
}
