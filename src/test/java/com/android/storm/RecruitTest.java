package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.game.core.army.ArmyManager;
import com.game.core.difficulty.DifficultySettings;

import org.junit.Test;

public class RecruitTest extends GameTest {
	/** Three of the player's soldiers fall. */
	private void loseThreeSoldiers() {
		for (int slot = 6; slot < 9; slot++) {
			ArmyManager.soldierUnits[slot].health = 0;
			ArmyManager.soldierUnits[slot].controller.setState(3);
		}
	}

	@Test
	public void theBarracksRecruitsSoldiersForGoldAfterLosses() {
		play();
		loseThreeSoldiers();
		assertEquals(29, ArmyManager.recruitedSoldiers);
		up(1000, 680);
		assertEquals("Recruit soldiers or archers?", dialogText());
		assertTrue(MainActivity.appPaused);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Recruit 3 soldiers for 60 gold?", dialogText());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(32, ArmyManager.recruitedSoldiers);
		assertEquals(240, DifficultySettings.budget);
		assertFalse(MainActivity.appPaused);
	}
}
