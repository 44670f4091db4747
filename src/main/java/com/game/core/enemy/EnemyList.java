package com.game.core.enemy;

import com.a.a.hud.OverlayManager;
import com.a.a.unitai.ArmyController;
import com.android.storm.GameScene;
import com.android.storm.GameTextures;
import com.game.core.army.ArmyManager;
import com.game.core.map.GameConfig;
import com.game.core.sprite.SpawnPoint;
import com.game.core.units.SpritePool;
import com.game.core.units.Unit;
import com.stickycoding.rokon.n;

/**
 * The monsters (faction 3): a lair of them at the relic site, away from both castles. They fight the
 * player's units that come near, or the enemy's while the player holds the Monster Stone, and walk
 * back to the lair when they stand idle away from it.
 */
public final class EnemyList {
	/** Frames of the attack and dead strips of monster kinds 0 to 2, as GameTextures loads them. */
	private static final int[] ATTACK_FRAMES = {13, 13, 9};
	private static final int[] DEAD_FRAMES = {17, 13, 12};
	public static Unit[] monsters = new Unit[0];
	public static int count;
	/** Monsters exist; monstersAllied: the player holds the Monster Stone, so they fight for him. */
	public static boolean active, monstersAllied;
	/** Texture kinds (0 to 2) of the first and of the second half of the monsters. */
	public static int monsterType, monsterTypeAlt = 1;
	/** Each monster's place in the lair, and whether it is walking back there. */
	private static int[] lairX, lairY;
	private static boolean[] returning;

