/*
 * Drives the camera by touches: holding near an edge scrolls it, the minimap shows units and moves
 * the camera, and the camera stops at the world's borders. Touches are given as world points
 * offset from cameraX and cameraY, so +750 lies near the right edge of the 800 wide view and +50
 * near its top left.
 */
package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.hud.FollowSprite;
import com.a.a.hud.OverlayManager;
import com.game.core.army.ArmyManager;
import com.game.core.units.Unit;

import org.junit.Test;

public class CameraTest extends GameTest {
	@Test
	public void holdingTheRightEdgeScrollsTheCameraUntilRelease() {
		play();
		float startX = GameScene.cameraX;
		// Six hundred milliseconds of holding must scroll more than 300 units, and 300 ms after
		// release the camera must not move at all, hence the zero tolerance.
		down(startX + 750, GameScene.cameraY + 240);
		run(600);
		up(GameScene.cameraX + 750, GameScene.cameraY + 240);
		float scrolled = GameScene.cameraX - startX;
		assertTrue(scrolled > 300);
		run(300);
		assertEquals(startX + scrolled, GameScene.cameraX, 0f);
	}

	@Test
	public void theMinimapShowsTheUnitsAndItsPanelMovesTheCameraToTheTouchedPoint() {
		play();
		Unit unit = ArmyManager.playerUnits[0];
		FollowSprite copy = unit.icon;
		// A unit's minimap icon sits at cameraX + 685 + its world x / 49, less a quarter of the
		// icon's h().
		assertEquals(GameScene.cameraX + 685 + unit.bI / 49 - copy.h() / 4, copy.bI, 0.01f);
		up(GameScene.cameraX + 750, GameScene.cameraY + 50);
		// A release near the top right corner sets the overlay's scaleFactor to 20, and a move
		// inside the panel then puts the camera at (2160, 2320).
		assertEquals(20f, OverlayManager.scaleFactor, 0f);
		move(GameScene.cameraX + 670, GameScene.cameraY + 125);
		run(50);
		assertEquals(2160f, GameScene.cameraX, 0f);
		assertEquals(2320f, GameScene.cameraY, 0f);
	}

	@Test
	public void theCameraStopsAtTheWorldsBorders() {
		play();
		down(GameScene.cameraX + 50, GameScene.cameraY + 50);
		// Three seconds at the top left and nine at the bottom right scroll the camera to both
		// limits; 4320 + 800 and 4640 + 480 both come to 5120.
		run(3000);
		up(GameScene.cameraX + 50, GameScene.cameraY + 50);
		assertEquals(0f, GameScene.cameraX, 0f);
		assertEquals(0f, GameScene.cameraY, 0f);
		down(GameScene.cameraX + 750, GameScene.cameraY + 440);
		run(9000);
		up(GameScene.cameraX + 750, GameScene.cameraY + 440);
		assertEquals(4320f, GameScene.cameraX, 0f);
		assertEquals(4640f, GameScene.cameraY, 0f);
	}
}
