/*
 * Walks through building and repairing archer towers. A tap on the castle opens the build dialog;
 * accepting it shows a preview, and a double tap places a tower on a buildable cell within a
 * soldier's reach. The tests check the gold spent, the occupied tile, a repair costing half the
 * lost health, the tower shooting, and that cancelling a dialog resumes the game.
 */
package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.game.core.army.ArmyManager;
import com.game.core.difficulty.DifficultySettings;
import com.game.core.map.GameConfig;
import com.game.core.map.Tile;
import com.game.core.units.Unit;
import com.veltatec.VeltaTec;

import org.junit.Test;

public class TowerTest extends GameTest {
	@Test
	public void aTowerIsBuiltWhereThePlayerDoubleTaps() {
		play();
		up(1200, 680);
		assertEquals("Build an archer tower for 100 gold?", dialogText());
		// Declining the build leaves no preview.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(VeltaTec.selecting);
		buildTowerBesideTheCastle();
		assertTrue(VeltaTec.playerBuilt[0]);
		assertEquals(1, VeltaTec.playerTowerCount);
		// The tower's 100 gold comes off the starting 300.
		assertEquals(200, DifficultySettings.budget);
		// Cell 2,1, found as column 2 plus row 1 times 7.
		assertTrue(((Tile) GameConfig.tiles.get(2 + 1 * 7)).occupied);
		assertFalse(VeltaTec.selecting);
	}

	@Test
	public void aDamagedTowerIsRepairedForHalfItsLostHealth() {
		play();
		buildTowerBesideTheCastle();
		// Full health is taken here to be 330, as the repair below restores it to that.
		VeltaTec.playerTowers[0].health = 200;
		run(100);
		tap(1950, 700);
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Repair this archer tower for 65 gold?", dialogText());
		press(AlertDialog.BUTTON_POSITIVE);
		// 330 - 200 = 130 health lost, repaired at half a gold a point: 65 gold, leaving 200 - 65
		// = 135.
		assertEquals(330, VeltaTec.playerTowers[0].health);
		assertEquals(135, DifficultySettings.budget);
	}

	@Test
	public void aTowerShootsAnEnemyThatComesNear() {
		play();
		buildTowerBesideTheCastle();
		Unit enemy = ArmyManager.enemyUnits[2];
		// Puts the enemy on the tower's own cell 2,1; eleven seconds gives the tower time to
		// shoot.
		enemy.a(2100, 880);
		enemy.gridX = 2;
		enemy.gridY = 1;
		int health = enemy.health;
		run(11000);
		assertTrue(enemy.health < health);
	}

	@Test
	public void aTowerNeedsABuildableCellWithinReachOfASoldier() {
		play();
		up(1200, 680);
		press(AlertDialog.BUTTON_POSITIVE);
		// The screen centre is over the castle's cell, which is not buildable.
		tap(1300, 700);
		tap(1305, 705);
		assertFalse(VeltaTec.playerBuilt[0]);
		VeltaTec.hideSelection();
		for (Unit soldier : ArmyManager.playerUnits) {
			// Moves every soldier 600 down, so no soldier is within reach of the cell beside the
			// castle.
			soldier.a(soldier.bI, soldier.bJ + 600);
		}
		buildTowerBesideTheCastle();
		assertFalse(VeltaTec.playerBuilt[0]);
		for (Unit soldier : ArmyManager.playerUnits) {
			soldier.a(soldier.bI, soldier.bJ - 600);
		}
		// After the soldiers are moved back, a second passes before the double tap is made.
		run(1100);
		tap(1800, 700);
		tap(1805, 705);
		assertTrue(VeltaTec.playerBuilt[0]);
	}

	@Test
	public void aDoubleTapBesideThePreviewsCellBuildsNothing() {
		play();
		up(1200, 680);
		press(AlertDialog.BUTTON_POSITIVE);
		// The preview stands on the open cell 2,1; an enemy stands on cell 2,2 below it.
		view(1300, 700);
		Unit enemy = ArmyManager.enemyUnits[2];
		enemy.a(2000, 1150);
		enemy.gridX = 2;
		enemy.gridY = 2;
		run(100);
		// The double tap lands on the enemy's cell 2,2, not on the preview's cell.
		tap(1950, 1020);
		tap(1955, 1025);
		assertFalse(VeltaTec.playerBuilt[0]);
	}

	@Test
	public void cancellingADialogResumesTheGame() {
		play();
		up(1200, 680);
		assertTrue(MainActivity.appPaused);
		// Cancelling, rather than pressing a button, must also unpause the game and drop the
		// preview.
		dialog().cancel();
		run(10);
		assertFalse(MainActivity.appPaused);
		assertFalse(VeltaTec.selecting);
	}
}
