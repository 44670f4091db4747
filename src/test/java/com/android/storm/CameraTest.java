package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.hud.OverlayManager;

import org.junit.Test;

public class CameraTest extends GameTest {
	@Test
	public void holdingTheRightEdgeScrollsTheCameraUntilRelease() {
		play();
		float startX = GameScene.cameraX;
		down(startX + 750, GameScene.cameraY + 240);
		run(600);
		up(GameScene.cameraX + 750, GameScene.cameraY + 240);
		float scrolled = GameScene.cameraX - startX;
		System.out.println("scrolled " + scrolled + " from " + startX);
		assertTrue(scrolled > 300);
		run(300);
		assertEquals(startX + scrolled, GameScene.cameraX, 0f);
	}

	@Test
	public void theMinimapPanelMovesTheCameraToTheTouchedPoint() {
		play();
		up(GameScene.cameraX + 750, GameScene.cameraY + 50);
		assertEquals(20f, OverlayManager.scaleFactor, 0f);
		move(GameScene.cameraX + 670, GameScene.cameraY + 125);
		run(50);
		assertEquals(2160f, GameScene.cameraX, 0f);
		assertEquals(2320f, GameScene.cameraY, 0f);
	}
}
