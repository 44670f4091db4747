package com.app.game.modifier;

import com.stickycoding.rokon.Modifier;
import com.stickycoding.rokon.ah;

public class SpriteModifier extends Modifier {
	public SpriteModifier(int period) {
	}

	@Override
	public void a(ah sprite) {
	}
}
