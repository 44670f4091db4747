/*
 * Exercises unit selection by touch: a drag from down to up draws a box whose units become
 * selected, the bottom-row icons drop one stack each, and a stored group is recalled by its
 * button. It also sends selected units to a tapped cell and checks that they arrive, and that a
 * unit sent to its own spot stops walking.
 */
package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.core.army.ArmyManager;
import com.game.core.map.GameConfig;
import com.game.core.sprite.SpawnPoint;
import com.game.core.units.SpritePool;
import com.game.core.units.Unit;

import org.junit.Test;

public class SelectionTest extends GameTest {
	/** Drags a box over the player's first row of six archers, below the castle. */
	private void boxSelect() {
		// From 900,890 to 1250,940 in world coordinates; the short run lets a frame see the drag
		// before it ends.
		down(900, 890);
		move(1250, 940);
		run(50);
		up(1250, 940);
	}

	@Test
	public void aBoxSelectsTheUnitsInsideIt() {
		play();
		boxSelect();
		assertTrue(ArmyManager.selectionActive);
		assertEquals(6, ArmyManager.selectedCount);
	}

	@Test
	public void theReservesRightOfTheHeroAreNotSelected() {
		play();
		// Moves the camera so that the reserves beside the hero are on screen for the box.
		view(1200, 700);
		down(1625, 960);
		move(1740, 1050);
		run(50);
		up(1740, 1050);
		assertEquals(0, ArmyManager.selectedCount);
	}

	@Test
	public void selectedUnitsWalkToATappedCellAlongAPath() {
		play();
		boxSelect();
		SpawnPoint building = (SpawnPoint) GameConfig.spawnPoints.get(6);
		Unit unit = SpritePool.get(ArmyManager.selectedIds[0]);
		GameScene.scrollTo(building);
		// An offset from the building's left and top that still falls inside its cell.
		float targetX = building.bI + 300;
		float targetY = building.bJ + 250;
		tap(targetX, targetY);
		assertEquals(1, unit.controller.state);
		boolean arrived = false;
		// Up to 60 seconds of game time, one second at a time, stopping as soon as the unit stands
		// on the building's cell.
		for (int second = 0; second < 60 && !arrived; second++) {
			run(1000);
			arrived = unit.gridX == building.col && unit.gridY == building.row;
		}
		assertTrue(arrived);
	}

	@Test
	public void aUnitSentWhereItStandsEndsItsWalk() {
		play();
		Unit unit = ArmyManager.playerUnits[0];
		// A walk of zero length: the position must stay a number, and the state must leave 1,
		// which the test treats as walking.
		unit.setDestination((int) unit.bI, (int) unit.bJ);
		run(1000);
		assertFalse(Float.isNaN(unit.bI) || Float.isNaN(unit.bJ));
		assertTrue(unit.controller.state != 1);
	}

	@Test
	public void theBottomRowIconDeselectsItsStack() {
		play();
		boxSelect();
		// The first bottom-row slot, 440 below the camera's top, holds the archers' stack;
		// pressing it leaves nothing selected.
		down(GameScene.cameraX + 50, GameScene.cameraY + 440);
		assertEquals(0, ArmyManager.selectedCount);
	}

	@Test
	public void aBoxSelectionIsStoredAsGroupOneAndRecalledByItsButton() {
		play();
		boxSelect();
		int selected = ArmyManager.selectedCount;
		down(GameScene.cameraX + 50, GameScene.cameraY + 440);
		up(GameScene.cameraX + 50, GameScene.cameraY + 440);
		assertFalse(ArmyManager.selectionActive);
		// The button 200 below the camera's top brings back the stored box selection with the same
		// count.
		down(GameScene.cameraX + 50, GameScene.cameraY + 200);
		assertTrue(ArmyManager.selectionActive);
		assertEquals(selected, ArmyManager.selectedCount);
	}

	@Test
	public void aBottomRowSlotBeyondTheStacksHeldIsIgnored() {
		play();
		// Archers and clerics of the back row: two stacks.
		down(900, 890);
		move(1600, 1030);
		run(50);
		up(1600, 1030);
		assertTrue(ArmyManager.selectedCount > 0);
		assertTrue(ArmyManager.selectedCountC > 0);
		int clerics = ArmyManager.selectedCountC;
		// The third slot across holds no stack when only two are selected, so the clerics stay
		// selected.
		down(GameScene.cameraX + 300, GameScene.cameraY + 440);
		assertEquals(clerics, ArmyManager.selectedCountC);
		// The second slot holds the clerics' stack; pressing it drops them while the archers keep
		// the selection active.
		down(GameScene.cameraX + 160, GameScene.cameraY + 440);
		assertEquals(0, ArmyManager.selectedCountC);
		assertTrue(ArmyManager.selectionActive);
	}
}
