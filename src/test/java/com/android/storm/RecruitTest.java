/*
 * Drives the barracks through its dialogs: a tap asks soldiers or archers, then offers as many
 * recruits as the losses, the gold and the army cap allow. The tests check the price, the unit
 * count, the budget, the pause while a dialog is up and the achievement reported to the game
 * service.
 */
package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.game.core.army.ArmyManager;
import com.game.core.difficulty.DifficultySettings;
import com.gameservice.GameService;

import org.junit.Test;

public class RecruitTest extends GameTest {
	/** Three of the player's soldiers fall, and the hero, who is no recruit, with them. */
	private void loseThreeSoldiers() {
		// Slots 6, 7 and 8 are soldiers; slot 32 is the hero. Health 0 and controller state 3
		// together are what the game reads as fallen.
		for (int slot : new int[] {6, 7, 8, 32}) {
			ArmyManager.playerUnits[slot].health = 0;
			ArmyManager.playerUnits[slot].controller.setState(3);
		}
	}

	@Test
	public void theBarracksRecruitsSoldiersForGoldAfterLosses() {
		play();
		loseThreeSoldiers();
		// 32 at the start, less the three fallen soldiers.
		assertEquals(29, ArmyManager.playerUnitCount);
		up(1000, 680);
		assertEquals("Recruit soldiers or archers?", dialogText());
		assertTrue(MainActivity.appPaused);
		press(AlertDialog.BUTTON_POSITIVE);
		// Three losses at 20 gold each: 300 - 60 leaves the 240 checked below.
		assertEquals("Recruit 3 soldiers for 60 gold?", dialogText());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(32, ArmyManager.playerUnitCount);
		assertEquals(240, DifficultySettings.budget);
		assertFalse(MainActivity.appPaused);
		assertTrue(GameService.told().contains("achievement 5"));
	}

	@Test
	public void theRecruitCountFollowsTheGoldAndTheArmyCap() {
		play();
		up(1000, 680);
		// With no losses the barracks offers nothing and only has an OK button.
		assertEquals("You have a full army.", dialogText());
		press(AlertDialog.BUTTON_POSITIVE);
		loseThreeSoldiers();
		DifficultySettings.budget = 50;
		up(1000, 680);
		press(AlertDialog.BUTTON_NEGATIVE);
		// 50 gold buys two units at 20 each, not the three lost, so the offer is 2 for 40 and 10
		// gold is left.
		assertEquals("Recruit 2 archers for 40 gold?", dialogText());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(31, ArmyManager.playerUnitCount);
		assertEquals(10, DifficultySettings.budget);
		up(1000, 680);
		// Ten gold is below the 20 one recruit costs.
		assertEquals("Not enough gold to recruit units.", dialogText());
	}
}
