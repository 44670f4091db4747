/*
 * Checks that refreshing the HUD draws each decimal digit of the gold budget and of the player's
 * soldier count with the matching digit texture, and that the same refresh clamps the budget into
 * 0 to 900. Each test sets the static counters directly, calls HudScreen.refreshDisplay() and then
 * reads HudScreen's private static digit sprites by reflection.
 */
package com.a.a.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.android.storm.GameTest;
import com.android.storm.GameTextures;
import com.game.core.army.ArmyManager;
import com.game.core.difficulty.DifficultySettings;
import com.stickycoding.rokon.n;

import org.junit.Test;

import java.lang.reflect.Field;

public class HudTest extends GameTest {
	/**
	 * Returns the texture of a private static OffsetSprite of HudScreen found by field name;
	 * get(null) works only because the field is static, and a renamed field fails here with
	 * NoSuchFieldException.
	 */
	private static n digit(String name) throws Exception {
		Field field = HudScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		return ((OffsetSprite) field.get(null)).rkTexture();
	}

	@Test
	public void theCountersShowTheGoldAndTheSoldiers() throws Exception {
		play();
		DifficultySettings.budget = 305;
		ArmyManager.playerUnitCount = 27;
		HudScreen.refreshDisplay();
		// 305 splits into 3, 0 and 5 for the three budget digits, and 27 into 2 and 7 for the
		// soldier digits.
		assertSame(GameTextures.digitThree, digit("budgetDigitOne"));
		assertSame(GameTextures.digitZero, digit("budgetDigitTwo"));
		assertSame(GameTextures.digitFive, digit("budgetDigitThree"));
		assertSame(GameTextures.digitTwo, digit("firstDigit"));
		assertSame(GameTextures.digitSeven, digit("secondDigit"));
	}

	@Test
	public void goldIsKeptBetweenZeroAndNineHundred() throws Exception {
		play();
		DifficultySettings.budget = 1200;
		HudScreen.refreshDisplay();
		// 1200 is clamped down to 900 and -5 up to 0 by the refresh itself, with no frame run.
		assertEquals(900, DifficultySettings.budget);
		DifficultySettings.budget = -5;
		HudScreen.refreshDisplay();
		assertEquals(0, DifficultySettings.budget);
	}
}
