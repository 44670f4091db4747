/*
 * Checks how the game behaves across Android lifecycle steps: touches are ignored while paused, a
 * destroyed game is saved and restored when started again with the RESUME extra, and closing it
 * clears the sprite pool. The ActivityController from GameTest drives pause, resume, stop and
 * destroy.
 */
package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.game.core.army.ArmyManager;
import com.game.core.difficulty.DifficultySettings;
import com.game.core.map.GameConfig;
import com.game.core.sprite.SpawnPoint;
import com.game.core.units.SpritePool;
import com.game.core.units.Unit;
import com.veltatec.VeltaTec;

import org.junit.Test;

public class LifecycleTest extends GameTest {
	@Test
	public void aPausedGameIgnoresTouchesUntilResumed() {
		play();
		// While paused the same drag that selects units later must leave no selection.
		game.pause();
		assertTrue(MainActivity.appPaused);
		down(900, 890);
		move(1250, 940);
		up(1250, 940);
		assertFalse(ArmyManager.selectionActive);
		game.resume();
		assertFalse(MainActivity.appPaused);
		down(900, 890);
		move(1250, 940);
		run(50);
		up(1250, 940);
		assertTrue(ArmyManager.selectionActive);
	}

	@Test
	public void pausingSavesTheGameAndResumingRestoresItsUnitsAndTowers() {
		play();
		// The tower's health becomes 300, soldier 3 is wounded to 40 and soldier 7 falls, so 31 of
		// the 32 soldiers should come back.
		buildTowerBesideTheCastle();
		VeltaTec.playerTowers[0].health = 300;
		ArmyManager.playerUnits[3].health = 40;
		ArmyManager.playerUnits[7].health = 0;
		ArmyManager.playerUnits[7].controller.setState(3);
		// The first row of archers walks off; the rest of the army stays at its start.
		GameScene.scrollTo((SpawnPoint) GameConfig.spawnPoints.get(0));
		down(900, 890);
		move(1250, 940);
		run(50);
		up(1250, 940);
		// The tap sends the dragged row to (1100, 800), and the 4 s run lets it walk off before
		// the save.
		tap(1100, 800);
		run(4000);
		int gold = DifficultySettings.budget;
		float[] places = places();
		int groupA = MainActivity.enemyAi.groupAKind;
		// Pausing, stopping and destroying the activity writes the save that the next start reads.
		game.pause().stop().destroy();

		start(new Intent().putExtra(MainActivity.RESUME, true));
		assertEquals(gold, DifficultySettings.budget);
		float[] resumed = places();
		for (int i = 0; i < places.length; i++) {
			// Each coordinate may differ by up to 8 world units; i / 2 names the unit in the
			// message.
			assertEquals("unit " + i / 2, places[i], resumed[i], 8);
		}
		run(4000);
		assertEquals(groupA, MainActivity.enemyAi.groupAKind);
		assertTrue(VeltaTec.playerBuilt[0]);
		// The tower was built by a tap at (1800, 700), which is cell column 2, row 1 (1800 / 800
		// and 700 / 480).
		assertEquals(2, VeltaTec.playerTowers[0].col);
		assertEquals(1, VeltaTec.playerTowers[0].row);
		assertEquals(300, VeltaTec.playerTowers[0].health);
		assertEquals(40, ArmyManager.playerUnits[3].health);
		assertEquals(31, ArmyManager.playerUnitCount);
	}

	/** Where every living unit of both sides stands. */
	private static float[] places() {
		// Two sides, maxUnits each, with an x and a y per unit give 4 * maxUnits values; a fallen
		// unit stores 0, 0 so it compares equal wherever it lies.
		float[] places = new float[4 * ArmyManager.maxUnits];
		for (int i = 0; i < 2 * ArmyManager.maxUnits; i++) {
			// Indexes below maxUnits read player slots, the rest read enemy slot i - maxUnits.
			Unit unit = i < ArmyManager.maxUnits ? ArmyManager.playerUnits[i]
					: ArmyManager.enemyUnits[i - ArmyManager.maxUnits];
			places[2 * i] = unit.health > 0 ? unit.bI : 0;
			places[2 * i + 1] = unit.health > 0 ? unit.bJ : 0;
		}
		return places;
	}

	@Test
	public void closingTheGameReleasesItsUnits() {
		play();
		game.pause().stop().destroy();
		// After destroy the shared sprite array must be null.
		assertNull(SpritePool.sprites);
	}
}
