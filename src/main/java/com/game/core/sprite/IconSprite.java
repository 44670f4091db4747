package com.game.core.sprite;

import com.a.a.hud.FollowSprite;
import com.stickycoding.rokon.ah;
import com.stickycoding.rokon.ai;

/**
 * The game's sprite: an engine sprite with its minimap copy, the colour that copy takes and the
 * state of its frame animation.
 */
public class IconSprite extends ah {
	/** Minimap copy and its index in OverlayManager.sprites; set by OverlayManager.addSprite. */
	public FollowSprite icon = null;
	public int overlayIndex = -1;
	/** Colour of the minimap copy. */
	public float baseRed = 1f;
	public float baseGreen = 1f;
	public float baseBlue = 1f;
	/** Size factor of the minimap copy. */
	public float scale = 1f;
	/** Turn in degrees; 0 points up. */
	public float rotation = 0f;
	/** Shown on the fog-covered minimap. */
	public boolean enabled = false;
	public boolean keepAlive = false;
	public boolean flashing = false;
	/** True from a(last, millis, loop) until a run that does not loop has shown its last frame. */
	public boolean animating = false;
	/** Engine time at which the running animation ends; Long.MAX_VALUE while it loops. */
	private long animationEnd = 0L;

	public IconSprite(float x, float y, int width, int height) {
		super(x, y, width, height);
	}

	public IconSprite(int width, int height) {
		super(0f, 0f, width, height);
	}

	@Override
	public void a(int lastTile, long frameMillis, boolean loop) {
		super.a(lastTile, frameMillis, loop);
		animating = true;
		animationEnd = loop ? Long.MAX_VALUE : ai.a + (lastTile + 1) * frameMillis;
	}

	@Override
	public void p() {
		super.p();
		if (animating && ai.a >= animationEnd) {
			animating = false;
		}
	}

	/**
	 * Called once on a pooled effect, and every frame on the relic site and the castle's fires: a
	 * running animation steps on, shown or hidden as it is; any other sprite goes back to its first
	 * frame, hidden, an effect waiting to be used.
	 */
	public void reset() {
		if (animating) {
			p();
		} else {
			bD = 0;
			bE = true;
		}
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}
}
