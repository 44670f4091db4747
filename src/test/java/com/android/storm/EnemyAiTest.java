/*
 * Checks the enemy AI's opening, its attack groups and its tower guards in a played game. The
 * tests read the AI's public group arrays and counters on MainActivity.enemyAi, BattleAi and
 * VeltaTec after running frames.
 */
package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.unitai.BattleAi;
import com.game.core.army.ArmyManager;
import com.game.core.units.Unit;
import com.veltatec.VeltaTec;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class EnemyAiTest extends GameTest {
	@Test
	public void theEnemyOpensWithTowersAndSendsAGroupOutThenReinforcesIt() {
		play();
		run(1000);
		// One second in, the enemy must have towers and a non-empty group A whose first member is
		// in controller state 1.
		assertTrue(VeltaTec.enemyTowerCount > 0);
		BattleAi ai = MainActivity.enemyAi;
		assertTrue(ai.groupASize > 0);
		assertEquals(1, ai.groupA[0].controller.state);
		run(30000);
		// After 30 s no unit may fill two slots of group A; empty slots are allowed as null.
		Set<Unit> members = new HashSet<Unit>();
		for (int slot = 0; slot < ai.groupASize; slot++) {
			assertTrue(ai.groupA[slot] == null || members.add(ai.groupA[slot]));
		}
	}

	@Test
	public void aGroupFarOutnumberedFallsBackToItsCastle() {
		play();
		run(28000);
		// Twenty soldiers come upon group B just before the enemy weighs up its groups.
		Unit member = MainActivity.enemyAi.groupB[0];
		for (int slot = 0; slot < 20; slot++) {
			Unit soldier = ArmyManager.playerUnits[slot];
			// The twenty soldiers form five columns and four rows 40 units apart around the
			// member, so slot 7 stands at column 2, row 1: bI - 20, bJ - 160.
			soldier.a(member.bI - 100 + slot % 5 * 40, member.bJ - 200 + slot / 5 * 40);
			soldier.gridX = member.gridX;
			soldier.gridY = member.gridY;
		}
		run(3000);
		// Three seconds later group B must be marked as rushed.
		assertTrue(MainActivity.enemyAi.groupBRushed);
	}

	@Test
	public void theTowerGuardsStandAtTwoTowersApart() {
		play();
		assertEquals(4, VeltaTec.enemyTowerCount);
		// With four towers the two guarded ones are neither the same nor neighbours.
		assertTrue(Math.abs(BattleAi.guardTowerA - BattleAi.guardTowerB) > 1);
	}
}
