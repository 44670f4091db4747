/*
 * Holds a set of 90 reusable Unit objects and restores battle state from a saved stream. The
 * constructor builds the list, adds every unit to layer 4 of its GameScene and resets the shared
 * cleric counters; spawn then hands out the first idle unit, and get indexes the list directly.
 * loadState does not touch this list: it reads one of two inputs value by value into the
 * ArmyManager player and enemy arrays, the enemy AI group state and the BattleAi counters, then
 * refills the enemy group arrays. release tears down every unit's parts and drops the list, after
 * which get and spawn have no list until a new pool is constructed.
 */
package com.game.core.units;

import com.a.a.hud.FollowSprite;
import com.a.a.hud.OverlayManager;
import com.game.core.map.GameConfig;
import com.game.core.army.ArmyManager;
import com.a.a.unitai.BattleAi;
import com.game.core.view.ViewState;
import com.android.storm.GameScene;
import com.android.storm.GameTextures;
import com.android.storm.MainActivity;
import com.stickycoding.rokon.n;

import java.util.ArrayList;

/**
 * All pool state lives in static fields, so every instance shares one list and one set of
 * counters; building a second SpritePool replaces the list the static methods use and adds a fresh
 * set of units to the new scene.
 */
public final class SpritePool {
	/**
	 * Raw list of Unit objects, filled only by initPool; index i holds the unit whose id is i. It
	 * is null before the first pool is built and again after release, and both get and spawn
	 * dereference it without checking.
	 */
	public static ArrayList sprites;
	private static int counter = 0;

	/**
	 * These three statics are reset to 8, 4 and 8 whenever a pool is constructed; loadState can
	 * then overwrite clericCount and enemyClericCount.
	 */
	public static int maxClerics = 8;
	public static int clericCount = 4;
	public static int enemyClericCount = 8;
	/**
	 * Scene that initPool adds each unit to; release sets it to null so the pool no longer refers
	 * to the scene.
	 */
	private GameScene owner;

	/**
	 * Because the counters are static, constructing a pool also discards any values an earlier
	 * loadState wrote into clericCount and enemyClericCount, so loadState has to run after
	 * construction for the saved values to stay.
	 */
	public SpritePool(GameScene scene) {
		// owner must be set before initPool runs, because initPool calls owner.addToLayer for each
		// unit; with the two lines swapped, the first addToLayer call would be made on a null
		// owner.
		owner = scene;
		initPool();
		SpritePool.maxClerics = 8;
		SpritePool.clericCount = 4;
		SpritePool.enemyClericCount = 8;
	}

	/**
	 * Direct index into sprites with a cast to Unit and no range check, so i must lie in 0 to 89
	 * for a freshly built pool, and any call after release throws because sprites is null. Since
	 * initPool gives each unit an id equal to its index, get(k).id is k.
	 */
	public static Unit get(int i) {
		return (Unit) sprites.get(i);
	}

	/**
	 * Takes the first unit not in use, sets its grid cell, position and size, and activates
	 * it. If every unit is in use, the loop ends without break and the last unit examined is
	 * returned unchanged; with an empty list the result is null.
	 */
	public static Unit spawn(int gx, int gy, float px, float py, int width, int height, n texture) {
		// unit starts as null so that an empty list returns null; each pass overwrites it, which
		// is also why a list with no idle unit returns its last element.
		Unit unit = null;
		for (int i = 0; i < sprites.size(); i++) {
			unit = (Unit) sprites.get(i);
			// The search is first-fit in list order, so idle units with lower ids are handed out
			// first. Example: with units 0 and 1 active and unit 2 idle, the loop skips two
			// entries and configures unit 2.
			if (unit.active) continue;

			// The grid cell gx, gy and the position px, py are stored separately; nothing here
			// checks that they agree with each other.
			unit.gridX = gx;
			unit.gridY = gy;
			unit.setPosition(px, py);
			unit.setBaseX(width);
			unit.setBaseY(height);
			// With a null texture the unit keeps whatever texture it had before.
			if (texture != null) {
				unit.a(texture);
			}
			// activate comes after the cell, position, size and optional texture have been
			// applied, and the break then stops the search, so one call configures at most one
			// idle unit.
			unit.activate();
			break;
		}
		return unit;
	}