	/** Takes six free pool units as monsters, three of each kind, in a row below the relic. */
	public static void spawn() {
		SpawnPoint relic = (SpawnPoint) GameConfig.spawnPoints.get(GameConfig.spawnPoints.size() - 1);
		count = 6;
		monsters = new Unit[count];
		lairX = new int[count];
		lairY = new int[count];
		returning = new boolean[count];
		for (int i = 0; i < count; i++) {
			boolean alt = i >= count / 2;
			int kind = alt ? monsterTypeAlt : monsterType;
			n idle = alt ? GameTextures.monsterSet2IdleDownRight : GameTextures.monsterSet1IdleDownRight;
			lairX[i] = relic.col * 800 + 150 + i * 100;
			lairY[i] = relic.row * 480 + 380;
			Unit monster = SpritePool.spawn(relic.col, relic.row, lairX[i], lairY[i], idle.f(), idle.g(), idle);
			monster.controller = new ArmyController(monster);
			monster.faction = 3;
			monster.frameCount = 9;
			monster.idleLeft = alt ? GameTextures.monsterSet2IdleLeft : GameTextures.monsterSet1IdleLeft;
			monster.idleRight = alt ? GameTextures.monsterSet2IdleRight : GameTextures.monsterSet1IdleRight;
			monster.idleUp = alt ? GameTextures.monsterSet2IdleUp : GameTextures.monsterSet1IdleUp;
			monster.idleDown = alt ? GameTextures.monsterSet2IdleDown : GameTextures.monsterSet1IdleDown;
			monster.idleUpLeft = alt ? GameTextures.monsterSet2IdleUpLeft : GameTextures.monsterSet1IdleUpLeft;
			monster.idleDownLeft = alt ? GameTextures.monsterSet2IdleDownLeft : GameTextures.monsterSet1IdleDownLeft;
			monster.idleUpRight = alt ? GameTextures.monsterSet2IdleUpRight : GameTextures.monsterSet1IdleUpRight;
			monster.idleDownRight = idle;
			monster.walkFrames = 8;
			monster.walkLeft = alt ? GameTextures.monsterSet2WalkLeft : GameTextures.monsterSet1WalkLeft;
			monster.walkRight = alt ? GameTextures.monsterSet2WalkRight : GameTextures.monsterSet1WalkRight;
			monster.walkUp = alt ? GameTextures.monsterSet2WalkUp : GameTextures.monsterSet1WalkUp;
			monster.walkDown = alt ? GameTextures.monsterSet2WalkDown : GameTextures.monsterSet1WalkDown;
			monster.walkUpLeft = alt ? GameTextures.monsterSet2WalkUpLeft : GameTextures.monsterSet1WalkUpLeft;
			monster.walkDownLeft = alt ? GameTextures.monsterSet2WalkDownLeft : GameTextures.monsterSet1WalkDownLeft;
			monster.walkUpRight = alt ? GameTextures.monsterSet2WalkUpRight : GameTextures.monsterSet1WalkUpRight;
			monster.walkDownRight = alt ? GameTextures.monsterSet2WalkDownRight : GameTextures.monsterSet1WalkDownRight;
			monster.runFrames = 8;
			monster.runLeft = alt ? GameTextures.monsterSet2RunLeft : GameTextures.monsterSet1RunLeft;
			monster.runRight = alt ? GameTextures.monsterSet2RunRight : GameTextures.monsterSet1RunRight;
			monster.runUp = alt ? GameTextures.monsterSet2RunUp : GameTextures.monsterSet1RunUp;
			monster.runDown = alt ? GameTextures.monsterSet2RunDown : GameTextures.monsterSet1RunDown;
			monster.runUpLeft = alt ? GameTextures.monsterSet2RunUpLeft : GameTextures.monsterSet1RunUpLeft;
			monster.runDownLeft = alt ? GameTextures.monsterSet2RunDownLeft : GameTextures.monsterSet1RunDownLeft;
			monster.runUpRight = alt ? GameTextures.monsterSet2RunUpRight : GameTextures.monsterSet1RunUpRight;
			monster.runDownRight = alt ? GameTextures.monsterSet2RunDownRight : GameTextures.monsterSet1RunDownRight;
			monster.attackFrames = ATTACK_FRAMES[kind];
			monster.attackLeft = alt ? GameTextures.monsterSet2AttackLeft : GameTextures.monsterSet1AttackLeft;
			monster.attackRight = alt ? GameTextures.monsterSet2AttackRight : GameTextures.monsterSet1AttackRight;
			monster.attackUp = alt ? GameTextures.monsterSet2AttackUp : GameTextures.monsterSet1AttackUp;
			monster.attackDown = alt ? GameTextures.monsterSet2AttackDown : GameTextures.monsterSet1AttackDown;
			monster.attackUpLeft = alt ? GameTextures.monsterSet2AttackUpLeft : GameTextures.monsterSet1AttackUpLeft;
			monster.attackDownLeft = alt ? GameTextures.monsterSet2AttackDownLeft
					: GameTextures.monsterSet1AttackDownLeft;
			monster.attackUpRight = alt ? GameTextures.monsterSet2AttackUpRight : GameTextures.monsterSet1AttackUpRight;
			monster.attackDownRight = alt ? GameTextures.monsterSet2AttackDownRight
					: GameTextures.monsterSet1AttackDownRight;
			monster.flinchFrames = 9;
			monster.flinchLeft = alt ? GameTextures.monsterSet2FlinchLeft : GameTextures.monsterSet1FlinchLeft;
			monster.flinchRight = alt ? GameTextures.monsterSet2FlinchRight : GameTextures.monsterSet1FlinchRight;
			monster.flinchUp = alt ? GameTextures.monsterSet2FlinchUp : GameTextures.monsterSet1FlinchUp;
			monster.flinchDown = alt ? GameTextures.monsterSet2FlinchDown : GameTextures.monsterSet1FlinchDown;
			monster.flinchUpLeft = alt ? GameTextures.monsterSet2FlinchUpLeft : GameTextures.monsterSet1FlinchUpLeft;
			monster.flinchDownLeft = alt ? GameTextures.monsterSet2FlinchDownLeft
					: GameTextures.monsterSet1FlinchDownLeft;
			monster.flinchUpRight = alt ? GameTextures.monsterSet2FlinchUpRight : GameTextures.monsterSet1FlinchUpRight;
			monster.flinchDownRight = alt ? GameTextures.monsterSet2FlinchDownRight
					: GameTextures.monsterSet1FlinchDownRight;
			monster.deadFrames = DEAD_FRAMES[kind];
			monster.deadLeft = alt ? GameTextures.monsterSet2DeadLeft : GameTextures.monsterSet1DeadLeft;
			monster.deadRight = alt ? GameTextures.monsterSet2DeadRight : GameTextures.monsterSet1DeadRight;
			monster.deadUp = alt ? GameTextures.monsterSet2DeadUp : GameTextures.monsterSet1DeadUp;
			monster.deadDown = alt ? GameTextures.monsterSet2DeadDown : GameTextures.monsterSet1DeadDown;
			monster.deadUpLeft = alt ? GameTextures.monsterSet2DeadUpLeft : GameTextures.monsterSet1DeadUpLeft;
			monster.deadDownLeft = alt ? GameTextures.monsterSet2DeadDownLeft : GameTextures.monsterSet1DeadDownLeft;
			monster.deadUpRight = alt ? GameTextures.monsterSet2DeadUpRight : GameTextures.monsterSet1DeadUpRight;
			monster.deadDownRight = alt ? GameTextures.monsterSet2DeadDownRight : GameTextures.monsterSet1DeadDownRight;
			monster.initSprite();
			monster.controller.minDamage = 4;
			monster.controller.damageRange = 8;
			// Grey on the minimap, as the buildings nobody holds.
			monster.baseRed = 0.6f;
			monster.baseGreen = 0.6f;
			monster.baseBlue = 0.6f;
			monster.layer = 3;
			monster.bB = 0.8f;
			OverlayManager.addSprite(monster, true, true, false);
			monsters[i] = monster;
		}
		active = true;
	}

