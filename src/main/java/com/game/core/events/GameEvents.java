package com.game.core.events;

import com.android.storm.GameScene;
import com.android.storm.GameTextures;
import com.android.storm.MainActivity;
import com.game.core.sprite.IconSprite;
import com.game.sound.SoundBank;
import com.stickycoding.rokon.n;

/**
 * The random event of a game: once the scene's randomEventDelay has passed since its eventStartTime,
 * a crow flies across the view, rightwards or, with randomVariant 1, leftwards, and the event ends.
 */
public final class GameEvents {
	/** Pixels per millisecond. */
	private static final float CROW_SPEED = 0.3f;
	/** The crow while it flies, on layer 6. */
	private static IconSprite crow;

	/** Per frame: starts the event once, then moves the crow until it leaves the view. */
	public static void update() {
		GameScene scene = MainActivity.scene;
		if (!scene.eventStarted && GameScene.currentTime - scene.eventStartTime > scene.randomEventDelay) {
			scene.eventStarted = true;
			n fly = scene.randomVariant == 0 ? GameTextures.crowFlyRight : GameTextures.crowFlyLeft;
			float x = scene.randomVariant == 0 ? GameScene.cameraX - fly.f() : GameScene.cameraX + 800f;
			crow = new IconSprite(x, GameScene.cameraY + 120f, fly.f(), fly.g());
			crow.a(fly);
			crow.a(15, 50L, true);
			scene.a(6, crow);
			if (MainActivity.soundEnabled) {
				SoundBank.crowSound.play();
			}
		}
		if (crow != null) {
			float step = CROW_SPEED * GameScene.frameDelta;
			crow.bI += scene.randomVariant == 0 ? step : -step;
			if (crow.bI > GameScene.cameraX + 800f || crow.bI + crow.h() < GameScene.cameraX) {
				crow.o();
				crow = null;
			}
		}
	}
}