	/**
	 * Restores both unit pools, the two enemy group states and the BattleAi counters from a save,
	 * then rebuilds the enemy group lists. The values are read one after another with no tags or
	 * lengths, so the order of reads here is the file layout: poolCount, clericCount, enemyClericCount,
	 * playerUnitCount, poolCount player records, enemyUnitCount, poolCount enemy records,
	 * group A, group B, then the BattleAi fields. Any change to a read must be matched by the
	 * writer of the save, or every later value is taken from the wrong position.
	 */
	public static void loadState() {
		// Nothing is loaded unless MainActivity.resumed is true; otherwise the method returns
		// before even the group rebuild at the end, leaving groupA and groupB as they were.
		if (!MainActivity.resumed) return;
		// With at least one save present but both primaryInput and secondaryInput null, neither
		// branch reads anything, yet the group rebuild below still runs on the current enemyUnits.
		if (GameConfig.primarySave == null && GameConfig.secondarySave == null) return;

		// primaryInput wins whenever it is non-null, even if reading it fails; secondaryInput is
		// read only when primaryInput is null. In either branch an exception from any read, array
		// index or cast jumps to the empty catch, so values read so far stay applied, the rest
		// keep their earlier contents, and execution continues to the group rebuild.
		if (GameConfig.primaryInput != null) {
			try {
				// poolCount is the first value and bounds both record loops. Worked size: with
				// poolCount 2, no routes and every enemy target column stored as its sentinel, the
				// stream holds 4 header values, 2 x 13 player values, 1 enemy count, 2 x 15 enemy
				// values and 13 trailing AI values, 74 in all.
				int poolCount = GameConfig.primaryInput.read();
				// Only clericCount and enemyClericCount are restored from the save. maxClerics keeps the
				// value set in the constructor.
				clericCount = GameConfig.primaryInput.read();
				enemyClericCount = GameConfig.primaryInput.read();
				// playerUnitCount is stored for use elsewhere but bounds nothing here; the player
				// loop always runs poolCount times.
				ArmyManager.playerUnitCount = GameConfig.primaryInput.read();

				// The same poolCount bounds both the player loop and the enemy loop, so a save
				// always holds equally many records of each side. poolCount must not exceed the
				// length of playerUnits or enemyUnits; an index past the end throws, and the
				// catch below ends the load at that point.
				for (int i = 0; i < poolCount; i++) {
					// A type outside 0 to 2 matches no branch, so the slot keeps its previous
					// flags, textures, size and tints, but the common fields after the branches
					// are still read, which keeps the stream aligned for the next record.
					int unitType = GameConfig.primaryInput.read();
					// type 0=BlueSoldier, type 1=Cleric, type 2=Archer

					if (unitType == 0) {
						// BlueSoldier
						ArmyManager.playerUnits[i].isCleric = false;
						ArmyManager.playerUnits[i].isArcher = false;
						// frameCount, walkFrames and runFrames are the same for all three player
						// types (9, 8 and 8); the types differ only in attackFrames, flinchFrames
						// and deadFrames.
						ArmyManager.playerUnits[i].frameCount = 9;
						ArmyManager.playerUnits[i].idleUpLeft = GameTextures.blueSoldierIdleUpLeft;
						ArmyManager.playerUnits[i].idleDownLeft = GameTextures.blueSoldierIdleDownLeft;
						ArmyManager.playerUnits[i].idleUpRight = GameTextures.blueSoldierIdleUpRight;
						ArmyManager.playerUnits[i].idleDownRight = GameTextures.blueSoldierIdleDownRight;
						ArmyManager.playerUnits[i].idleLeft = GameTextures.blueSoldierIdleLeft;
						ArmyManager.playerUnits[i].idleRight = GameTextures.blueSoldierIdleRight;
						ArmyManager.playerUnits[i].idleDown = GameTextures.blueSoldierIdleDown;
						ArmyManager.playerUnits[i].idleUp = GameTextures.blueSoldierIdleUp;
						ArmyManager.playerUnits[i].walkFrames = 8;
						ArmyManager.playerUnits[i].walkLeft = GameTextures.blueSoldierWalkLeft;
						ArmyManager.playerUnits[i].walkRight = GameTextures.blueSoldierWalkRight;
						ArmyManager.playerUnits[i].walkDown = GameTextures.blueSoldierWalkDown;
						ArmyManager.playerUnits[i].walkUp = GameTextures.blueSoldierWalkUp;
						ArmyManager.playerUnits[i].walkUpLeft = GameTextures.blueSoldierWalkUpLeft;
						ArmyManager.playerUnits[i].walkDownLeft = GameTextures.blueSoldierWalkDownLeft;
						ArmyManager.playerUnits[i].walkUpRight = GameTextures.blueSoldierWalkUpRight;
						ArmyManager.playerUnits[i].walkDownRight = GameTextures.blueSoldierWalkDownRight;
						ArmyManager.playerUnits[i].runFrames = 8;
						ArmyManager.playerUnits[i].runLeft = GameTextures.blueSoldierRunLeft;
						ArmyManager.playerUnits[i].runRight = GameTextures.blueSoldierRunRight;
						ArmyManager.playerUnits[i].runDown = GameTextures.blueSoldierRunDown;
						ArmyManager.playerUnits[i].runUp = GameTextures.blueSoldierRunUp;
						ArmyManager.playerUnits[i].runUpLeft = GameTextures.blueSoldierRunUpLeft;
						ArmyManager.playerUnits[i].runDownLeft = GameTextures.blueSoldierRunDownLeft;
						ArmyManager.playerUnits[i].runUpRight = GameTextures.blueSoldierRunUpRight;
						ArmyManager.playerUnits[i].runDownRight = GameTextures.blueSoldierRunDownRight;
						// Player attack animations use 13 frames for soldiers and clerics and 12
						// for archers. Each count sits beside its eight direction textures, so a
						// change to a sheet means changing the count in both the primary and the
						// secondary branch.
						ArmyManager.playerUnits[i].attackFrames = 13;
						ArmyManager.playerUnits[i].attackLeft = GameTextures.blueSoldierAttackLeft;
						ArmyManager.playerUnits[i].attackRight = GameTextures.blueSoldierAttackRight;
						ArmyManager.playerUnits[i].attackDown = GameTextures.blueSoldierAttackDown;
						ArmyManager.playerUnits[i].attackUp = GameTextures.blueSoldierAttackUp;
						ArmyManager.playerUnits[i].attackUpLeft = GameTextures.blueSoldierAttackUpLeft;
						ArmyManager.playerUnits[i].attackDownLeft = GameTextures.blueSoldierAttackDownLeft;
						ArmyManager.playerUnits[i].attackUpRight = GameTextures.blueSoldierAttackUpRight;
						ArmyManager.playerUnits[i].attackDownRight = GameTextures.blueSoldierAttackDownRight;
						// Player flinch frames are 9 for soldiers and clerics and 8 for archers;
						// dead frames are 9 for soldiers and 13 for clerics and archers.
						ArmyManager.playerUnits[i].flinchFrames = 9;
						ArmyManager.playerUnits[i].flinchLeft = GameTextures.blueSoldierFlinchLeft;
						ArmyManager.playerUnits[i].flinchRight = GameTextures.blueSoldierFlinchRight;
						ArmyManager.playerUnits[i].flinchUp = GameTextures.blueSoldierFlinchUp;
						ArmyManager.playerUnits[i].flinchDown = GameTextures.blueSoldierFlinchDown;
						ArmyManager.playerUnits[i].flinchUpLeft = GameTextures.blueSoldierFlinchUpLeft;
						ArmyManager.playerUnits[i].flinchDownLeft = GameTextures.blueSoldierFlinchDownLeft;
						ArmyManager.playerUnits[i].flinchUpRight = GameTextures.blueSoldierFlinchUpRight;
						ArmyManager.playerUnits[i].flinchDownRight = GameTextures.blueSoldierFlinchDownRight;
						ArmyManager.playerUnits[i].deadFrames = 9;
						ArmyManager.playerUnits[i].deadLeft = GameTextures.blueSoldierDeadLeft;
						ArmyManager.playerUnits[i].deadRight = GameTextures.blueSoldierDeadRight;
						ArmyManager.playerUnits[i].deadDown = GameTextures.blueSoldierDeadDown;
						ArmyManager.playerUnits[i].deadUp = GameTextures.blueSoldierDeadUp;
						ArmyManager.playerUnits[i].deadUpLeft = GameTextures.blueSoldierDeadUpLeft;
						ArmyManager.playerUnits[i].deadDownLeft = GameTextures.blueSoldierDeadDownLeft;
						ArmyManager.playerUnits[i].deadUpRight = GameTextures.blueSoldierDeadUpRight;
						ArmyManager.playerUnits[i].deadDownRight = GameTextures.blueSoldierDeadDownRight;
						// Soldiers and archers take unitSpriteWidth and unitSpriteHeight as their base values.
						// Clerics, on both sides, use the same values plus 4.
						ArmyManager.playerUnits[i].setBaseX(ArmyManager.unitSpriteWidth);
						ArmyManager.playerUnits[i].setBaseY(ArmyManager.unitSpriteHeight);
						// Soldier and archer hit boxes are 20 by 14, the cleric's 22 by 15. The
						// enemy branches assign neither field, so enemy slots keep whatever
						// hitWidth and hitHeight they already had.
						ArmyManager.playerUnits[i].hitWidth = 20f;
						ArmyManager.playerUnits[i].hitHeight = 14f;
						// The soldier branch sets only the overlay tint. It leaves baseRed,
						// baseGreen, baseBlue and the unit tint as the slot last had them.
						ArmyManager.playerUnits[i].selectionEffect.g(1.0f);
						ArmyManager.playerUnits[i].selectionEffect.h(1.0f);
						ArmyManager.playerUnits[i].selectionEffect.i(1.0f);
						// bB gets 0.9 in all three player branches, and no enemy branch touches
						// selectionEffect at all.
						ArmyManager.playerUnits[i].selectionEffect.bB = 0.9f;
					} else if (unitType == 1) {
						// Cleric
						ArmyManager.playerUnits[i].isCleric = true;
						ArmyManager.playerUnits[i].isArcher = false;
						ArmyManager.playerUnits[i].frameCount = 9;
						ArmyManager.playerUnits[i].idleUpLeft = GameTextures.playerClericIdleUpLeft;
						ArmyManager.playerUnits[i].idleDownLeft = GameTextures.playerClericIdleDownLeft;
						ArmyManager.playerUnits[i].idleUpRight = GameTextures.playerClericIdleUpRight;
						ArmyManager.playerUnits[i].idleDownRight = GameTextures.playerClericIdleDownRight;
						ArmyManager.playerUnits[i].idleLeft = GameTextures.playerClericIdleLeft;
						ArmyManager.playerUnits[i].idleRight = GameTextures.playerClericIdleRight;
						ArmyManager.playerUnits[i].idleDown = GameTextures.playerClericIdleDown;
						ArmyManager.playerUnits[i].idleUp = GameTextures.playerClericIdleUp;
						ArmyManager.playerUnits[i].walkFrames = 8;
						ArmyManager.playerUnits[i].walkLeft = GameTextures.playerClericWalkLeft;
						ArmyManager.playerUnits[i].walkRight = GameTextures.playerClericWalkRight;
						ArmyManager.playerUnits[i].walkDown = GameTextures.playerClericWalkDown;
						ArmyManager.playerUnits[i].walkUp = GameTextures.playerClericWalkUp;
						ArmyManager.playerUnits[i].walkUpLeft = GameTextures.playerClericWalkUpLeft;
						ArmyManager.playerUnits[i].walkDownLeft = GameTextures.playerClericWalkDownLeft;
						ArmyManager.playerUnits[i].walkUpRight = GameTextures.playerClericWalkUpRight;
						ArmyManager.playerUnits[i].walkDownRight = GameTextures.playerClericWalkDownRight;
						ArmyManager.playerUnits[i].runFrames = 8;
						ArmyManager.playerUnits[i].runLeft = GameTextures.playerClericRunLeft;
						ArmyManager.playerUnits[i].runRight = GameTextures.playerClericRunRight;
						ArmyManager.playerUnits[i].runDown = GameTextures.playerClericRunDown;
						ArmyManager.playerUnits[i].runUp = GameTextures.playerClericRunUp;
						ArmyManager.playerUnits[i].runUpLeft = GameTextures.playerClericRunUpLeft;
						ArmyManager.playerUnits[i].runDownLeft = GameTextures.playerClericRunDownLeft;
						ArmyManager.playerUnits[i].runUpRight = GameTextures.playerClericRunUpRight;
						ArmyManager.playerUnits[i].runDownRight = GameTextures.playerClericRunDownRight;
						ArmyManager.playerUnits[i].attackFrames = 13;
						ArmyManager.playerUnits[i].attackLeft = GameTextures.playerClericAttackLeft;
						ArmyManager.playerUnits[i].attackRight = GameTextures.playerClericAttackRight;
						ArmyManager.playerUnits[i].attackDown = GameTextures.playerClericAttackDown;
						ArmyManager.playerUnits[i].attackUp = GameTextures.playerClericAttackUp;
						ArmyManager.playerUnits[i].attackUpLeft = GameTextures.playerClericAttackUpLeft;
						ArmyManager.playerUnits[i].attackDownLeft = GameTextures.playerClericAttackDownLeft;
						ArmyManager.playerUnits[i].attackUpRight = GameTextures.playerClericAttackUpRight;
						ArmyManager.playerUnits[i].attackDownRight = GameTextures.playerClericAttackDownRight;
						ArmyManager.playerUnits[i].flinchFrames = 9;
						ArmyManager.playerUnits[i].flinchLeft = GameTextures.playerClericFlinchLeft;
						ArmyManager.playerUnits[i].flinchRight = GameTextures.playerClericFlinchRight;
						ArmyManager.playerUnits[i].flinchUp = GameTextures.playerClericFlinchUp;
						ArmyManager.playerUnits[i].flinchDown = GameTextures.playerClericFlinchDown;
						ArmyManager.playerUnits[i].flinchUpLeft = GameTextures.playerClericFlinchUpLeft;
						ArmyManager.playerUnits[i].flinchDownLeft = GameTextures.playerClericFlinchDownLeft;
						ArmyManager.playerUnits[i].flinchUpRight = GameTextures.playerClericFlinchUpRight;
						ArmyManager.playerUnits[i].flinchDownRight = GameTextures.playerClericFlinchDownRight;
						ArmyManager.playerUnits[i].deadFrames = 13;
						ArmyManager.playerUnits[i].deadLeft = GameTextures.playerClericDeadLeft;
						ArmyManager.playerUnits[i].deadRight = GameTextures.playerClericDeadRight;
						ArmyManager.playerUnits[i].deadDown = GameTextures.playerClericDeadDown;
						ArmyManager.playerUnits[i].deadUp = GameTextures.playerClericDeadUp;
						ArmyManager.playerUnits[i].deadUpLeft = GameTextures.playerClericDeadUpLeft;
						ArmyManager.playerUnits[i].deadDownLeft = GameTextures.playerClericDeadDownLeft;
						ArmyManager.playerUnits[i].deadUpRight = GameTextures.playerClericDeadUpRight;
						ArmyManager.playerUnits[i].deadDownRight = GameTextures.playerClericDeadDownRight;
						// castFrames and the eight cast textures are assigned only for clerics; a
						// slot loaded as a soldier or archer keeps the cast values of whatever
						// type it held before.
						ArmyManager.playerUnits[i].castFrames = 13;
						ArmyManager.playerUnits[i].castLeft = GameTextures.playerClericCastLeft;
						ArmyManager.playerUnits[i].castRight = GameTextures.playerClericCastRight;
						ArmyManager.playerUnits[i].castDown = GameTextures.playerClericCastDown;
						ArmyManager.playerUnits[i].castUp = GameTextures.playerClericCastUp;
						ArmyManager.playerUnits[i].castUpLeft = GameTextures.playerClericCastUpLeft;
						ArmyManager.playerUnits[i].castDownLeft = GameTextures.playerClericCastDownLeft;
						ArmyManager.playerUnits[i].castUpRight = GameTextures.playerClericCastUpRight;
						ArmyManager.playerUnits[i].castDownRight = GameTextures.playerClericCastDownRight;
						// Cleric size example: with unitSpriteWidth 24 and unitSpriteHeight 32,
						// setBaseX gets 28 and setBaseY gets 36, while a soldier or archer in the
						// same save gets 24 and 32.
						ArmyManager.playerUnits[i].setBaseX(ArmyManager.unitSpriteWidth + 4);
						ArmyManager.playerUnits[i].setBaseY(ArmyManager.unitSpriteHeight + 4);
						ArmyManager.playerUnits[i].hitWidth = 22f;
						ArmyManager.playerUnits[i].hitHeight = 15f;
						// The plain baseRed, baseGreen and baseBlue fields and the unit
						// tint are set to the same values together, so the two stay in step.
						ArmyManager.playerUnits[i].baseRed = 0.0f;
						ArmyManager.playerUnits[i].baseGreen = 1.0f;
						ArmyManager.playerUnits[i].baseBlue = 1.0f;
						ArmyManager.playerUnits[i].g(0.0f);
						ArmyManager.playerUnits[i].h(1.0f);
						ArmyManager.playerUnits[i].i(1.0f);
						// selectionEffect receives 0.5, 1.0, 1.0 through g, h and i for clerics,
						// 1.0, 1.0, 1.0 for soldiers and 0.5, 1.0, 0.5 for archers, so the three
						// player types differ only in the first and third values.
						ArmyManager.playerUnits[i].selectionEffect.g(0.5f);
						ArmyManager.playerUnits[i].selectionEffect.h(1.0f);
						ArmyManager.playerUnits[i].selectionEffect.i(1.0f);
						ArmyManager.playerUnits[i].selectionEffect.bB = 0.9f;
						// Clerics of both sides are loaded with their mover disabled. Soldier and
						// archer branches leave controller.enabled untouched.
						ArmyManager.playerUnits[i].controller.enabled = false;
					} else if (unitType == 2) {
						// Archer
						ArmyManager.playerUnits[i].isCleric = false;
						ArmyManager.playerUnits[i].isArcher = true;
						ArmyManager.playerUnits[i].frameCount = 9;
						ArmyManager.playerUnits[i].idleUpLeft = GameTextures.playerArcherIdleUpLeft;
						ArmyManager.playerUnits[i].idleDownLeft = GameTextures.playerArcherIdleDownLeft;
						ArmyManager.playerUnits[i].idleUpRight = GameTextures.playerArcherIdleUpRight;
						ArmyManager.playerUnits[i].idleDownRight = GameTextures.playerArcherIdleDownRight;
						ArmyManager.playerUnits[i].idleLeft = GameTextures.playerArcherIdleLeft;
						ArmyManager.playerUnits[i].idleRight = GameTextures.playerArcherIdleRight;
						ArmyManager.playerUnits[i].idleDown = GameTextures.playerArcherIdleDown;
						ArmyManager.playerUnits[i].idleUp = GameTextures.playerArcherIdleUp;
						ArmyManager.playerUnits[i].walkFrames = 8;
						ArmyManager.playerUnits[i].walkLeft = GameTextures.playerArcherWalkLeft;
						ArmyManager.playerUnits[i].walkRight = GameTextures.playerArcherWalkRight;
						ArmyManager.playerUnits[i].walkDown = GameTextures.playerArcherWalkDown;
						ArmyManager.playerUnits[i].walkUp = GameTextures.playerArcherWalkUp;
						ArmyManager.playerUnits[i].walkUpLeft = GameTextures.playerArcherWalkUpLeft;
						ArmyManager.playerUnits[i].walkDownLeft = GameTextures.playerArcherWalkDownLeft;
						ArmyManager.playerUnits[i].walkUpRight = GameTextures.playerArcherWalkUpRight;
						ArmyManager.playerUnits[i].walkDownRight = GameTextures.playerArcherWalkDownRight;
						ArmyManager.playerUnits[i].runFrames = 8;
						ArmyManager.playerUnits[i].runLeft = GameTextures.playerArcherRunLeft;
						ArmyManager.playerUnits[i].runRight = GameTextures.playerArcherRunRight;
						ArmyManager.playerUnits[i].runDown = GameTextures.playerArcherRunDown;
						ArmyManager.playerUnits[i].runUp = GameTextures.playerArcherRunUp;
						ArmyManager.playerUnits[i].runUpLeft = GameTextures.playerArcherRunUpLeft;
						ArmyManager.playerUnits[i].runDownLeft = GameTextures.playerArcherRunDownLeft;
						ArmyManager.playerUnits[i].runUpRight = GameTextures.playerArcherRunUpRight;
						ArmyManager.playerUnits[i].runDownRight = GameTextures.playerArcherRunDownRight;
						ArmyManager.playerUnits[i].attackFrames = 12;
						ArmyManager.playerUnits[i].attackLeft = GameTextures.playerArcherAttackLeft;
						ArmyManager.playerUnits[i].attackRight = GameTextures.playerArcherAttackRight;
						ArmyManager.playerUnits[i].attackDown = GameTextures.playerArcherAttackDown;
						ArmyManager.playerUnits[i].attackUp = GameTextures.playerArcherAttackUp;
						ArmyManager.playerUnits[i].attackUpLeft = GameTextures.playerArcherAttackUpLeft;
						ArmyManager.playerUnits[i].attackDownLeft = GameTextures.playerArcherAttackDownLeft;
						ArmyManager.playerUnits[i].attackUpRight = GameTextures.playerArcherAttackUpRight;
						ArmyManager.playerUnits[i].attackDownRight = GameTextures.playerArcherAttackDownRight;
						ArmyManager.playerUnits[i].flinchFrames = 8;
						ArmyManager.playerUnits[i].flinchLeft = GameTextures.playerArcherFlinchLeft;
						ArmyManager.playerUnits[i].flinchRight = GameTextures.playerArcherFlinchRight;
						ArmyManager.playerUnits[i].flinchUp = GameTextures.playerArcherFlinchUp;
						ArmyManager.playerUnits[i].flinchDown = GameTextures.playerArcherFlinchDown;
						ArmyManager.playerUnits[i].flinchUpLeft = GameTextures.playerArcherFlinchUpLeft;
						ArmyManager.playerUnits[i].flinchDownLeft = GameTextures.playerArcherFlinchDownLeft;
						ArmyManager.playerUnits[i].flinchUpRight = GameTextures.playerArcherFlinchUpRight;
						ArmyManager.playerUnits[i].flinchDownRight = GameTextures.playerArcherFlinchDownRight;
						ArmyManager.playerUnits[i].deadFrames = 13;
						ArmyManager.playerUnits[i].deadLeft = GameTextures.playerArcherDeadLeft;
						ArmyManager.playerUnits[i].deadRight = GameTextures.playerArcherDeadRight;
						ArmyManager.playerUnits[i].deadDown = GameTextures.playerArcherDeadDown;
						ArmyManager.playerUnits[i].deadUp = GameTextures.playerArcherDeadUp;
						ArmyManager.playerUnits[i].deadUpLeft = GameTextures.playerArcherDeadUpLeft;
						ArmyManager.playerUnits[i].deadDownLeft = GameTextures.playerArcherDeadDownLeft;
						ArmyManager.playerUnits[i].deadUpRight = GameTextures.playerArcherDeadUpRight;
						ArmyManager.playerUnits[i].deadDownRight = GameTextures.playerArcherDeadDownRight;
						ArmyManager.playerUnits[i].setBaseX(ArmyManager.unitSpriteWidth);
						ArmyManager.playerUnits[i].setBaseY(ArmyManager.unitSpriteHeight);
						ArmyManager.playerUnits[i].hitWidth = 20f;
						ArmyManager.playerUnits[i].hitHeight = 14f;
						// Archers get the same baseRed, baseGreen and baseBlue and the same g, h
						// and i values as clerics (0, 1, 1); here only the selectionEffect values,
						// the hit box and the frame counts set them apart.
						ArmyManager.playerUnits[i].baseRed = 0.0f;
						ArmyManager.playerUnits[i].baseGreen = 1.0f;
						ArmyManager.playerUnits[i].baseBlue = 1.0f;
						ArmyManager.playerUnits[i].g(0.0f);
						ArmyManager.playerUnits[i].h(1.0f);
						ArmyManager.playerUnits[i].i(1.0f);
						ArmyManager.playerUnits[i].selectionEffect.g(0.5f);
						ArmyManager.playerUnits[i].selectionEffect.h(1.0f);
						ArmyManager.playerUnits[i].selectionEffect.i(0.5f);
						ArmyManager.playerUnits[i].selectionEffect.bB = 0.9f;
					}

					// gridX is taken as read with no sentinel, unlike gridY just after it.
					ArmyManager.playerUnits[i].gridX = GameConfig.primaryInput.read();
					int gridY = GameConfig.primaryInput.read();
					// A stored 128 stands for gridY -1, and every other value, including 0, is
					// kept as is. The writer must emit 128 for a gridY of -1, since this reader
					// has no other way to produce a negative row.
					if (gridY == 128) {
						ArmyManager.playerUnits[i].gridY = -1;
					} else {
						ArmyManager.playerUnits[i].gridY = gridY;
					}
					int targetId = GameConfig.primaryInput.read();
					// targetId uses the same 128 sentinel. Only a real target touches ViewState,
					// so records without a target leave selectedIndex alone.
					if (targetId == 128) {
						ArmyManager.playerUnits[i].targetId = -1;
					} else {
						ArmyManager.playerUnits[i].targetId = targetId;
						// selectedIndex is written just before each refresh, so refresh sees this
						// unit's target; after both loops it holds the target of the last record
						// that had one, and enemy records are read after all player records.
						ViewState.selectedIndex = targetId;
						ViewState.refresh(true, true);
					}
					// facing, animation, offsetX, offsetY, health and maxHealth follow in fixed
					// order with no sentinels; the health bar step below needs both health and
					// maxHealth, so it must stay after these reads.
					ArmyManager.playerUnits[i].facing = GameConfig.primaryInput.read();
					ArmyManager.playerUnits[i].animation = GameConfig.primaryInput.read();
					ArmyManager.playerUnits[i].offsetX = GameConfig.primaryInput.read();
					ArmyManager.playerUnits[i].offsetY = GameConfig.primaryInput.read();
					ArmyManager.playerUnits[i].health = GameConfig.primaryInput.read();
					ArmyManager.playerUnits[i].maxHealth = GameConfig.primaryInput.read();
					// Only player records recolour their healthBar here, and only when one exists;
					// enemy records read health and maxHealth but leave their bars as they were.
					if (ArmyManager.playerUnits[i].healthBar != null) {
						// The bar colour follows thirds of maxHealth using integer division.
						// Example: maxHealth 100 gives oneThird = 33 and twoThirds = 66, so health 30 is red,
						// 50 is yellow and 80 is green. With maxHealth 2, oneThird is 0, so health 0 is
						// red and health 1 is already green.
						int oneThird = ArmyManager.playerUnits[i].maxHealth / 3;
						int twoThirds = oneThird + oneThird;
						// With maxHealth 0 both thresholds are 0, so a unit at health 0 takes this
						// first branch and any positive health takes the last one.
						if (ArmyManager.playerUnits[i].health <= oneThird) {
							ArmyManager.playerUnits[i].healthBar.g(1.0f);
							ArmyManager.playerUnits[i].healthBar.h(0.0f);
							ArmyManager.playerUnits[i].healthBar.i(0.0f);
						} else if (ArmyManager.playerUnits[i].health <= twoThirds) {
							ArmyManager.playerUnits[i].healthBar.g(1.0f);
							ArmyManager.playerUnits[i].healthBar.h(1.0f);
							ArmyManager.playerUnits[i].healthBar.i(0.0f);
						} else {
							ArmyManager.playerUnits[i].healthBar.g(0.0f);
							ArmyManager.playerUnits[i].healthBar.h(1.0f);
							ArmyManager.playerUnits[i].healthBar.i(0.0f);
						}
					}
					// stance is the last plain field of the player record; the next two values are
					// hasRoute and active, both read before either is acted on.
					ArmyManager.playerUnits[i].stance = GameConfig.primaryInput.read();
					// setState(0) runs before reset and moveTo, so those later calls start from
					// state 0 rather than from the pre-load state; the group rebuild at the end
					// skips only units whose controller state is 3.
					ArmyManager.playerUnits[i].controller.setState(0);
					// hasRoute is read here, but its route values come after active in the stream,
					// so reordering these reads would shift every later value.
					int hasRoute = GameConfig.primaryInput.read();
					// Only a stored 0 counts as inactive; any other value leaves the unit as set
					// above, without calling reset.
					int active = GameConfig.primaryInput.read();
					// An inactive unit is reset, and its follow sprite at overlayIndex in
					// OverlayManager.sprites is set visible but disabled. overlayIndex must be a
					// valid index into that list, or the cast or get throws and ends the load.
					if (active == 0) {
						// reset is called before the route is applied, and the route block below
						// still runs for an inactive unit whose hasRoute is 1.
						ArmyManager.playerUnits[i].reset();
						// overlayIndex is not part of the record; the lookup uses whatever index
						// the slot already held.
						FollowSprite overlaySprite = (FollowSprite) OverlayManager.sprites.get(ArmyManager.playerUnits[i].overlayIndex);
						overlaySprite.bE = false;
						overlaySprite.enabled = false;
					}
					// Only the exact value 1 adds route values to the record; any other hasRoute
					// value means the player record ends after active.
					if (hasRoute == 1) {
						// The player route holds three values: forcedMove, destX and destY. Enemy
						// routes carry a fourth, forcedAttack, so the two record formats cannot be
						// read by the same code.
						int forcedMove = GameConfig.primaryInput.read();
						int destX = GameConfig.primaryInput.read();
						int destY = GameConfig.primaryInput.read();
						// forceMove is only ever set to true here; a record with forcedMove 0
						// leaves that flag and the four controller flags as they were before the
						// load.
						if (forcedMove == 1) {
							ArmyManager.playerUnits[i].forceMove = true;
							ArmyManager.playerUnits[i].controller.stuck = false;
							ArmyManager.playerUnits[i].controller.waiting = false;
							ArmyManager.playerUnits[i].controller.blockedX = false;
							ArmyManager.playerUnits[i].controller.blockedY = false;
						}
						// When moveTo returns false, the route fields are set to null and -1 and
						// the unit is sent straight to destX, destY through setDestination
						// instead.
						if (!ArmyManager.playerUnits[i].moveTo(destX, destY, false)) {
							ArmyManager.playerUnits[i].controller.movementPath = null;
							ArmyManager.playerUnits[i].controller.targetGridX = -1;
							ArmyManager.playerUnits[i].controller.targetGridY = -1;
							ArmyManager.playerUnits[i].controller.pathStep = -1;
							ArmyManager.playerUnits[i].setDestination(destX, destY);
						}
					}
				}

				// Enemy unit pool
				ArmyManager.enemyUnitCount = GameConfig.primaryInput.read();
				// enemyUnitCount is read between the two pools, so it sits after the last player
				// record in the stream. enemyUnits takes every enemy record, whatever its type.
				for (int i = 0; i < poolCount; i++) {
					// Enemy records start with their own type code, using the same 0 to 2 split as
					// the player records; an unknown code again skips only the type-dependent
					// fields.
					int unitType = GameConfig.primaryInput.read();
					// type 0=EnemySoldier, type 1=EnemyCleric, type 2=EnemyArcher

					if (unitType == 0) {
						// EnemySoldier
						ArmyManager.enemyUnits[i].isCleric = false;
						// The enemy branches set the same flags and textures as the player ones,
						// but the enemy soldier branch writes no colour fields at all, so an enemy
						// slot reloaded as a soldier keeps its earlier tint.
						ArmyManager.enemyUnits[i].isArcher = false;
						ArmyManager.enemyUnits[i].frameCount = 9;
						// Enemy soldier textures come from the same enemySoldier set whatever the
						// faction; only the frame counts and the size offsets below vary with
						// MainActivity.faction.
						ArmyManager.enemyUnits[i].idleUpLeft = GameTextures.enemySoldierIdleUpLeft;
						ArmyManager.enemyUnits[i].idleDownLeft = GameTextures.enemySoldierIdleDownLeft;
						ArmyManager.enemyUnits[i].idleUpRight = GameTextures.enemySoldierIdleUpRight;
						ArmyManager.enemyUnits[i].idleDownRight = GameTextures.enemySoldierIdleDownRight;
						ArmyManager.enemyUnits[i].idleLeft = GameTextures.enemySoldierIdleLeft;
						ArmyManager.enemyUnits[i].idleRight = GameTextures.enemySoldierIdleRight;
						ArmyManager.enemyUnits[i].idleDown = GameTextures.enemySoldierIdleDown;
						ArmyManager.enemyUnits[i].idleUp = GameTextures.enemySoldierIdleUp;
						ArmyManager.enemyUnits[i].walkFrames = 8;
						ArmyManager.enemyUnits[i].walkLeft = GameTextures.enemySoldierWalkLeft;
						ArmyManager.enemyUnits[i].walkRight = GameTextures.enemySoldierWalkRight;
						ArmyManager.enemyUnits[i].walkDown = GameTextures.enemySoldierWalkDown;
						ArmyManager.enemyUnits[i].walkUp = GameTextures.enemySoldierWalkUp;
						ArmyManager.enemyUnits[i].walkUpLeft = GameTextures.enemySoldierWalkUpLeft;
						ArmyManager.enemyUnits[i].walkDownLeft = GameTextures.enemySoldierWalkDownLeft;
						ArmyManager.enemyUnits[i].walkUpRight = GameTextures.enemySoldierWalkUpRight;
						ArmyManager.enemyUnits[i].walkDownRight = GameTextures.enemySoldierWalkDownRight;
						ArmyManager.enemyUnits[i].runFrames = 8;
						ArmyManager.enemyUnits[i].runLeft = GameTextures.enemySoldierRunLeft;
						ArmyManager.enemyUnits[i].runRight = GameTextures.enemySoldierRunRight;
						ArmyManager.enemyUnits[i].runDown = GameTextures.enemySoldierRunDown;
						ArmyManager.enemyUnits[i].runUp = GameTextures.enemySoldierRunUp;
						ArmyManager.enemyUnits[i].runUpLeft = GameTextures.enemySoldierRunUpLeft;
						ArmyManager.enemyUnits[i].runDownLeft = GameTextures.enemySoldierRunDownLeft;
						ArmyManager.enemyUnits[i].runUpRight = GameTextures.enemySoldierRunUpRight;
						ArmyManager.enemyUnits[i].runDownRight = GameTextures.enemySoldierRunDownRight;
						ArmyManager.enemyUnits[i].attackFrames = 13;
						// Each faction override follows its default, so the later assignment wins:
						// attack stays at 13 for every faction except 2, which gives 11.
						if (MainActivity.faction == 2) ArmyManager.enemyUnits[i].attackFrames = 11;
						ArmyManager.enemyUnits[i].attackLeft = GameTextures.enemySoldierAttackLeft;
						ArmyManager.enemyUnits[i].attackRight = GameTextures.enemySoldierAttackRight;
						ArmyManager.enemyUnits[i].attackDown = GameTextures.enemySoldierAttackDown;
						ArmyManager.enemyUnits[i].attackUp = GameTextures.enemySoldierAttackUp;
						ArmyManager.enemyUnits[i].attackUpLeft = GameTextures.enemySoldierAttackUpLeft;
						ArmyManager.enemyUnits[i].attackDownLeft = GameTextures.enemySoldierAttackDownLeft;
						ArmyManager.enemyUnits[i].attackUpRight = GameTextures.enemySoldierAttackUpRight;
						ArmyManager.enemyUnits[i].attackDownRight = GameTextures.enemySoldierAttackDownRight;
						ArmyManager.enemyUnits[i].flinchFrames = 9;
						// Flinch example: faction 0 keeps 9, faction 1 gives 7, faction 2 gives 8,
						// and faction 3 or any other value keeps 9.
						if (MainActivity.faction == 1) ArmyManager.enemyUnits[i].flinchFrames = 7;
						if (MainActivity.faction == 2) ArmyManager.enemyUnits[i].flinchFrames = 8;
						ArmyManager.enemyUnits[i].flinchLeft = GameTextures.enemySoldierFlinchLeft;
						ArmyManager.enemyUnits[i].flinchRight = GameTextures.enemySoldierFlinchRight;
						ArmyManager.enemyUnits[i].flinchDown = GameTextures.enemySoldierFlinchDown;
						ArmyManager.enemyUnits[i].flinchUp = GameTextures.enemySoldierFlinchUp;
						ArmyManager.enemyUnits[i].flinchUpLeft = GameTextures.enemySoldierFlinchUpLeft;
						ArmyManager.enemyUnits[i].flinchDownLeft = GameTextures.enemySoldierFlinchDownLeft;
						ArmyManager.enemyUnits[i].flinchUpRight = GameTextures.enemySoldierFlinchUpRight;
						ArmyManager.enemyUnits[i].flinchDownRight = GameTextures.enemySoldierFlinchDownRight;
						ArmyManager.enemyUnits[i].deadFrames = 9;
						// Dead frames are 9 unless faction is 1, 2 or 3, each of which gives 11.
						// Worked case for faction 2: attack 11, flinch 8, dead 11, and size
						// offsets plus 4 from the block below.
						if (MainActivity.faction == 1) ArmyManager.enemyUnits[i].deadFrames = 11;
						if (MainActivity.faction == 2) ArmyManager.enemyUnits[i].deadFrames = 11;
						if (MainActivity.faction == 3) ArmyManager.enemyUnits[i].deadFrames = 11;
						ArmyManager.enemyUnits[i].deadLeft = GameTextures.enemySoldierDeadLeft;
						ArmyManager.enemyUnits[i].deadRight = GameTextures.enemySoldierDeadRight;
						ArmyManager.enemyUnits[i].deadDown = GameTextures.enemySoldierDeadDown;
						ArmyManager.enemyUnits[i].deadUp = GameTextures.enemySoldierDeadUp;
						ArmyManager.enemyUnits[i].deadUpLeft = GameTextures.enemySoldierDeadUpLeft;
						ArmyManager.enemyUnits[i].deadDownLeft = GameTextures.enemySoldierDeadDownLeft;
						ArmyManager.enemyUnits[i].deadUpRight = GameTextures.enemySoldierDeadUpRight;
						ArmyManager.enemyUnits[i].deadDownRight = GameTextures.enemySoldierDeadDownRight;

						// Enemy soldiers start from unitSpriteWidth and unitSpriteHeight and add 4 to both for
						// variants 1, 2 and 3. With the default variant the offsets match a player
						// soldier, and with the others they match a cleric.
						int baseWidth = ArmyManager.unitSpriteWidth;
						int baseHeight = ArmyManager.unitSpriteHeight;
						// The three checks cannot add 4 more than once, because faction equals at
						// most one of 1, 2 and 3; with unitSpriteWidth 24, faction 3 gives 28 and
						// faction 0 gives 24.
						if (MainActivity.faction == 1) { baseWidth += 4; baseHeight += 4; }
						if (MainActivity.faction == 2) { baseWidth += 4; baseHeight += 4; }
						if (MainActivity.faction == 3) { baseWidth += 4; baseHeight += 4; }
						ArmyManager.enemyUnits[i].setBaseX(baseWidth);
						ArmyManager.enemyUnits[i].setBaseY(baseHeight);
					} else if (unitType == 1) {
						// EnemyCleric
						ArmyManager.enemyUnits[i].isCleric = true;
						ArmyManager.enemyUnits[i].isArcher = false;
						ArmyManager.enemyUnits[i].frameCount = 9;
						ArmyManager.enemyUnits[i].idleUpLeft = GameTextures.enemyClericIdleUpLeft;
						ArmyManager.enemyUnits[i].idleDownLeft = GameTextures.enemyClericIdleDownLeft;
						ArmyManager.enemyUnits[i].idleUpRight = GameTextures.enemyClericIdleUpRight;
						ArmyManager.enemyUnits[i].idleDownRight = GameTextures.enemyClericIdleDownRight;
						ArmyManager.enemyUnits[i].idleLeft = GameTextures.enemyClericIdleLeft;
						ArmyManager.enemyUnits[i].idleRight = GameTextures.enemyClericIdleRight;
						ArmyManager.enemyUnits[i].idleDown = GameTextures.enemyClericIdleDown;
						ArmyManager.enemyUnits[i].idleUp = GameTextures.enemyClericIdleUp;
						ArmyManager.enemyUnits[i].walkFrames = 8;
						ArmyManager.enemyUnits[i].walkLeft = GameTextures.enemyClericWalkLeft;
						ArmyManager.enemyUnits[i].walkRight = GameTextures.enemyClericWalkRight;
						ArmyManager.enemyUnits[i].walkDown = GameTextures.enemyClericWalkDown;
						ArmyManager.enemyUnits[i].walkUp = GameTextures.enemyClericWalkUp;
						ArmyManager.enemyUnits[i].walkUpLeft = GameTextures.enemyClericWalkUpLeft;
						ArmyManager.enemyUnits[i].walkDownLeft = GameTextures.enemyClericWalkDownLeft;
						ArmyManager.enemyUnits[i].walkUpRight = GameTextures.enemyClericWalkUpRight;
						ArmyManager.enemyUnits[i].walkDownRight = GameTextures.enemyClericWalkDownRight;
						ArmyManager.enemyUnits[i].runFrames = 8;
						ArmyManager.enemyUnits[i].runLeft = GameTextures.enemyClericRunLeft;
						ArmyManager.enemyUnits[i].runRight = GameTextures.enemyClericRunRight;
						ArmyManager.enemyUnits[i].runDown = GameTextures.enemyClericRunDown;
						ArmyManager.enemyUnits[i].runUp = GameTextures.enemyClericRunUp;
						ArmyManager.enemyUnits[i].runUpLeft = GameTextures.enemyClericRunUpLeft;
						ArmyManager.enemyUnits[i].runDownLeft = GameTextures.enemyClericRunDownLeft;
						ArmyManager.enemyUnits[i].runUpRight = GameTextures.enemyClericRunUpRight;
						ArmyManager.enemyUnits[i].runDownRight = GameTextures.enemyClericRunDownRight;
						ArmyManager.enemyUnits[i].attackFrames = 13;
						ArmyManager.enemyUnits[i].attackLeft = GameTextures.enemyClericAttackLeft;
						ArmyManager.enemyUnits[i].attackRight = GameTextures.enemyClericAttackRight;
						ArmyManager.enemyUnits[i].attackDown = GameTextures.enemyClericAttackDown;
						ArmyManager.enemyUnits[i].attackUp = GameTextures.enemyClericAttackUp;
						ArmyManager.enemyUnits[i].attackUpLeft = GameTextures.enemyClericAttackUpLeft;
						ArmyManager.enemyUnits[i].attackDownLeft = GameTextures.enemyClericAttackDownLeft;
						ArmyManager.enemyUnits[i].attackUpRight = GameTextures.enemyClericAttackUpRight;
						ArmyManager.enemyUnits[i].attackDownRight = GameTextures.enemyClericAttackDownRight;
						ArmyManager.enemyUnits[i].flinchFrames = 9;
						ArmyManager.enemyUnits[i].flinchLeft = GameTextures.enemyClericFlinchLeft;
						ArmyManager.enemyUnits[i].flinchRight = GameTextures.enemyClericFlinchRight;
						ArmyManager.enemyUnits[i].flinchDown = GameTextures.enemyClericFlinchDown;
						ArmyManager.enemyUnits[i].flinchUp = GameTextures.enemyClericFlinchUp;
						ArmyManager.enemyUnits[i].flinchUpLeft = GameTextures.enemyClericFlinchUpLeft;
						ArmyManager.enemyUnits[i].flinchDownLeft = GameTextures.enemyClericFlinchDownLeft;
						ArmyManager.enemyUnits[i].flinchUpRight = GameTextures.enemyClericFlinchUpRight;
						ArmyManager.enemyUnits[i].flinchDownRight = GameTextures.enemyClericFlinchDownRight;
						ArmyManager.enemyUnits[i].deadFrames = 13;
						ArmyManager.enemyUnits[i].deadLeft = GameTextures.enemyClericDeadLeft;
						ArmyManager.enemyUnits[i].deadRight = GameTextures.enemyClericDeadRight;
						ArmyManager.enemyUnits[i].deadDown = GameTextures.enemyClericDeadDown;
						ArmyManager.enemyUnits[i].deadUp = GameTextures.enemyClericDeadUp;
						ArmyManager.enemyUnits[i].deadUpLeft = GameTextures.enemyClericDeadUpLeft;
						ArmyManager.enemyUnits[i].deadDownLeft = GameTextures.enemyClericDeadDownLeft;
						ArmyManager.enemyUnits[i].deadUpRight = GameTextures.enemyClericDeadUpRight;
						ArmyManager.enemyUnits[i].deadDownRight = GameTextures.enemyClericDeadDownRight;
						// Enemy clerics carry a full cast set of 13 frames, like player clerics,
						// and their attack, flinch and dead counts (13, 9, 13) do not depend on
						// faction.
						ArmyManager.enemyUnits[i].castFrames = 13;
						ArmyManager.enemyUnits[i].castLeft = GameTextures.enemyClericCastLeft;
						ArmyManager.enemyUnits[i].castRight = GameTextures.enemyClericCastRight;
						ArmyManager.enemyUnits[i].castDown = GameTextures.enemyClericCastDown;
						ArmyManager.enemyUnits[i].castUp = GameTextures.enemyClericCastUp;
						ArmyManager.enemyUnits[i].castUpLeft = GameTextures.enemyClericCastUpLeft;
						ArmyManager.enemyUnits[i].castDownLeft = GameTextures.enemyClericCastDownLeft;
						ArmyManager.enemyUnits[i].castUpRight = GameTextures.enemyClericCastUpRight;
						ArmyManager.enemyUnits[i].castDownRight = GameTextures.enemyClericCastDownRight;
						// Enemy clerics use the same base offsets as player clerics, plus 4, but
						// are only tinted themselves. Their overlay sprite is not touched.
						ArmyManager.enemyUnits[i].setBaseX(ArmyManager.unitSpriteWidth + 4);
						ArmyManager.enemyUnits[i].setBaseY(ArmyManager.unitSpriteHeight + 4);
						// baseRed, baseGreen and baseBlue and the g, h and i values are 1, 0, 0
						// for enemy clerics and archers, against 0, 1, 1 for player clerics and
						// archers; each plain field is written together with its call so the two
						// stay equal.
						ArmyManager.enemyUnits[i].baseRed = 1.0f;
						ArmyManager.enemyUnits[i].baseGreen = 0.0f;
						ArmyManager.enemyUnits[i].baseBlue = 0.0f;
						ArmyManager.enemyUnits[i].g(1.0f);
						ArmyManager.enemyUnits[i].h(0.0f);
						ArmyManager.enemyUnits[i].i(0.0f);
						ArmyManager.enemyUnits[i].controller.enabled = false;
					} else if (unitType == 2) {
						// EnemyArcher
						ArmyManager.enemyUnits[i].isCleric = false;
						ArmyManager.enemyUnits[i].isArcher = true;
						ArmyManager.enemyUnits[i].frameCount = 9;
						ArmyManager.enemyUnits[i].idleUpLeft = GameTextures.enemyArcherIdleUpLeft;
						ArmyManager.enemyUnits[i].idleDownLeft = GameTextures.enemyArcherIdleDownLeft;
						ArmyManager.enemyUnits[i].idleUpRight = GameTextures.enemyArcherIdleUpRight;
						ArmyManager.enemyUnits[i].idleDownRight = GameTextures.enemyArcherIdleDownRight;
						ArmyManager.enemyUnits[i].idleLeft = GameTextures.enemyArcherIdleLeft;
						ArmyManager.enemyUnits[i].idleRight = GameTextures.enemyArcherIdleRight;
						ArmyManager.enemyUnits[i].idleDown = GameTextures.enemyArcherIdleDown;
						ArmyManager.enemyUnits[i].idleUp = GameTextures.enemyArcherIdleUp;
						ArmyManager.enemyUnits[i].walkFrames = 8;
						ArmyManager.enemyUnits[i].walkLeft = GameTextures.enemyArcherWalkLeft;
						ArmyManager.enemyUnits[i].walkRight = GameTextures.enemyArcherWalkRight;
						ArmyManager.enemyUnits[i].walkDown = GameTextures.enemyArcherWalkDown;
						ArmyManager.enemyUnits[i].walkUp = GameTextures.enemyArcherWalkUp;
						ArmyManager.enemyUnits[i].walkUpLeft = GameTextures.enemyArcherWalkUpLeft;
						ArmyManager.enemyUnits[i].walkDownLeft = GameTextures.enemyArcherWalkDownLeft;
						ArmyManager.enemyUnits[i].walkUpRight = GameTextures.enemyArcherWalkUpRight;
						ArmyManager.enemyUnits[i].walkDownRight = GameTextures.enemyArcherWalkDownRight;
						ArmyManager.enemyUnits[i].runFrames = 8;
						ArmyManager.enemyUnits[i].runLeft = GameTextures.enemyArcherRunLeft;
						ArmyManager.enemyUnits[i].runRight = GameTextures.enemyArcherRunRight;
						ArmyManager.enemyUnits[i].runDown = GameTextures.enemyArcherRunDown;
						ArmyManager.enemyUnits[i].runUp = GameTextures.enemyArcherRunUp;
						ArmyManager.enemyUnits[i].runUpLeft = GameTextures.enemyArcherRunUpLeft;
						ArmyManager.enemyUnits[i].runDownLeft = GameTextures.enemyArcherRunDownLeft;
						ArmyManager.enemyUnits[i].runUpRight = GameTextures.enemyArcherRunUpRight;
						ArmyManager.enemyUnits[i].runDownRight = GameTextures.enemyArcherRunDownRight;
						// Enemy archer counts match the player archers: attack 12, flinch 8, dead
						// 13, and none of them vary with faction.
						ArmyManager.enemyUnits[i].attackFrames = 12;
						ArmyManager.enemyUnits[i].attackLeft = GameTextures.enemyArcherAttackLeft;
						ArmyManager.enemyUnits[i].attackRight = GameTextures.enemyArcherAttackRight;
						ArmyManager.enemyUnits[i].attackDown = GameTextures.enemyArcherAttackDown;
						ArmyManager.enemyUnits[i].attackUp = GameTextures.enemyArcherAttackUp;
						ArmyManager.enemyUnits[i].attackUpLeft = GameTextures.enemyArcherAttackUpLeft;
						ArmyManager.enemyUnits[i].attackDownLeft = GameTextures.enemyArcherAttackDownLeft;
						ArmyManager.enemyUnits[i].attackUpRight = GameTextures.enemyArcherAttackUpRight;
						ArmyManager.enemyUnits[i].attackDownRight = GameTextures.enemyArcherAttackDownRight;
						ArmyManager.enemyUnits[i].flinchFrames = 8;
						ArmyManager.enemyUnits[i].flinchLeft = GameTextures.enemyArcherFlinchLeft;
						ArmyManager.enemyUnits[i].flinchRight = GameTextures.enemyArcherFlinchRight;
						ArmyManager.enemyUnits[i].flinchDown = GameTextures.enemyArcherFlinchDown;
						ArmyManager.enemyUnits[i].flinchUp = GameTextures.enemyArcherFlinchUp;
						ArmyManager.enemyUnits[i].flinchUpLeft = GameTextures.enemyArcherFlinchUpLeft;
						ArmyManager.enemyUnits[i].flinchDownLeft = GameTextures.enemyArcherFlinchDownLeft;
						ArmyManager.enemyUnits[i].flinchUpRight = GameTextures.enemyArcherFlinchUpRight;
						ArmyManager.enemyUnits[i].flinchDownRight = GameTextures.enemyArcherFlinchDownRight;
						ArmyManager.enemyUnits[i].deadFrames = 13;
						ArmyManager.enemyUnits[i].deadLeft = GameTextures.enemyArcherDeadLeft;
						ArmyManager.enemyUnits[i].deadRight = GameTextures.enemyArcherDeadRight;
						ArmyManager.enemyUnits[i].deadDown = GameTextures.enemyArcherDeadDown;
						ArmyManager.enemyUnits[i].deadUp = GameTextures.enemyArcherDeadUp;
						ArmyManager.enemyUnits[i].deadUpLeft = GameTextures.enemyArcherDeadUpLeft;
						ArmyManager.enemyUnits[i].deadDownLeft = GameTextures.enemyArcherDeadDownLeft;
						ArmyManager.enemyUnits[i].deadUpRight = GameTextures.enemyArcherDeadUpRight;
						ArmyManager.enemyUnits[i].deadDownRight = GameTextures.enemyArcherDeadDownRight;

						// Enemy archers always use the plain unitSpriteWidth and unitSpriteHeight; no enemy
						// variant changes them.
						int baseWidth = ArmyManager.unitSpriteWidth;
						int baseHeight = ArmyManager.unitSpriteHeight;
						ArmyManager.enemyUnits[i].setBaseX(baseWidth);
						ArmyManager.enemyUnits[i].setBaseY(baseHeight);
						ArmyManager.enemyUnits[i].baseRed = 1.0f;
						ArmyManager.enemyUnits[i].baseGreen = 0.0f;
						ArmyManager.enemyUnits[i].baseBlue = 0.0f;
						ArmyManager.enemyUnits[i].g(1.0f);
						ArmyManager.enemyUnits[i].h(0.0f);
						ArmyManager.enemyUnits[i].i(0.0f);
					}

					// From here the enemy record repeats the player layout up to active, with the
					// same 128 sentinels for gridY and targetId.
					ArmyManager.enemyUnits[i].gridX = GameConfig.primaryInput.read();
					int gridY = GameConfig.primaryInput.read();
					if (gridY == 128) {
						ArmyManager.enemyUnits[i].gridY = -1;
					} else {
						ArmyManager.enemyUnits[i].gridY = gridY;
					}
					int targetId = GameConfig.primaryInput.read();
					if (targetId == 128) {
						ArmyManager.enemyUnits[i].targetId = -1;
					} else {
						ArmyManager.enemyUnits[i].targetId = targetId;
						ViewState.selectedIndex = targetId;
						// refresh gets false as its first argument for enemy records and true for
						// player records; the second argument is true in both.
						ViewState.refresh(false, true);
					}
					ArmyManager.enemyUnits[i].facing = GameConfig.primaryInput.read();
					ArmyManager.enemyUnits[i].animation = GameConfig.primaryInput.read();
					ArmyManager.enemyUnits[i].offsetX = GameConfig.primaryInput.read();
					ArmyManager.enemyUnits[i].offsetY = GameConfig.primaryInput.read();
					// Enemy health and maxHealth are stored without any health bar step, unlike
					// the player pool.
					ArmyManager.enemyUnits[i].health = GameConfig.primaryInput.read();
					ArmyManager.enemyUnits[i].maxHealth = GameConfig.primaryInput.read();
					ArmyManager.enemyUnits[i].stance = GameConfig.primaryInput.read();
					ArmyManager.enemyUnits[i].controller.setState(0);
					int hasRoute = GameConfig.primaryInput.read();
					int active = GameConfig.primaryInput.read();
					if (active == 0) {
						// Inactive enemy units go through the same reset and overlay step as
						// players, so their overlayIndex must also be a valid index into
						// OverlayManager.sprites.
						ArmyManager.enemyUnits[i].reset();
						FollowSprite overlaySprite = (FollowSprite) OverlayManager.sprites.get(ArmyManager.enemyUnits[i].overlayIndex);
						overlaySprite.bE = false;
						overlaySprite.enabled = false;
					}
					if (hasRoute == 1) {
						// The enemy route is forcedMove, destX, destY and forcedAttack, all four
						// read before any of them is applied.
						int forcedMove = GameConfig.primaryInput.read();
						int destX = GameConfig.primaryInput.read();
						int destY = GameConfig.primaryInput.read();
						int forcedAttack = GameConfig.primaryInput.read();
						// A forced enemy move clears only stuck and waiting; blockedX and
						// blockedY, which the player path clears, are left unchanged for enemies.
						if (forcedMove == 1) {
							ArmyManager.enemyUnits[i].forceMove = true;
							ArmyManager.enemyUnits[i].controller.stuck = false;
							ArmyManager.enemyUnits[i].controller.waiting = false;
						}
						if (forcedAttack == 1) {
							// forcedAttack, like forceMove, can only be switched on by a load; a
							// stored 0 leaves it as it was.
							ArmyManager.enemyUnits[i].forcedAttack = true;
						}
						if (!ArmyManager.enemyUnits[i].moveTo(destX, destY, false)) {
							ArmyManager.enemyUnits[i].controller.movementPath = null;
							ArmyManager.enemyUnits[i].controller.targetGridX = -1;
							ArmyManager.enemyUnits[i].controller.targetGridY = -1;
							ArmyManager.enemyUnits[i].controller.pathStep = -1;
							ArmyManager.enemyUnits[i].setDestination(destX, destY);
						}
					}
					// The enemy record continues past the route with the group role; a stored 32
					// means role -1, and the rebuild below places only roles 0 and 1 into groups.
					int group = GameConfig.primaryInput.read();
					if (group == 32) {
						ArmyManager.enemyUnits[i].role = -1;
					} else {
						ArmyManager.enemyUnits[i].role = group;
					}
					// targetX is the target column, with 32 meaning none. The row is read only
					// when a column is present, so an enemy record is one value shorter when the
					// column is 32, and both targetCol and targetRow become -1. Enemy records
					// therefore run from 15 to 20 values.
					int targetX = GameConfig.primaryInput.read();
					if (targetX == 32) {
						ArmyManager.enemyUnits[i].targetCol = -1;
						ArmyManager.enemyUnits[i].targetRow = -1;
					} else {
						ArmyManager.enemyUnits[i].targetCol = targetX;
						ArmyManager.enemyUnits[i].targetRow = GameConfig.primaryInput.read();
					}
				}

				// group A state
				MainActivity.enemyAi.groupAKind = GameConfig.primaryInput.read();
				// Group A carries five values after the enemy pool: groupAKind, lastGroupATime,
				// groupASize, the rushed flag and groupAChanges. Group B carries only three, with
				// no size or change count, so the two blocks are not laid out alike.
				MainActivity.enemyAi.lastGroupATime = GameConfig.primaryInput.read();
				MainActivity.enemyAi.groupASize = GameConfig.primaryInput.read();
				int rushedA = GameConfig.primaryInput.read();
				// Only a stored 1 sets the rushed flag; any other value clears it, so whenever
				// this read is reached the flag is overwritten.
				if (rushedA == 1) MainActivity.enemyAi.groupARushed = true;
				else MainActivity.enemyAi.groupARushed = false;
				MainActivity.enemyAi.groupAChanges = GameConfig.primaryInput.read();

				// group B state
				MainActivity.enemyAi.groupBKind = GameConfig.primaryInput.read();
				MainActivity.enemyAi.lastGroupBTime = GameConfig.primaryInput.read();
				int rushedB = GameConfig.primaryInput.read();
				if (rushedB == 1) MainActivity.enemyAi.groupBRushed = true;
				else MainActivity.enemyAi.groupBRushed = false;

				// BattleAi shared state
				BattleAi.squadUnitsSent = GameConfig.primaryInput.read();
				// The BattleAi block ends the stream: squadUnitsSent, guardACount, guardBCount,
				// then the two tower values. Nothing is read after towerB, so a value added to the
				// save belongs after it, in the writer and in both reading branches.
				BattleAi.guardACount = GameConfig.primaryInput.read();
				BattleAi.guardBCount = GameConfig.primaryInput.read();
				int towerA = GameConfig.primaryInput.read();
				// The towers use 64 as their -1 sentinel, not the 128 of the unit fields or the 32
				// of roles and target columns. Example: a stored 64 gives guardTowerA -1, while a
				// stored 5 gives 5.
				if (towerA == 64) {
					BattleAi.guardTowerA = -1;
				} else {
					BattleAi.guardTowerA = towerA;
				}
				int towerB = GameConfig.primaryInput.read();
				if (towerB == 64) {
					BattleAi.guardTowerB = -1;
				} else {
					BattleAi.guardTowerB = towerB;
				}

			} catch (Exception e) {
			}
		} else if (GameConfig.secondaryInput != null) {
			// The secondary branch has its own try with an empty catch, so a failure there also
			// ends the reads quietly and falls through to the group rebuild.
			try {
				// This branch repeats the primary one read for read, with the same header,
				// records, sentinels and trailer; a layout change made in one branch must be made
				// in the other, or saves read through the other input are misparsed.
				int poolCount = GameConfig.secondaryInput.read();
				clericCount = GameConfig.secondaryInput.read();
				enemyClericCount = GameConfig.secondaryInput.read();
				ArmyManager.playerUnitCount = GameConfig.secondaryInput.read();

				for (int i = 0; i < poolCount; i++) {
					int unitType = GameConfig.secondaryInput.read();
					// type 0=BlueSoldier, type 1=Cleric, type 2=Archer

					if (unitType == 0) {
						// BlueSoldier
						ArmyManager.playerUnits[i].isCleric = false;
						ArmyManager.playerUnits[i].isArcher = false;
						ArmyManager.playerUnits[i].frameCount = 9;
						ArmyManager.playerUnits[i].idleUpLeft = GameTextures.blueSoldierIdleUpLeft;
						ArmyManager.playerUnits[i].idleDownLeft = GameTextures.blueSoldierIdleDownLeft;
						ArmyManager.playerUnits[i].idleUpRight = GameTextures.blueSoldierIdleUpRight;
						ArmyManager.playerUnits[i].idleDownRight = GameTextures.blueSoldierIdleDownRight;
						ArmyManager.playerUnits[i].idleLeft = GameTextures.blueSoldierIdleLeft;
						ArmyManager.playerUnits[i].idleRight = GameTextures.blueSoldierIdleRight;
						ArmyManager.playerUnits[i].idleDown = GameTextures.blueSoldierIdleDown;
						ArmyManager.playerUnits[i].idleUp = GameTextures.blueSoldierIdleUp;
						ArmyManager.playerUnits[i].walkFrames = 8;
						ArmyManager.playerUnits[i].walkLeft = GameTextures.blueSoldierWalkLeft;
						ArmyManager.playerUnits[i].walkRight = GameTextures.blueSoldierWalkRight;
						ArmyManager.playerUnits[i].walkDown = GameTextures.blueSoldierWalkDown;
						ArmyManager.playerUnits[i].walkUp = GameTextures.blueSoldierWalkUp;
						ArmyManager.playerUnits[i].walkUpLeft = GameTextures.blueSoldierWalkUpLeft;
						ArmyManager.playerUnits[i].walkDownLeft = GameTextures.blueSoldierWalkDownLeft;
						ArmyManager.playerUnits[i].walkUpRight = GameTextures.blueSoldierWalkUpRight;
						ArmyManager.playerUnits[i].walkDownRight = GameTextures.blueSoldierWalkDownRight;
						ArmyManager.playerUnits[i].runFrames = 8;
						ArmyManager.playerUnits[i].runLeft = GameTextures.blueSoldierRunLeft;
						ArmyManager.playerUnits[i].runRight = GameTextures.blueSoldierRunRight;
						ArmyManager.playerUnits[i].runDown = GameTextures.blueSoldierRunDown;
						ArmyManager.playerUnits[i].runUp = GameTextures.blueSoldierRunUp;
						ArmyManager.playerUnits[i].runUpLeft = GameTextures.blueSoldierRunUpLeft;
						ArmyManager.playerUnits[i].runDownLeft = GameTextures.blueSoldierRunDownLeft;
						ArmyManager.playerUnits[i].runUpRight = GameTextures.blueSoldierRunUpRight;
						ArmyManager.playerUnits[i].runDownRight = GameTextures.blueSoldierRunDownRight;
						ArmyManager.playerUnits[i].attackFrames = 13;
						ArmyManager.playerUnits[i].attackLeft = GameTextures.blueSoldierAttackLeft;
						ArmyManager.playerUnits[i].attackRight = GameTextures.blueSoldierAttackRight;
						ArmyManager.playerUnits[i].attackDown = GameTextures.blueSoldierAttackDown;
						ArmyManager.playerUnits[i].attackUp = GameTextures.blueSoldierAttackUp;
						ArmyManager.playerUnits[i].attackUpLeft = GameTextures.blueSoldierAttackUpLeft;
						ArmyManager.playerUnits[i].attackDownLeft = GameTextures.blueSoldierAttackDownLeft;
						ArmyManager.playerUnits[i].attackUpRight = GameTextures.blueSoldierAttackUpRight;
						ArmyManager.playerUnits[i].attackDownRight = GameTextures.blueSoldierAttackDownRight;
						ArmyManager.playerUnits[i].flinchFrames = 9;
						ArmyManager.playerUnits[i].flinchLeft = GameTextures.blueSoldierFlinchLeft;
						ArmyManager.playerUnits[i].flinchRight = GameTextures.blueSoldierFlinchRight;
						ArmyManager.playerUnits[i].flinchUp = GameTextures.blueSoldierFlinchUp;
						ArmyManager.playerUnits[i].flinchDown = GameTextures.blueSoldierFlinchDown;
						ArmyManager.playerUnits[i].flinchUpLeft = GameTextures.blueSoldierFlinchUpLeft;
						ArmyManager.playerUnits[i].flinchDownLeft = GameTextures.blueSoldierFlinchDownLeft;
						ArmyManager.playerUnits[i].flinchUpRight = GameTextures.blueSoldierFlinchUpRight;
						ArmyManager.playerUnits[i].flinchDownRight = GameTextures.blueSoldierFlinchDownRight;
						ArmyManager.playerUnits[i].deadFrames = 9;
						ArmyManager.playerUnits[i].deadLeft = GameTextures.blueSoldierDeadLeft;
						ArmyManager.playerUnits[i].deadRight = GameTextures.blueSoldierDeadRight;
						ArmyManager.playerUnits[i].deadDown = GameTextures.blueSoldierDeadDown;
						ArmyManager.playerUnits[i].deadUp = GameTextures.blueSoldierDeadUp;
						ArmyManager.playerUnits[i].deadUpLeft = GameTextures.blueSoldierDeadUpLeft;
						ArmyManager.playerUnits[i].deadDownLeft = GameTextures.blueSoldierDeadDownLeft;
						ArmyManager.playerUnits[i].deadUpRight = GameTextures.blueSoldierDeadUpRight;
						ArmyManager.playerUnits[i].deadDownRight = GameTextures.blueSoldierDeadDownRight;
						ArmyManager.playerUnits[i].setBaseX(ArmyManager.unitSpriteWidth);
						ArmyManager.playerUnits[i].setBaseY(ArmyManager.unitSpriteHeight);
						ArmyManager.playerUnits[i].hitWidth = 20f;
						ArmyManager.playerUnits[i].hitHeight = 14f;
						ArmyManager.playerUnits[i].selectionEffect.g(1.0f);
						ArmyManager.playerUnits[i].selectionEffect.h(1.0f);
						ArmyManager.playerUnits[i].selectionEffect.i(1.0f);
						ArmyManager.playerUnits[i].selectionEffect.bB = 0.9f;
					} else if (unitType == 1) {
						// Cleric
						ArmyManager.playerUnits[i].isCleric = true;
						ArmyManager.playerUnits[i].isArcher = false;
						ArmyManager.playerUnits[i].frameCount = 9;
						ArmyManager.playerUnits[i].idleUpLeft = GameTextures.playerClericIdleUpLeft;
						ArmyManager.playerUnits[i].idleDownLeft = GameTextures.playerClericIdleDownLeft;
						ArmyManager.playerUnits[i].idleUpRight = GameTextures.playerClericIdleUpRight;
						ArmyManager.playerUnits[i].idleDownRight = GameTextures.playerClericIdleDownRight;
						ArmyManager.playerUnits[i].idleLeft = GameTextures.playerClericIdleLeft;
						ArmyManager.playerUnits[i].idleRight = GameTextures.playerClericIdleRight;
						ArmyManager.playerUnits[i].idleDown = GameTextures.playerClericIdleDown;
						ArmyManager.playerUnits[i].idleUp = GameTextures.playerClericIdleUp;
						ArmyManager.playerUnits[i].walkFrames = 8;
						ArmyManager.playerUnits[i].walkLeft = GameTextures.playerClericWalkLeft;
						ArmyManager.playerUnits[i].walkRight = GameTextures.playerClericWalkRight;
						ArmyManager.playerUnits[i].walkDown = GameTextures.playerClericWalkDown;
						ArmyManager.playerUnits[i].walkUp = GameTextures.playerClericWalkUp;
						ArmyManager.playerUnits[i].walkUpLeft = GameTextures.playerClericWalkUpLeft;
						ArmyManager.playerUnits[i].walkDownLeft = GameTextures.playerClericWalkDownLeft;
						ArmyManager.playerUnits[i].walkUpRight = GameTextures.playerClericWalkUpRight;
						ArmyManager.playerUnits[i].walkDownRight = GameTextures.playerClericWalkDownRight;
						ArmyManager.playerUnits[i].runFrames = 8;
						ArmyManager.playerUnits[i].runLeft = GameTextures.playerClericRunLeft;
						ArmyManager.playerUnits[i].runRight = GameTextures.playerClericRunRight;
						ArmyManager.playerUnits[i].runDown = GameTextures.playerClericRunDown;
						ArmyManager.playerUnits[i].runUp = GameTextures.playerClericRunUp;
						ArmyManager.playerUnits[i].runUpLeft = GameTextures.playerClericRunUpLeft;
						ArmyManager.playerUnits[i].runDownLeft = GameTextures.playerClericRunDownLeft;
						ArmyManager.playerUnits[i].runUpRight = GameTextures.playerClericRunUpRight;
						ArmyManager.playerUnits[i].runDownRight = GameTextures.playerClericRunDownRight;
						ArmyManager.playerUnits[i].attackFrames = 13;
						ArmyManager.playerUnits[i].attackLeft = GameTextures.playerClericAttackLeft;
						ArmyManager.playerUnits[i].attackRight = GameTextures.playerClericAttackRight;
						ArmyManager.playerUnits[i].attackDown = GameTextures.playerClericAttackDown;
						ArmyManager.playerUnits[i].attackUp = GameTextures.playerClericAttackUp;
						ArmyManager.playerUnits[i].attackUpLeft = GameTextures.playerClericAttackUpLeft;
						ArmyManager.playerUnits[i].attackDownLeft = GameTextures.playerClericAttackDownLeft;
						ArmyManager.playerUnits[i].attackUpRight = GameTextures.playerClericAttackUpRight;
						ArmyManager.playerUnits[i].attackDownRight = GameTextures.playerClericAttackDownRight;
						ArmyManager.playerUnits[i].flinchFrames = 9;
						ArmyManager.playerUnits[i].flinchLeft = GameTextures.playerClericFlinchLeft;
						ArmyManager.playerUnits[i].flinchRight = GameTextures.playerClericFlinchRight;
						ArmyManager.playerUnits[i].flinchUp = GameTextures.playerClericFlinchUp;
						ArmyManager.playerUnits[i].flinchDown = GameTextures.playerClericFlinchDown;
						ArmyManager.playerUnits[i].flinchUpLeft = GameTextures.playerClericFlinchUpLeft;
						ArmyManager.playerUnits[i].flinchDownLeft = GameTextures.playerClericFlinchDownLeft;
						ArmyManager.playerUnits[i].flinchUpRight = GameTextures.playerClericFlinchUpRight;
						ArmyManager.playerUnits[i].flinchDownRight = GameTextures.playerClericFlinchDownRight;
						ArmyManager.playerUnits[i].deadFrames = 13;
						ArmyManager.playerUnits[i].deadLeft = GameTextures.playerClericDeadLeft;
						ArmyManager.playerUnits[i].deadRight = GameTextures.playerClericDeadRight;
						ArmyManager.playerUnits[i].deadDown = GameTextures.playerClericDeadDown;
						ArmyManager.playerUnits[i].deadUp = GameTextures.playerClericDeadUp;
						ArmyManager.playerUnits[i].deadUpLeft = GameTextures.playerClericDeadUpLeft;
						ArmyManager.playerUnits[i].deadDownLeft = GameTextures.playerClericDeadDownLeft;
						ArmyManager.playerUnits[i].deadUpRight = GameTextures.playerClericDeadUpRight;
						ArmyManager.playerUnits[i].deadDownRight = GameTextures.playerClericDeadDownRight;
						ArmyManager.playerUnits[i].castFrames = 13;
						ArmyManager.playerUnits[i].castLeft = GameTextures.playerClericCastLeft;
						ArmyManager.playerUnits[i].castRight = GameTextures.playerClericCastRight;
						ArmyManager.playerUnits[i].castDown = GameTextures.playerClericCastDown;
						ArmyManager.playerUnits[i].castUp = GameTextures.playerClericCastUp;
						ArmyManager.playerUnits[i].castUpLeft = GameTextures.playerClericCastUpLeft;
						ArmyManager.playerUnits[i].castDownLeft = GameTextures.playerClericCastDownLeft;
						ArmyManager.playerUnits[i].castUpRight = GameTextures.playerClericCastUpRight;
						ArmyManager.playerUnits[i].castDownRight = GameTextures.playerClericCastDownRight;
						ArmyManager.playerUnits[i].setBaseX(ArmyManager.unitSpriteWidth + 4);
						ArmyManager.playerUnits[i].setBaseY(ArmyManager.unitSpriteHeight + 4);
						ArmyManager.playerUnits[i].hitWidth = 22f;
						ArmyManager.playerUnits[i].hitHeight = 15f;
						ArmyManager.playerUnits[i].baseRed = 0.0f;
						ArmyManager.playerUnits[i].baseGreen = 1.0f;
						ArmyManager.playerUnits[i].baseBlue = 1.0f;
						ArmyManager.playerUnits[i].g(0.0f);
						ArmyManager.playerUnits[i].h(1.0f);
						ArmyManager.playerUnits[i].i(1.0f);
						ArmyManager.playerUnits[i].selectionEffect.g(0.5f);
						ArmyManager.playerUnits[i].selectionEffect.h(1.0f);
						ArmyManager.playerUnits[i].selectionEffect.i(1.0f);
						ArmyManager.playerUnits[i].selectionEffect.bB = 0.9f;
						ArmyManager.playerUnits[i].controller.enabled = false;
					} else if (unitType == 2) {
						// Archer
						ArmyManager.playerUnits[i].isCleric = false;
						ArmyManager.playerUnits[i].isArcher = true;
						ArmyManager.playerUnits[i].frameCount = 9;
						ArmyManager.playerUnits[i].idleUpLeft = GameTextures.playerArcherIdleUpLeft;
						ArmyManager.playerUnits[i].idleDownLeft = GameTextures.playerArcherIdleDownLeft;
						ArmyManager.playerUnits[i].idleUpRight = GameTextures.playerArcherIdleUpRight;
						ArmyManager.playerUnits[i].idleDownRight = GameTextures.playerArcherIdleDownRight;
						ArmyManager.playerUnits[i].idleLeft = GameTextures.playerArcherIdleLeft;
						ArmyManager.playerUnits[i].idleRight = GameTextures.playerArcherIdleRight;
						ArmyManager.playerUnits[i].idleDown = GameTextures.playerArcherIdleDown;
						ArmyManager.playerUnits[i].idleUp = GameTextures.playerArcherIdleUp;
						ArmyManager.playerUnits[i].walkFrames = 8;
						ArmyManager.playerUnits[i].walkLeft = GameTextures.playerArcherWalkLeft;
						ArmyManager.playerUnits[i].walkRight = GameTextures.playerArcherWalkRight;
						ArmyManager.playerUnits[i].walkDown = GameTextures.playerArcherWalkDown;
						ArmyManager.playerUnits[i].walkUp = GameTextures.playerArcherWalkUp;
						ArmyManager.playerUnits[i].walkUpLeft = GameTextures.playerArcherWalkUpLeft;
						ArmyManager.playerUnits[i].walkDownLeft = GameTextures.playerArcherWalkDownLeft;
						ArmyManager.playerUnits[i].walkUpRight = GameTextures.playerArcherWalkUpRight;
						ArmyManager.playerUnits[i].walkDownRight = GameTextures.playerArcherWalkDownRight;
						ArmyManager.playerUnits[i].runFrames = 8;
						ArmyManager.playerUnits[i].runLeft = GameTextures.playerArcherRunLeft;
						ArmyManager.playerUnits[i].runRight = GameTextures.playerArcherRunRight;
						ArmyManager.playerUnits[i].runDown = GameTextures.playerArcherRunDown;
						ArmyManager.playerUnits[i].runUp = GameTextures.playerArcherRunUp;
						ArmyManager.playerUnits[i].runUpLeft = GameTextures.playerArcherRunUpLeft;
						ArmyManager.playerUnits[i].runDownLeft = GameTextures.playerArcherRunDownLeft;
						ArmyManager.playerUnits[i].runUpRight = GameTextures.playerArcherRunUpRight;
						ArmyManager.playerUnits[i].runDownRight = GameTextures.playerArcherRunDownRight;
						ArmyManager.playerUnits[i].attackFrames = 12;
						ArmyManager.playerUnits[i].attackLeft = GameTextures.playerArcherAttackLeft;
						ArmyManager.playerUnits[i].attackRight = GameTextures.playerArcherAttackRight;
						ArmyManager.playerUnits[i].attackDown = GameTextures.playerArcherAttackDown;
						ArmyManager.playerUnits[i].attackUp = GameTextures.playerArcherAttackUp;
						ArmyManager.playerUnits[i].attackUpLeft = GameTextures.playerArcherAttackUpLeft;
						ArmyManager.playerUnits[i].attackDownLeft = GameTextures.playerArcherAttackDownLeft;
						ArmyManager.playerUnits[i].attackUpRight = GameTextures.playerArcherAttackUpRight;
						ArmyManager.playerUnits[i].attackDownRight = GameTextures.playerArcherAttackDownRight;
						ArmyManager.playerUnits[i].flinchFrames = 8;
						ArmyManager.playerUnits[i].flinchLeft = GameTextures.playerArcherFlinchLeft;
						ArmyManager.playerUnits[i].flinchRight = GameTextures.playerArcherFlinchRight;
						ArmyManager.playerUnits[i].flinchUp = GameTextures.playerArcherFlinchUp;
						ArmyManager.playerUnits[i].flinchDown = GameTextures.playerArcherFlinchDown;
						ArmyManager.playerUnits[i].flinchUpLeft = GameTextures.playerArcherFlinchUpLeft;
						ArmyManager.playerUnits[i].flinchDownLeft = GameTextures.playerArcherFlinchDownLeft;
						ArmyManager.playerUnits[i].flinchUpRight = GameTextures.playerArcherFlinchUpRight;
						ArmyManager.playerUnits[i].flinchDownRight = GameTextures.playerArcherFlinchDownRight;
						ArmyManager.playerUnits[i].deadFrames = 13;
						ArmyManager.playerUnits[i].deadLeft = GameTextures.playerArcherDeadLeft;
						ArmyManager.playerUnits[i].deadRight = GameTextures.playerArcherDeadRight;
						ArmyManager.playerUnits[i].deadDown = GameTextures.playerArcherDeadDown;
						ArmyManager.playerUnits[i].deadUp = GameTextures.playerArcherDeadUp;
						ArmyManager.playerUnits[i].deadUpLeft = GameTextures.playerArcherDeadUpLeft;
						ArmyManager.playerUnits[i].deadDownLeft = GameTextures.playerArcherDeadDownLeft;
						ArmyManager.playerUnits[i].deadUpRight = GameTextures.playerArcherDeadUpRight;
						ArmyManager.playerUnits[i].deadDownRight = GameTextures.playerArcherDeadDownRight;
						ArmyManager.playerUnits[i].setBaseX(ArmyManager.unitSpriteWidth);
						ArmyManager.playerUnits[i].setBaseY(ArmyManager.unitSpriteHeight);
						ArmyManager.playerUnits[i].hitWidth = 20f;
						ArmyManager.playerUnits[i].hitHeight = 14f;
						ArmyManager.playerUnits[i].baseRed = 0.0f;
						ArmyManager.playerUnits[i].baseGreen = 1.0f;
						ArmyManager.playerUnits[i].baseBlue = 1.0f;
						ArmyManager.playerUnits[i].g(0.0f);
						ArmyManager.playerUnits[i].h(1.0f);
						ArmyManager.playerUnits[i].i(1.0f);
						ArmyManager.playerUnits[i].selectionEffect.g(0.5f);
						ArmyManager.playerUnits[i].selectionEffect.h(1.0f);
						ArmyManager.playerUnits[i].selectionEffect.i(0.5f);
						ArmyManager.playerUnits[i].selectionEffect.bB = 0.9f;
					}

					// After the type branch the secondary player record reads gridX, gridY with
					// the 128 sentinel, targetId with the same sentinel, then the six plain
					// fields, in the primary order.
					ArmyManager.playerUnits[i].gridX = GameConfig.secondaryInput.read();
					int gridY = GameConfig.secondaryInput.read();
					if (gridY == 128) {
						ArmyManager.playerUnits[i].gridY = -1;
					} else {
						ArmyManager.playerUnits[i].gridY = gridY;
					}
					int targetId = GameConfig.secondaryInput.read();
					if (targetId == 128) {
						ArmyManager.playerUnits[i].targetId = -1;
					} else {
						ArmyManager.playerUnits[i].targetId = targetId;
						ViewState.selectedIndex = targetId;
						ViewState.refresh(true, true);
					}
					ArmyManager.playerUnits[i].facing = GameConfig.secondaryInput.read();
					ArmyManager.playerUnits[i].animation = GameConfig.secondaryInput.read();
					ArmyManager.playerUnits[i].offsetX = GameConfig.secondaryInput.read();
					ArmyManager.playerUnits[i].offsetY = GameConfig.secondaryInput.read();
					ArmyManager.playerUnits[i].health = GameConfig.secondaryInput.read();
					ArmyManager.playerUnits[i].maxHealth = GameConfig.secondaryInput.read();
					if (ArmyManager.playerUnits[i].healthBar != null) {
						int oneThird = ArmyManager.playerUnits[i].maxHealth / 3;
						int twoThirds = oneThird + oneThird;
						if (ArmyManager.playerUnits[i].health <= oneThird) {
							ArmyManager.playerUnits[i].healthBar.g(1.0f);
							ArmyManager.playerUnits[i].healthBar.h(0.0f);
							ArmyManager.playerUnits[i].healthBar.i(0.0f);
						} else if (ArmyManager.playerUnits[i].health <= twoThirds) {
							ArmyManager.playerUnits[i].healthBar.g(1.0f);
							ArmyManager.playerUnits[i].healthBar.h(1.0f);
							ArmyManager.playerUnits[i].healthBar.i(0.0f);
						} else {
							ArmyManager.playerUnits[i].healthBar.g(0.0f);
							ArmyManager.playerUnits[i].healthBar.h(1.0f);
							ArmyManager.playerUnits[i].healthBar.i(0.0f);
						}
					}
					ArmyManager.playerUnits[i].stance = GameConfig.secondaryInput.read();
					ArmyManager.playerUnits[i].controller.setState(0);
					// As in the primary path, hasRoute comes before active, but its route values
					// follow active in the stream.
					int hasRoute = GameConfig.secondaryInput.read();
					int active = GameConfig.secondaryInput.read();
					if (active == 0) {
						ArmyManager.playerUnits[i].reset();
						FollowSprite overlaySprite = (FollowSprite) OverlayManager.sprites.get(ArmyManager.playerUnits[i].overlayIndex);
						overlaySprite.bE = false;
						overlaySprite.enabled = false;
					}
					if (hasRoute == 1) {
						int forcedMove = GameConfig.secondaryInput.read();
						int destX = GameConfig.secondaryInput.read();
						int destY = GameConfig.secondaryInput.read();
						if (forcedMove == 1) {
							ArmyManager.playerUnits[i].forceMove = true;
							ArmyManager.playerUnits[i].controller.stuck = false;
							ArmyManager.playerUnits[i].controller.waiting = false;
							ArmyManager.playerUnits[i].controller.blockedX = false;
							ArmyManager.playerUnits[i].controller.blockedY = false;
						}
						if (!ArmyManager.playerUnits[i].moveTo(destX, destY, false)) {
							ArmyManager.playerUnits[i].controller.movementPath = null;
							ArmyManager.playerUnits[i].controller.targetGridX = -1;
							ArmyManager.playerUnits[i].controller.targetGridY = -1;
							ArmyManager.playerUnits[i].controller.pathStep = -1;
							ArmyManager.playerUnits[i].setDestination(destX, destY);
						}
					}
				}

				// Enemy unit pool
				ArmyManager.enemyUnitCount = GameConfig.secondaryInput.read();
				// The secondary enemy loop also reads poolCount records, after the single
				// enemyUnitCount value.
				for (int i = 0; i < poolCount; i++) {
					int unitType = GameConfig.secondaryInput.read();
					// type 0=EnemySoldier, type 1=EnemyCleric, type 2=EnemyArcher

					if (unitType == 0) {
						// EnemySoldier
						ArmyManager.enemyUnits[i].isCleric = false;
						ArmyManager.enemyUnits[i].isArcher = false;
						ArmyManager.enemyUnits[i].frameCount = 9;
						ArmyManager.enemyUnits[i].idleUpLeft = GameTextures.enemySoldierIdleUpLeft;
						ArmyManager.enemyUnits[i].idleDownLeft = GameTextures.enemySoldierIdleDownLeft;
						ArmyManager.enemyUnits[i].idleUpRight = GameTextures.enemySoldierIdleUpRight;
						ArmyManager.enemyUnits[i].idleDownRight = GameTextures.enemySoldierIdleDownRight;
						ArmyManager.enemyUnits[i].idleLeft = GameTextures.enemySoldierIdleLeft;
						ArmyManager.enemyUnits[i].idleRight = GameTextures.enemySoldierIdleRight;
						ArmyManager.enemyUnits[i].idleDown = GameTextures.enemySoldierIdleDown;
						ArmyManager.enemyUnits[i].idleUp = GameTextures.enemySoldierIdleUp;
						ArmyManager.enemyUnits[i].walkFrames = 8;
						ArmyManager.enemyUnits[i].walkLeft = GameTextures.enemySoldierWalkLeft;
						ArmyManager.enemyUnits[i].walkRight = GameTextures.enemySoldierWalkRight;
						ArmyManager.enemyUnits[i].walkDown = GameTextures.enemySoldierWalkDown;
						ArmyManager.enemyUnits[i].walkUp = GameTextures.enemySoldierWalkUp;
						ArmyManager.enemyUnits[i].walkUpLeft = GameTextures.enemySoldierWalkUpLeft;
						ArmyManager.enemyUnits[i].walkDownLeft = GameTextures.enemySoldierWalkDownLeft;
						ArmyManager.enemyUnits[i].walkUpRight = GameTextures.enemySoldierWalkUpRight;
						ArmyManager.enemyUnits[i].walkDownRight = GameTextures.enemySoldierWalkDownRight;
						ArmyManager.enemyUnits[i].runFrames = 8;
						ArmyManager.enemyUnits[i].runLeft = GameTextures.enemySoldierRunLeft;
						ArmyManager.enemyUnits[i].runRight = GameTextures.enemySoldierRunRight;
						ArmyManager.enemyUnits[i].runDown = GameTextures.enemySoldierRunDown;
						ArmyManager.enemyUnits[i].runUp = GameTextures.enemySoldierRunUp;
						ArmyManager.enemyUnits[i].runUpLeft = GameTextures.enemySoldierRunUpLeft;
						ArmyManager.enemyUnits[i].runDownLeft = GameTextures.enemySoldierRunDownLeft;
						ArmyManager.enemyUnits[i].runUpRight = GameTextures.enemySoldierRunUpRight;
						ArmyManager.enemyUnits[i].runDownRight = GameTextures.enemySoldierRunDownRight;
						ArmyManager.enemyUnits[i].attackFrames = 13;
						// The faction overrides for enemy soldiers carry the same numbers as the
						// primary branch, so a change to one branch's counts must be copied to the
						// other.
						if (MainActivity.faction == 2) ArmyManager.enemyUnits[i].attackFrames = 11;
						ArmyManager.enemyUnits[i].attackLeft = GameTextures.enemySoldierAttackLeft;
						ArmyManager.enemyUnits[i].attackRight = GameTextures.enemySoldierAttackRight;
						ArmyManager.enemyUnits[i].attackDown = GameTextures.enemySoldierAttackDown;
						ArmyManager.enemyUnits[i].attackUp = GameTextures.enemySoldierAttackUp;
						ArmyManager.enemyUnits[i].attackUpLeft = GameTextures.enemySoldierAttackUpLeft;
						ArmyManager.enemyUnits[i].attackDownLeft = GameTextures.enemySoldierAttackDownLeft;
						ArmyManager.enemyUnits[i].attackUpRight = GameTextures.enemySoldierAttackUpRight;
						ArmyManager.enemyUnits[i].attackDownRight = GameTextures.enemySoldierAttackDownRight;
						ArmyManager.enemyUnits[i].flinchFrames = 9;
						if (MainActivity.faction == 1) ArmyManager.enemyUnits[i].flinchFrames = 7;
						if (MainActivity.faction == 2) ArmyManager.enemyUnits[i].flinchFrames = 8;
						ArmyManager.enemyUnits[i].flinchLeft = GameTextures.enemySoldierFlinchLeft;
						ArmyManager.enemyUnits[i].flinchRight = GameTextures.enemySoldierFlinchRight;
						ArmyManager.enemyUnits[i].flinchDown = GameTextures.enemySoldierFlinchDown;
						ArmyManager.enemyUnits[i].flinchUp = GameTextures.enemySoldierFlinchUp;
						ArmyManager.enemyUnits[i].flinchUpLeft = GameTextures.enemySoldierFlinchUpLeft;
						ArmyManager.enemyUnits[i].flinchDownLeft = GameTextures.enemySoldierFlinchDownLeft;
						ArmyManager.enemyUnits[i].flinchUpRight = GameTextures.enemySoldierFlinchUpRight;
						ArmyManager.enemyUnits[i].flinchDownRight = GameTextures.enemySoldierFlinchDownRight;
						ArmyManager.enemyUnits[i].deadFrames = 9;
						if (MainActivity.faction == 1) ArmyManager.enemyUnits[i].deadFrames = 11;
						if (MainActivity.faction == 2) ArmyManager.enemyUnits[i].deadFrames = 11;
						if (MainActivity.faction == 3) ArmyManager.enemyUnits[i].deadFrames = 11;
						ArmyManager.enemyUnits[i].deadLeft = GameTextures.enemySoldierDeadLeft;
						ArmyManager.enemyUnits[i].deadRight = GameTextures.enemySoldierDeadRight;
						ArmyManager.enemyUnits[i].deadDown = GameTextures.enemySoldierDeadDown;
						ArmyManager.enemyUnits[i].deadUp = GameTextures.enemySoldierDeadUp;
						ArmyManager.enemyUnits[i].deadUpLeft = GameTextures.enemySoldierDeadUpLeft;
						ArmyManager.enemyUnits[i].deadDownLeft = GameTextures.enemySoldierDeadDownLeft;
						ArmyManager.enemyUnits[i].deadUpRight = GameTextures.enemySoldierDeadUpRight;
						ArmyManager.enemyUnits[i].deadDownRight = GameTextures.enemySoldierDeadDownRight;

						int baseWidth = ArmyManager.unitSpriteWidth;
						int baseHeight = ArmyManager.unitSpriteHeight;
						if (MainActivity.faction == 1) { baseWidth += 4; baseHeight += 4; }
						if (MainActivity.faction == 2) { baseWidth += 4; baseHeight += 4; }
						if (MainActivity.faction == 3) { baseWidth += 4; baseHeight += 4; }
						ArmyManager.enemyUnits[i].setBaseX(baseWidth);
						ArmyManager.enemyUnits[i].setBaseY(baseHeight);
					} else if (unitType == 1) {
						// EnemyCleric
						ArmyManager.enemyUnits[i].isCleric = true;
						ArmyManager.enemyUnits[i].isArcher = false;
						ArmyManager.enemyUnits[i].frameCount = 9;
						ArmyManager.enemyUnits[i].idleUpLeft = GameTextures.enemyClericIdleUpLeft;
						ArmyManager.enemyUnits[i].idleDownLeft = GameTextures.enemyClericIdleDownLeft;
						ArmyManager.enemyUnits[i].idleUpRight = GameTextures.enemyClericIdleUpRight;
						ArmyManager.enemyUnits[i].idleDownRight = GameTextures.enemyClericIdleDownRight;
						ArmyManager.enemyUnits[i].idleLeft = GameTextures.enemyClericIdleLeft;
						ArmyManager.enemyUnits[i].idleRight = GameTextures.enemyClericIdleRight;
						ArmyManager.enemyUnits[i].idleDown = GameTextures.enemyClericIdleDown;
						ArmyManager.enemyUnits[i].idleUp = GameTextures.enemyClericIdleUp;
						ArmyManager.enemyUnits[i].walkFrames = 8;
						ArmyManager.enemyUnits[i].walkLeft = GameTextures.enemyClericWalkLeft;
						ArmyManager.enemyUnits[i].walkRight = GameTextures.enemyClericWalkRight;
						ArmyManager.enemyUnits[i].walkDown = GameTextures.enemyClericWalkDown;
						ArmyManager.enemyUnits[i].walkUp = GameTextures.enemyClericWalkUp;
						ArmyManager.enemyUnits[i].walkUpLeft = GameTextures.enemyClericWalkUpLeft;
						ArmyManager.enemyUnits[i].walkDownLeft = GameTextures.enemyClericWalkDownLeft;
						ArmyManager.enemyUnits[i].walkUpRight = GameTextures.enemyClericWalkUpRight;
						ArmyManager.enemyUnits[i].walkDownRight = GameTextures.enemyClericWalkDownRight;
						ArmyManager.enemyUnits[i].runFrames = 8;
						ArmyManager.enemyUnits[i].runLeft = GameTextures.enemyClericRunLeft;
						ArmyManager.enemyUnits[i].runRight = GameTextures.enemyClericRunRight;
						ArmyManager.enemyUnits[i].runDown = GameTextures.enemyClericRunDown;
						ArmyManager.enemyUnits[i].runUp = GameTextures.enemyClericRunUp;
						ArmyManager.enemyUnits[i].runUpLeft = GameTextures.enemyClericRunUpLeft;
						ArmyManager.enemyUnits[i].runDownLeft = GameTextures.enemyClericRunDownLeft;
						ArmyManager.enemyUnits[i].runUpRight = GameTextures.enemyClericRunUpRight;
						ArmyManager.enemyUnits[i].runDownRight = GameTextures.enemyClericRunDownRight;
						ArmyManager.enemyUnits[i].attackFrames = 13;
						ArmyManager.enemyUnits[i].attackLeft = GameTextures.enemyClericAttackLeft;
						ArmyManager.enemyUnits[i].attackRight = GameTextures.enemyClericAttackRight;
						ArmyManager.enemyUnits[i].attackDown = GameTextures.enemyClericAttackDown;
						ArmyManager.enemyUnits[i].attackUp = GameTextures.enemyClericAttackUp;
						ArmyManager.enemyUnits[i].attackUpLeft = GameTextures.enemyClericAttackUpLeft;
						ArmyManager.enemyUnits[i].attackDownLeft = GameTextures.enemyClericAttackDownLeft;
						ArmyManager.enemyUnits[i].attackUpRight = GameTextures.enemyClericAttackUpRight;
						ArmyManager.enemyUnits[i].attackDownRight = GameTextures.enemyClericAttackDownRight;
						ArmyManager.enemyUnits[i].flinchFrames = 9;
						ArmyManager.enemyUnits[i].flinchLeft = GameTextures.enemyClericFlinchLeft;
						ArmyManager.enemyUnits[i].flinchRight = GameTextures.enemyClericFlinchRight;
						ArmyManager.enemyUnits[i].flinchDown = GameTextures.enemyClericFlinchDown;
						ArmyManager.enemyUnits[i].flinchUp = GameTextures.enemyClericFlinchUp;
						ArmyManager.enemyUnits[i].flinchUpLeft = GameTextures.enemyClericFlinchUpLeft;
						ArmyManager.enemyUnits[i].flinchDownLeft = GameTextures.enemyClericFlinchDownLeft;
						ArmyManager.enemyUnits[i].flinchUpRight = GameTextures.enemyClericFlinchUpRight;
						ArmyManager.enemyUnits[i].flinchDownRight = GameTextures.enemyClericFlinchDownRight;
						ArmyManager.enemyUnits[i].deadFrames = 13;
						ArmyManager.enemyUnits[i].deadLeft = GameTextures.enemyClericDeadLeft;
						ArmyManager.enemyUnits[i].deadRight = GameTextures.enemyClericDeadRight;
						ArmyManager.enemyUnits[i].deadDown = GameTextures.enemyClericDeadDown;
						ArmyManager.enemyUnits[i].deadUp = GameTextures.enemyClericDeadUp;
						ArmyManager.enemyUnits[i].deadUpLeft = GameTextures.enemyClericDeadUpLeft;
						ArmyManager.enemyUnits[i].deadDownLeft = GameTextures.enemyClericDeadDownLeft;
						ArmyManager.enemyUnits[i].deadUpRight = GameTextures.enemyClericDeadUpRight;
						ArmyManager.enemyUnits[i].deadDownRight = GameTextures.enemyClericDeadDownRight;
						ArmyManager.enemyUnits[i].castFrames = 13;
						ArmyManager.enemyUnits[i].castLeft = GameTextures.enemyClericCastLeft;
						ArmyManager.enemyUnits[i].castRight = GameTextures.enemyClericCastRight;
						ArmyManager.enemyUnits[i].castDown = GameTextures.enemyClericCastDown;
						ArmyManager.enemyUnits[i].castUp = GameTextures.enemyClericCastUp;
						ArmyManager.enemyUnits[i].castUpLeft = GameTextures.enemyClericCastUpLeft;
						ArmyManager.enemyUnits[i].castDownLeft = GameTextures.enemyClericCastDownLeft;
						ArmyManager.enemyUnits[i].castUpRight = GameTextures.enemyClericCastUpRight;
						ArmyManager.enemyUnits[i].castDownRight = GameTextures.enemyClericCastDownRight;
						ArmyManager.enemyUnits[i].setBaseX(ArmyManager.unitSpriteWidth + 4);
						ArmyManager.enemyUnits[i].setBaseY(ArmyManager.unitSpriteHeight + 4);
						ArmyManager.enemyUnits[i].baseRed = 1.0f;
						ArmyManager.enemyUnits[i].baseGreen = 0.0f;
						ArmyManager.enemyUnits[i].baseBlue = 0.0f;
						ArmyManager.enemyUnits[i].g(1.0f);
						ArmyManager.enemyUnits[i].h(0.0f);
						ArmyManager.enemyUnits[i].i(0.0f);
						ArmyManager.enemyUnits[i].controller.enabled = false;
					} else if (unitType == 2) {
						// EnemyArcher
						ArmyManager.enemyUnits[i].isCleric = false;
						ArmyManager.enemyUnits[i].isArcher = true;
						ArmyManager.enemyUnits[i].frameCount = 9;
						ArmyManager.enemyUnits[i].idleUpLeft = GameTextures.enemyArcherIdleUpLeft;
						ArmyManager.enemyUnits[i].idleDownLeft = GameTextures.enemyArcherIdleDownLeft;
						ArmyManager.enemyUnits[i].idleUpRight = GameTextures.enemyArcherIdleUpRight;
						ArmyManager.enemyUnits[i].idleDownRight = GameTextures.enemyArcherIdleDownRight;
						ArmyManager.enemyUnits[i].idleLeft = GameTextures.enemyArcherIdleLeft;
						ArmyManager.enemyUnits[i].idleRight = GameTextures.enemyArcherIdleRight;
						ArmyManager.enemyUnits[i].idleDown = GameTextures.enemyArcherIdleDown;
						ArmyManager.enemyUnits[i].idleUp = GameTextures.enemyArcherIdleUp;
						ArmyManager.enemyUnits[i].walkFrames = 8;
						ArmyManager.enemyUnits[i].walkLeft = GameTextures.enemyArcherWalkLeft;
						ArmyManager.enemyUnits[i].walkRight = GameTextures.enemyArcherWalkRight;
						ArmyManager.enemyUnits[i].walkDown = GameTextures.enemyArcherWalkDown;
						ArmyManager.enemyUnits[i].walkUp = GameTextures.enemyArcherWalkUp;
						ArmyManager.enemyUnits[i].walkUpLeft = GameTextures.enemyArcherWalkUpLeft;
						ArmyManager.enemyUnits[i].walkDownLeft = GameTextures.enemyArcherWalkDownLeft;
						ArmyManager.enemyUnits[i].walkUpRight = GameTextures.enemyArcherWalkUpRight;
						ArmyManager.enemyUnits[i].walkDownRight = GameTextures.enemyArcherWalkDownRight;
						ArmyManager.enemyUnits[i].runFrames = 8;
						ArmyManager.enemyUnits[i].runLeft = GameTextures.enemyArcherRunLeft;
						ArmyManager.enemyUnits[i].runRight = GameTextures.enemyArcherRunRight;
						ArmyManager.enemyUnits[i].runDown = GameTextures.enemyArcherRunDown;
						ArmyManager.enemyUnits[i].runUp = GameTextures.enemyArcherRunUp;
						ArmyManager.enemyUnits[i].runUpLeft = GameTextures.enemyArcherRunUpLeft;
						ArmyManager.enemyUnits[i].runDownLeft = GameTextures.enemyArcherRunDownLeft;
						ArmyManager.enemyUnits[i].runUpRight = GameTextures.enemyArcherRunUpRight;
						ArmyManager.enemyUnits[i].runDownRight = GameTextures.enemyArcherRunDownRight;
						ArmyManager.enemyUnits[i].attackFrames = 12;
						ArmyManager.enemyUnits[i].attackLeft = GameTextures.enemyArcherAttackLeft;
						ArmyManager.enemyUnits[i].attackRight = GameTextures.enemyArcherAttackRight;
						ArmyManager.enemyUnits[i].attackDown = GameTextures.enemyArcherAttackDown;
						ArmyManager.enemyUnits[i].attackUp = GameTextures.enemyArcherAttackUp;
						ArmyManager.enemyUnits[i].attackUpLeft = GameTextures.enemyArcherAttackUpLeft;
						ArmyManager.enemyUnits[i].attackDownLeft = GameTextures.enemyArcherAttackDownLeft;
						ArmyManager.enemyUnits[i].attackUpRight = GameTextures.enemyArcherAttackUpRight;
						ArmyManager.enemyUnits[i].attackDownRight = GameTextures.enemyArcherAttackDownRight;
						ArmyManager.enemyUnits[i].flinchFrames = 8;
						ArmyManager.enemyUnits[i].flinchLeft = GameTextures.enemyArcherFlinchLeft;
						ArmyManager.enemyUnits[i].flinchRight = GameTextures.enemyArcherFlinchRight;
						ArmyManager.enemyUnits[i].flinchDown = GameTextures.enemyArcherFlinchDown;
						ArmyManager.enemyUnits[i].flinchUp = GameTextures.enemyArcherFlinchUp;
						ArmyManager.enemyUnits[i].flinchUpLeft = GameTextures.enemyArcherFlinchUpLeft;
						ArmyManager.enemyUnits[i].flinchDownLeft = GameTextures.enemyArcherFlinchDownLeft;
						ArmyManager.enemyUnits[i].flinchUpRight = GameTextures.enemyArcherFlinchUpRight;
						ArmyManager.enemyUnits[i].flinchDownRight = GameTextures.enemyArcherFlinchDownRight;
						ArmyManager.enemyUnits[i].deadFrames = 13;
						ArmyManager.enemyUnits[i].deadLeft = GameTextures.enemyArcherDeadLeft;
						ArmyManager.enemyUnits[i].deadRight = GameTextures.enemyArcherDeadRight;
						ArmyManager.enemyUnits[i].deadDown = GameTextures.enemyArcherDeadDown;
						ArmyManager.enemyUnits[i].deadUp = GameTextures.enemyArcherDeadUp;
						ArmyManager.enemyUnits[i].deadUpLeft = GameTextures.enemyArcherDeadUpLeft;
						ArmyManager.enemyUnits[i].deadDownLeft = GameTextures.enemyArcherDeadDownLeft;
						ArmyManager.enemyUnits[i].deadUpRight = GameTextures.enemyArcherDeadUpRight;
						ArmyManager.enemyUnits[i].deadDownRight = GameTextures.enemyArcherDeadDownRight;

						int baseWidth = ArmyManager.unitSpriteWidth;
						int baseHeight = ArmyManager.unitSpriteHeight;
						ArmyManager.enemyUnits[i].setBaseX(baseWidth);
						ArmyManager.enemyUnits[i].setBaseY(baseHeight);
						ArmyManager.enemyUnits[i].baseRed = 1.0f;
						ArmyManager.enemyUnits[i].baseGreen = 0.0f;
						ArmyManager.enemyUnits[i].baseBlue = 0.0f;
						ArmyManager.enemyUnits[i].g(1.0f);
						ArmyManager.enemyUnits[i].h(0.0f);
						ArmyManager.enemyUnits[i].i(0.0f);
					}

					ArmyManager.enemyUnits[i].gridX = GameConfig.secondaryInput.read();
					int gridY = GameConfig.secondaryInput.read();
					if (gridY == 128) {
						ArmyManager.enemyUnits[i].gridY = -1;
					} else {
						ArmyManager.enemyUnits[i].gridY = gridY;
					}
					int targetId = GameConfig.secondaryInput.read();
					if (targetId == 128) {
						ArmyManager.enemyUnits[i].targetId = -1;
					} else {
						ArmyManager.enemyUnits[i].targetId = targetId;
						ViewState.selectedIndex = targetId;
						ViewState.refresh(false, true);
					}
					ArmyManager.enemyUnits[i].facing = GameConfig.secondaryInput.read();
					ArmyManager.enemyUnits[i].animation = GameConfig.secondaryInput.read();
					ArmyManager.enemyUnits[i].offsetX = GameConfig.secondaryInput.read();
					ArmyManager.enemyUnits[i].offsetY = GameConfig.secondaryInput.read();
					ArmyManager.enemyUnits[i].health = GameConfig.secondaryInput.read();
					ArmyManager.enemyUnits[i].maxHealth = GameConfig.secondaryInput.read();
					ArmyManager.enemyUnits[i].stance = GameConfig.secondaryInput.read();
					ArmyManager.enemyUnits[i].controller.setState(0);
					int hasRoute = GameConfig.secondaryInput.read();
					int active = GameConfig.secondaryInput.read();
					if (active == 0) {
						ArmyManager.enemyUnits[i].reset();
						FollowSprite overlaySprite = (FollowSprite) OverlayManager.sprites.get(ArmyManager.enemyUnits[i].overlayIndex);
						overlaySprite.bE = false;
						overlaySprite.enabled = false;
					}
					if (hasRoute == 1) {
						int forcedMove = GameConfig.secondaryInput.read();
						int destX = GameConfig.secondaryInput.read();
						int destY = GameConfig.secondaryInput.read();
						// forcedAttack is the fourth route value here as well; dropping it from
						// either branch would shift the role and target column of every later
						// enemy record.
						int forcedAttack = GameConfig.secondaryInput.read();
						if (forcedMove == 1) {
							ArmyManager.enemyUnits[i].forceMove = true;
							ArmyManager.enemyUnits[i].controller.stuck = false;
							ArmyManager.enemyUnits[i].controller.waiting = false;
						}
						if (forcedAttack == 1) {
							ArmyManager.enemyUnits[i].forcedAttack = true;
						}
						if (!ArmyManager.enemyUnits[i].moveTo(destX, destY, false)) {
							ArmyManager.enemyUnits[i].controller.movementPath = null;
							ArmyManager.enemyUnits[i].controller.targetGridX = -1;
							ArmyManager.enemyUnits[i].controller.targetGridY = -1;
							ArmyManager.enemyUnits[i].controller.pathStep = -1;
							ArmyManager.enemyUnits[i].setDestination(destX, destY);
						}
					}
					// The role sentinel 32 again maps to -1.
					int group = GameConfig.secondaryInput.read();
					if (group == 32) {
						ArmyManager.enemyUnits[i].role = -1;
					} else {
						ArmyManager.enemyUnits[i].role = group;
					}
					// As in the primary branch, the row is read only when the column is not 32.
					int targetX = GameConfig.secondaryInput.read();
					if (targetX == 32) {
						ArmyManager.enemyUnits[i].targetCol = -1;
						ArmyManager.enemyUnits[i].targetRow = -1;
					} else {
						ArmyManager.enemyUnits[i].targetCol = targetX;
						ArmyManager.enemyUnits[i].targetRow = GameConfig.secondaryInput.read();
					}
				}

				// group A state
				MainActivity.enemyAi.groupAKind = GameConfig.secondaryInput.read();
				// The trailing AI state follows the primary order: five group A values, three
				// group B values, then five BattleAi values.
				MainActivity.enemyAi.lastGroupATime = GameConfig.secondaryInput.read();
				MainActivity.enemyAi.groupASize = GameConfig.secondaryInput.read();
				int rushedA = GameConfig.secondaryInput.read();
				if (rushedA == 1) MainActivity.enemyAi.groupARushed = true;
				else MainActivity.enemyAi.groupARushed = false;
				MainActivity.enemyAi.groupAChanges = GameConfig.secondaryInput.read();

				// group B state
				MainActivity.enemyAi.groupBKind = GameConfig.secondaryInput.read();
				MainActivity.enemyAi.lastGroupBTime = GameConfig.secondaryInput.read();
				int rushedB = GameConfig.secondaryInput.read();
				if (rushedB == 1) MainActivity.enemyAi.groupBRushed = true;
				else MainActivity.enemyAi.groupBRushed = false;

				// BattleAi shared state
				BattleAi.squadUnitsSent = GameConfig.secondaryInput.read();
				BattleAi.guardACount = GameConfig.secondaryInput.read();
				BattleAi.guardBCount = GameConfig.secondaryInput.read();
				// The tower sentinel 64 again maps to -1.
				int towerA = GameConfig.secondaryInput.read();
				if (towerA == 64) {
					BattleAi.guardTowerA = -1;
				} else {
					BattleAi.guardTowerA = towerA;
				}
				int towerB = GameConfig.secondaryInput.read();
				if (towerB == 64) {
					BattleAi.guardTowerB = -1;
				} else {
					BattleAi.guardTowerB = towerB;
				}

			} catch (Exception e) {
			}
		}

		// rebuild the unit lists of both groups from the active enemy units
		int groupBCount = 0;
		// Both counts restart at 0 on every call, so each rebuild fills groupA and groupB from
		// index 0 in enemyUnits order. This loop sits outside both try blocks, so an exception
		// here leaves loadState.
		int groupACount = 0;
		// Only the first 32 enemy units are scanned, so enemyUnits must hold at least 32 entries.
		// Enemy records loaded beyond index 31 never join a group here.
		for (int i = 0; i < 32; i++) {
			// Units that are not active, or whose controller is in state 3, join neither group.
			// The check sees state after the load, including the setState(0) and any reset or
			// moveTo applied during it.
			if (!ArmyManager.enemyUnits[i].active || ArmyManager.enemyUnits[i].controller.state == 3) continue;
			// role 0 goes to groupA and role 1 to groupB; -1 from the 32 sentinel, or any other
			// role, joins neither. Both arrays must be long enough for every qualifying unit.
			// Example: enemy units 3, 7 and 9 active with roles 0, 1, 0 give groupA[0] = unit 3,
			// groupA[1] = unit 9 and groupB[0] = unit 7.
			if (ArmyManager.enemyUnits[i].role == 0) {
				MainActivity.enemyAi.groupA[groupACount] = ArmyManager.enemyUnits[i];
				groupACount++;
			} else if (ArmyManager.enemyUnits[i].role == 1) {
				MainActivity.enemyAi.groupB[groupBCount] = ArmyManager.enemyUnits[i];
				groupBCount++;
			}
		}
	}

