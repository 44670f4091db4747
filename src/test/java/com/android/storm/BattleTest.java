/*
 * Plays battles through GameTest and checks combat, healing, victory and defeat, the siege of the
 * enemy castle, the end screens, bounties and veteran announcements. Tests change units and
 * statics directly, run frames, then assert on static game state. A unit counts as fighting an
 * enemy when its controller is in state 2 with the enemy's id as target, and setting health to 0
 * with state 3 is how these tests make a unit fall.
 */
package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.a.a.hud.HudScreen;
import com.crusadersnew.R;
import com.game.core.army.ArmyManager;
import com.game.core.control.Controller;
import com.game.core.map.GameConfig;
import com.game.core.sprite.SpawnPoint;
import com.game.core.units.Unit;
import com.gameservice.GameService;

import com.game.core.difficulty.DifficultySettings;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class BattleTest extends GameTest {
	/** Puts an enemy soldier among the player's army below its castle. */
	private Unit enemyAmongThePlayers() {
		Unit enemy = ArmyManager.enemyUnits[2];
		// The cell follows from the point as in place(): 1100 / 800 = 1 and 1000 / 480 = 2.
		enemy.a(1100, 1000);
		enemy.gridX = 1;
		enemy.gridY = 2;
		return enemy;
	}

	@Test
	public void unitsEngageAnEnemyNearbyAndWoundIt() {
		play();
		Unit enemy = enemyAmongThePlayers();
		// The enemy walks between blows.
		assertTrue(within(5000, () -> enemy.controller.state == 2 && fighting(enemy, 35) > 0));
		int health = enemy.health;
		// Five more seconds of fighting must cost the enemy health.
		run(5000);
		assertTrue(enemy.health < health);
	}

	@Test
	public void unitsSentOutOfAFightTakeOnTheNextEnemy() {
		play();
		Unit enemy = enemyAmongThePlayers();
		run(5000);
		// A drag from (900, 860) to (1450, 1050), with a frame between move and up, then a tap at
		// (1800, 1500) orders the dragged units there; after 40 s the enemy is moved near that
		// point and they must engage it again.
		assertTrue(fighting(enemy, 6) > 0);
		view(800, 700);
		down(900, 860);
		move(1450, 1050);
		run(50);
		up(1450, 1050);
		view(1400, 1200);
		tap(1800, 1500);
		run(40000);
		place(enemy, 1850, 1550);
		assertTrue(within(8000, () -> fighting(enemy, 6) > 0));
	}

	/** Runs the game in 500 ms steps for up to the given time, until the condition holds. */
	private boolean within(long millis, BooleanSupplier condition) {
		// The condition is first checked after one step, so it is never tested at time 0 and
		// within(5000) runs at most ten steps.
		for (long time = 0; time < millis; time += 500) {
			run(500);
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** How many of the player's first units fight the enemy. */
	private static int fighting(Unit enemy, int units) {
		int count = 0;
		// Only slots 0 to units - 1 are counted, so fighting(enemy, 6) looks at the first six
		// soldiers.
		for (int slot = 0; slot < units; slot++) {
			Unit unit = ArmyManager.playerUnits[slot];
			if (unit.controller.state == 2 && unit.controller.targetIndex == enemy.id) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void clericsHealWoundedUnitsNearThem() {
		play();
		Unit wounded = ArmyManager.playerUnits[24];
		wounded.health = 50;
		run(25000);
		// Twenty-five seconds of frames must raise the health above the 50 set here.
		assertTrue(wounded.health > 50);
	}

	@Test
	public void theGameIsWonWhenTheLastEnemyFalls() {
		play();
		// All 32 enemy slots fall; the asserts follow with no frame run, so setState(3) on the
		// last one must end the game by itself.
		for (int slot = 0; slot < 32; slot++) {
			Unit enemy = ArmyManager.enemyUnits[slot];
			enemy.health = 0;
			enemy.controller.setState(3);
		}
		assertTrue(GameScene.gameOver);
		assertTrue(GameScene.won);
		// GameService.told() lists what was sent to the game service, here the achievement for
		// this win.
		assertTrue(GameService.told().contains("achievement 14"));
	}

	@Test
	public void soldiersOnTheEnemyCastleBesiegeItToVictory() {
		play();
		// Spawn point 3 serves as the enemy castle in both siege tests.
		SpawnPoint castle = (SpawnPoint) GameConfig.spawnPoints.get(3);
		for (int slot = 0; slot < 35; slot++) {
			// The defenders are away, in the top right cell.
			place(ArmyManager.enemyUnits[slot], 4900, 200);
		}
		for (int slot = 10; slot < 22; slot++) {
			// Twelve soldiers, slots 10 to 21, stand in a row 30 units apart starting at the
			// castle's x and 320 below its y, so slot 21 stands at castle.bI + 330.
			place(ArmyManager.playerUnits[slot], castle.bI + (slot - 10) * 30, castle.bJ + 320);
		}
		// With 3 health a few blows take the castle; the loop gives up to 20 s and stops early
		// once the game is over.
		castle.health = 3;
		for (int second = 0; second < 20 && !GameScene.gameOver; second++) {
			run(1000);
		}
		assertEquals(0, castle.health);
		assertTrue(GameScene.won);
		assertTrue(GameService.told().contains("achievement 15"));
	}

	@Test
	public void aSoldierFallingAtTheEnemyCastleFreesItsPlaceThere() {
		play();
		SpawnPoint castle = (SpawnPoint) GameConfig.spawnPoints.get(3);
		for (int slot = 0; slot < 35; slot++) {
			place(ArmyManager.enemyUnits[slot], 4900, 200);
		}
		Unit soldier = ArmyManager.playerUnits[10];
		place(soldier, castle.bI, castle.bJ + 320);
		assertTrue(within(10000, () -> soldier.controller.isAttackingCastle && soldier.controller.state == 2));
		soldier.health = 0;
		soldier.controller.setState(3);
		// The place the soldier held at the castle must be marked free once it falls.
		assertFalse(castle.slotTaken[soldier.controller.castleSlotIndex]);
	}

	private static void place(Unit unit, float x, float y) {
		unit.a(x, y);
		// Cells are 800 by 480 world units, so (4900, 200) lands in cell 6, 0.
		unit.gridX = (int) x / 800;
		unit.gridY = (int) y / 480;
	}

	@Test
	public void aWonGameShowsVictoryThenTheStatsScreen() {
		Controller.enemiesKilled = 21;   // an earlier game's
		// The Stats screen later shows 0 kills, so starting a game must reset this leftover count
		// of 21.
		play();
		GameScene.endGame(true);
		run(100);
		assertEquals(false, HudScreen.victoryScreen.bE);
		// The end delay has passed after about 6 s: the Stats activity must be started and the
		// game finishing, and one more frame must start nothing.
		run(6000);
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Stats.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		run(100);
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
		// The intent passes through reinstalled() because game frames clear the installed flag
		// that Robolectric checks when it starts Stats.
		Stats stats = Robolectric.buildActivity(Stats.class, reinstalled(next)).setup().get();
		assertEquals("Victory", ((TextView) stats.findViewById(R.id.result)).getText().toString());
		assertTrue(((TextView) stats.findViewById(R.id.counters)).getText().toString().startsWith("Enemies killed: 0\n"));
	}

	@Test
	public void framesAfterTheEndDelayStartTheStatsScreenOnce() {
		play();
		GameScene.endGame(false);
		// 6100 ms passes the end delay; the start found there is drained so that only a start from
		// the extra frame would be seen.
		run(6100);
		assertTrue(activity.isFinishing());
		Shadows.shadowOf(activity).getNextStartedActivity();
		// A frame the engine runs before the activity stops its loop.
		MainActivity.scene.c();
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void killingAnEnemyPaysItsBountyAndCountsTheKill() {
		play();
		Unit enemy = enemyAmongThePlayers();
		// At 1 health the first blow kills, and the loop stops at the first change of the budget
		// or after 20 s.
		enemy.health = 1;
		int budget = DifficultySettings.budget;
		int kills = Controller.enemiesKilled;
		for (int second = 0; second < 20 && DifficultySettings.budget == budget; second++) {
			run(1000);
		}
		// An arrow pays the bounty of 10; a sword pays 7 more.
		int paid = DifficultySettings.budget - budget;
		assertTrue(paid == 10 || paid == 17);
		assertEquals(kills + 1, Controller.enemiesKilled);
	}

	@Test
	public void onlyThePlayersVeteransAreAnnounced() {
		play();
		Unit enemy = ArmyManager.enemyUnits[2];
		enemy.experience = 60;
		enemy.controller.promoteToVeteran(true);
		run(100);
		// An enemy promoted with 60 experience brings no toast; the same promotion of a player
		// soldier must show the message.
		assertNull(ShadowToast.getTextOfLatestToast());
		Unit soldier = ArmyManager.playerUnits[7];
		soldier.experience = 60;
		soldier.controller.promoteToVeteran(true);
		run(100);
		assertEquals("One of your soldiers is now battle hardened!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theGameIsLostWhenTheLastSoldierFalls() {
		play();
		// Killing all 32 player slots the same way as the enemies above must end the game as lost.
		for (int slot = 0; slot < 32; slot++) {
			Unit soldier = ArmyManager.playerUnits[slot];
			soldier.health = 0;
			soldier.controller.setState(3);
		}
		assertTrue(GameScene.gameOver);
		assertFalse(GameScene.won);
	}
}
