package com.game.core.enemy;

import com.game.core.units.Unit;

public final class EnemyList {
	public static Unit[] enemies = new Unit[0];
	public static int count;
	public static boolean active, heroActive;
	public static int monsterType, monsterTypeAlt;

	public static void spawn() {
	}

	public static void update() {
	}
}