	/**
	 * Creates 90 units, one per index, and registers each with the owning scene. It replaces
	 * sprites with a new list rather than clearing the old one, so units from an earlier list are
	 * no longer reachable through sprites.
	 */
	private void initPool() {
		sprites = new ArrayList();

		// The count 90 is fixed and spawn never adds to the list, so at most 90 units from this
		// pool can be active at once.
		for (int i = 0; i < 90; i++) {
			Unit unit = new Unit();
			// id is set to the list index, so get(k) and the unit with id k are the same object.
			unit.id = i;
			// reset runs before the unit is stored or added to the scene, so the scene never
			// receives a unit that has not been reset.
			unit.reset();
			sprites.add(unit);
			// Every unit goes onto layer 4 of the owner scene, whether or not it is later spawned.
			owner.addToLayer(4, unit);
		}
	}

	/**
	 * Tears the pool down part by part; each part is released and then set to null, and each null
	 * check lets this run on units that lack that part. Afterwards sprites and owner are null, so
	 * get, spawn and a second release all throw until a new SpritePool is constructed.
	 */
	public final void release() {
		// No unit is removed during the loop, so each one is visited once before the list is
		// cleared.
		for (int i = 0; i < sprites.size(); i++) {
			Unit unit = (Unit) sprites.get(i);
			// The movement path is released while the controller still exists, because it is
			// reached through the controller; the controller itself is disposed only after the
			// other parts.
			if (unit.controller != null && unit.controller.movementPath != null) {
				unit.controller.movementPath.release();
				unit.controller.movementPath = null;
			}
			if (unit.selectionEffect != null) {
				unit.selectionEffect.o();
				unit.selectionEffect = null;
			}
			if (unit.shadowSprite != null) {
				unit.shadowSprite.dispose();
				unit.shadowSprite = null;
			}
			if (unit.healthBar != null) {
				unit.healthBar.o();
				unit.healthBar = null;
			}
			if (unit.controller != null) {
				unit.controller.dispose();
				unit.controller = null;
			}
			// unit.release runs last, after its selection effect, shadow, health bar and
			// controller have been detached and nulled.
			unit.release();
		}
		// The list is emptied and then dropped, so the pool keeps no references to the released
		// units.
		sprites.clear();
		sprites = null;
		// owner is dropped only after every unit has been released.
		owner = null;
		// System.gc only requests a collection; the runtime may ignore it.
		System.gc();
	}
}
