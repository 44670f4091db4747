package com.app.game.modifier;

import com.stickycoding.rokon.Modifier;
import com.stickycoding.rokon.ah;
import com.stickycoding.rokon.ai;

/** Makes a sprite blink: its alpha switches between full and faint once every period. */
public class SpriteModifier extends Modifier {
	private final int period;
	private long lastSwitch = 0L;

	public SpriteModifier(int period) {
		this.period = period;
	}

	@Override
	public void a(ah sprite) {
		if (ai.a - lastSwitch >= period) {
			lastSwitch = ai.a;
			sprite.bB = sprite.bB < 1f ? 1f : 0.3f;
		}
	}
}
