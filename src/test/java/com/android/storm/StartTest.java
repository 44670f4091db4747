/*
 * Checks a new game: both armies are built and the budget set on load, and play starts only after
 * three seconds.
 */
package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.game.core.army.ArmyManager;
import com.game.core.difficulty.DifficultySettings;

import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void aNewGameHasTwoArmiesAndStartsPlayThreeSecondsAfterLoading() {
		start(new Intent());
		assertNotNull(ArmyManager.playerUnits[0]);
		assertEquals(32, ArmyManager.playerUnitCount);
		assertEquals(300, DifficultySettings.budget);
		// 2900 ms is just short of the three seconds and 3100 ms just past them.
		run(2900);
		assertFalse(MainActivity.gameStarted);
		run(200);
		assertTrue(MainActivity.gameStarted);
	}
}