	/**
	 * Per frame, after ArmyManager.updateBattle: the foes of the monsters (the player's units, or the
	 * enemy's while monstersAllied) fight the nearest monster within 676 px, each monster without a target
	 * takes the nearest foe within 676 px, and a monster idle away from its place walks back to it.
	 */
	public static void update() {
		Unit[] foes = monstersAllied ? ArmyManager.enemyUnits : ArmyManager.playerUnits;
		for (int i = 0; i < foes.length; i++) {
			Unit foe = foes[i];
			if (foe.active && foe.controller.state != 3 && foe.controller.targetIndex == -1 && !foe.forceIdle) {
				target(foe.controller, nearest(foe, monsters));
			}
		}
		for (int i = 0; i < count; i++) {
			Unit monster = monsters[i];
			ArmyController controller = monster.controller;
			if (!monster.active || controller.state == 3) {
				continue;
			}
			if (controller.targetIndex == -1 && !monster.forceIdle) {
				target(controller, nearest(monster, foes));
			}
			if (controller.targetIndex == -1 && controller.state == 0 && !monstersAllied) {
				walkHome(i);
			} else {
				returning[i] = false;
			}
		}
	}

	/** The living unit of units nearest to unit, less than 676 px away (x plus y), or null. */
	private static Unit nearest(Unit unit, Unit[] units) {
		Unit best = null;
		float bestDistance = 676f;
		for (int i = 0; i < units.length; i++) {
			Unit other = units[i];
			float distance = Math.abs(other.bI - unit.bI) + Math.abs(other.bJ - unit.bJ);
			if (other.active && other.controller.state != 3 && distance < bestDistance) {
				best = other;
				bestDistance = distance;
			}
		}
		return best;
	}

	/** Gives controller the foe to fight; null leaves it as it is. */
	private static void target(ArmyController controller, Unit foe) {
		if (foe != null) {
			controller.targetIndex = foe.id;
			if (controller.lockedTargetIndex != foe.id) {
				controller.offsetRolled = false;
			}
		}
	}

	/**
	 * One step of monster i straight towards its place, walking in the strip of its heading; there it
	 * stands in its idle pose. The controller stops any walk of a monster without a target, so the
	 * step is made here.
	 */
	private static void walkHome(int i) {
		Unit monster = monsters[i];
		if (monster.isAt(lairX[i], lairY[i], false)) {
			if (returning[i]) {
				returning[i] = false;
				monster.a(monster.idleDown);
				monster.a(monster.frameCount - 1, monster.animDelay, false);
			}
			return;
		}
		float dx = lairX[i] - monster.bI;
		float dy = lairY[i] - monster.bJ;
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		if (!returning[i] || !monster.animating) {
			returning[i] = true;
			// The eight headings of ArmyController: under 0.33 of the way up or down is sideways.
			float ratio = dy / distance;
			n walk;
			if (ratio < -0.66f) {
				walk = monster.walkUp;
			} else if (ratio > 0.66f) {
				walk = monster.walkDown;
			} else if (ratio < -0.33f) {
				walk = dx < 0 ? monster.walkUpLeft : monster.walkUpRight;
			} else if (ratio > 0.33f) {
				walk = dx < 0 ? monster.walkDownLeft : monster.walkDownRight;
			} else {
				walk = dx < 0 ? monster.walkLeft : monster.walkRight;
			}
			monster.a(walk);
			monster.a(monster.walkFrames - 1, monster.walkDuration, true);
		}
		float step = monster.walkSpeed * GameScene.frameDelta / distance;
		monster.bI += dx * step;
		monster.bJ += dy * step;
		monster.gridX = (int) monster.bI / 800;
		monster.gridY = (int) monster.bJ / 480;
	}
}
