package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.hud.HudScreen;
import com.game.core.army.ArmyManager;
import com.game.core.units.Unit;
import com.gameservice.GameService;

import org.junit.Test;

public class BattleTest extends GameTest {
	/** Puts an enemy soldier among the player's army below its castle. */
	private Unit enemyAmongThePlayers() {
		Unit enemy = ArmyManager.archerUnits[2];
		enemy.a(1100, 1000);
		enemy.gridX = 1;
		enemy.gridY = 2;
		return enemy;
	}

	@Test
	public void unitsEngageAnEnemyNearbyAndWoundIt() {
		play();
		Unit enemy = enemyAmongThePlayers();
		run(5000);
		assertEquals(2, enemy.controller.state);
		assertEquals(2, ArmyManager.soldierUnits[9].controller.state);
		int health = enemy.health;
		run(5000);
		assertTrue(enemy.health < health);
	}

	@Test
	public void clericsHealWoundedUnitsNearThem() {
		play();
		Unit wounded = ArmyManager.soldierUnits[24];
		wounded.health = 50;
		run(25000);
		assertTrue(wounded.health > 50);
	}

	@Test
	public void theGameIsWonWhenTheLastEnemyFalls() {
		play();
		for (int slot = 0; slot < 32; slot++) {
			Unit enemy = ArmyManager.archerUnits[slot];
			enemy.health = 0;
			enemy.controller.setState(3);
		}
		assertTrue(GameScene.paused);
		assertTrue(GameScene.won);
		assertTrue(GameService.told().contains("achievement 14"));
	}

	@Test
	public void aWonGameShowsVictoryThenTheStatsScreen() {
		play();
		GameScene.endGame(true);
		run(100);
		assertEquals(false, HudScreen.overlayMain.bE);
		run(6000);
		assertEquals(Stats.class.getName(),
				org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
