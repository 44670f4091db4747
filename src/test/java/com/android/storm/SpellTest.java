/*
 * Checks the spell cast by two close taps on the ground: it starts a burst, costs gold, hurts
 * enemies there, and needs the taps close in place and time and a ten-second wait after the last
 * strike.
 */
package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.game.core.army.ArmyManager;
import com.game.core.difficulty.DifficultySettings;
import com.game.core.effects.ShotController;
import com.game.core.units.Unit;

import org.junit.Test;

public class SpellTest extends GameTest {
	@Test
	public void aDoubleTapOnTheGroundCastsTheSpellOnEnemiesThere() {
		play();
		// A cell that no tower or unit of the player's reaches.
		view(2400, 0);
		Unit enemy = ArmyManager.enemyUnits[2];
		enemy.a(2800, 240);
		enemy.gridX = 3;
		enemy.gridY = 0;
		int health = enemy.health;
		tap(2800, 240);
		tap(2803, 243);
		assertTrue(ShotController.burstActive);
		// The cast takes 40 gold from the starting 300.
		assertEquals(260, DifficultySettings.budget);
		run(3000);
		assertTrue(enemy.health < health);
	}

	@Test
	public void theSpellNeedsTwoCloseTapsAndTenSecondsAfterTheLastStrike() {
		start(new Intent().putExtra(MainActivity.DIFFICULTY, 2));
		// 3100 ms gets past the three seconds before play starts.
		run(3100);
		tap(1300, 900);
		run(700);
		// Taps 700 ms apart do not count as a double tap.
		tap(1303, 903);
		assertFalse(ShotController.burstActive);
		run(700);
		tap(1300, 900);
		// 90 pixels apart is too far for a double tap, while the 3-pixel pairs are close enough.
		tap(1390, 900);
		assertFalse(ShotController.burstActive);
		tap(1300, 900);
		tap(1303, 903);
		assertTrue(ShotController.burstActive);
		run(9000);
		assertFalse(ShotController.burstActive);
		// The ten seconds run from the burst's last strike.
		tap(1300, 900);
		tap(1303, 903);
		assertFalse(ShotController.burstActive);
		// Just over ten seconds from the last strike; the second of run after the taps lets the
		// burst start.
		run(10100);
		tap(1300, 900);
		tap(1303, 903);
		run(1000);
		assertTrue(ShotController.burstActive);
	}
}
