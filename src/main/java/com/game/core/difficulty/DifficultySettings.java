package com.game.core.difficulty;

import com.android.storm.MainActivity;
import com.game.core.army.ArmyManager;
import com.game.core.map.GameConfig;

// Starting budget and credits for the selected difficulty
public final class DifficultySettings {
	
	public static int budget = 0;
	public static int credits = 0;
	
	// Call this when a game begins to apply the settings
	public static void applyDifficulty() {
		// The player's share is overwritten below for difficulty 0, 1 and 2, so it only counts for
		// other difficulty values.
		budget = (ArmyManager.playerUnitCount * 5);
		credits = (ArmyManager.enemyUnitCount * 5);
		
		budget += 4;
		credits += 4;
		
		// Apply difficulty settings
		if (MainActivity.difficulty == 0) {
			credits += 800;
			budget = 300;
		}
		else if (MainActivity.difficulty == 1) {
			// Credits are added to, not replaced: 2 enemy units on difficulty 1 give 10 + 4 + 1200 =
			// 1214.
			credits += 1200;
			budget = 200;
		}
		else if (MainActivity.difficulty == 2) {
			credits += 1600;
			budget = 200;
		}
		
		// Bonus credits when option 3 is set to 12
		if (GameConfig.buildingSlots[3] == 12) credits += 300;
				
		// Preset start values override everything above
		if (MainActivity.presetResources) {
			budget = GameConfig.startBudget;
			credits = GameConfig.startCredits;	
		}
	}
	
	// Trigger the garbage collector
	public static void collectGarbage() {
		System.gc();
	}

}
