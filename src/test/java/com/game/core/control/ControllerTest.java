/*
 * Checks the blacksmith bonus: two player soldiers placed on its cell raise the player's damage
 * per hit by one, and its icon opens a dialog that says so and pauses the game until the dialog is
 * closed.
 */
package com.game.core.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.android.storm.GameScene;
import com.android.storm.GameTest;
import com.android.storm.MainActivity;
import com.game.core.army.ArmyManager;
import com.game.core.map.GameConfig;
import com.game.core.sprite.SpawnPoint;
import com.game.core.units.Unit;

import org.junit.Test;

public class ControllerTest extends GameTest {
	/** Two player soldiers stand on the blacksmith (building slot 2). */
	private void holdTheBlacksmith() {
		// Entry 8 of the spawn points is the blacksmith.
		SpawnPoint blacksmith = (SpawnPoint) GameConfig.spawnPoints.get(8);
		for (int slot = 6; slot < 8; slot++) {
			Unit soldier = ArmyManager.playerUnits[slot];
			// Slots 6 and 7 stand 300 and 350 right of the building's left edge, 200 below its
			// top, with the grid cell set to match.
			soldier.a(blacksmith.bI + 50 * slot, blacksmith.bJ + 200);
			soldier.gridX = blacksmith.col;
			soldier.gridY = blacksmith.row;
		}
		// One tenth of a second of game time for the game to see the building held.
		run(100);
	}

	@Test
	public void aHeldBlacksmithMakesThePlayersUnitsHitHarderAndItsIconTellsSo() {
		play();
		assertEquals(0, Controller.playerDamage);
		holdTheBlacksmith();
		assertEquals(1, Controller.playerDamage);
		// Its icon answers with the camera at the top left, where no scrolling takes the touch.
		down(GameScene.cameraX + 50, GameScene.cameraY + 50);
		run(1500);
		up(GameScene.cameraX + 50, GameScene.cameraY + 50);
		holdTheBlacksmith();
		// The icon sits at 30,85 on the map; the camera is at the top left after the hold above.
		tap(30, 85);
		assertEquals("Your units deal 1 more damage per hit.", dialogText());
		assertTrue(MainActivity.appPaused);
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(MainActivity.appPaused);
	}
}
