package com.game.core.control;

import com.android.storm.GameScene;
import com.android.storm.MainActivity;

public final class Controller {
	public static int minutesPlayed, enemiesKilled, totalEnemiesKilled, monstersKilled, totalMonstersKilled;
	public static int goldEarned, goldCollected, bountyCollected, experienceGained, heroesLost, unitsLost,
			soldiersLost, healersLost, soldiersRecruited, clericsRecruited, veteransCreated, repairCount, hitCount,
			missCount, battleCount;
	public static int playerDamage, enemyDamage, soldierDamage, archerDamage, veteranDamage, veteranDamageExtra,
			veteranAccuracy, veteranBonus, vsSoldierBonus, vsArcherBonus, playerDefenseBonus, enemyDefenseBonus,
			discountAmount;
	public static float speedBonus;
	public static boolean playerSpeedFlag, enemySpeedFlag, playerAttackSpeedFlag, enemyAttackSpeedFlag;
	public static int institutionFlag, dungeonFlag, monsterFlag, throneFlag, handFlag;
	public static int selectedSlot;

	public static void refresh() {
	}

	public static void update() {
	}

	public static void updateHud(boolean show) {
	}

	public static boolean handleTouch(float x, float y, MainActivity activity, GameScene scene, boolean query) {
		return false;
	}

	public static void recordVictory() {
	}

	public static void saveVictory() {
	}
}
