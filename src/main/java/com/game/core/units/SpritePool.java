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
 * Owns a fixed pool of 90 Unit objects kept in a static list, so every unit is reachable through
 * static calls without a pool instance. The same class restores unit and enemy AI state from a
 * saved game.
 */
public final class SpritePool {
	/**
	 * Static and replaced by each new pool. It is null after release() until a new SpritePool is
	 * constructed, and get, spawn and release then throw.
	 */
	public static ArrayList sprites;
	private static int counter = 0;

	/**
	 * These three statics are reset to 8, 4 and 8 whenever a pool is constructed; loadState can
	 * then overwrite columnCount and gridSize.
	 */
	public static int rowCount = 8;
	public static int columnCount = 4;
	public static int gridSize = 8;
	private GameScene owner;

	/**
	 * The scene must be stored before initPool runs, because initPool adds every unit to that
	 * scene.
	 */
	public SpritePool(GameScene scene) {
		owner = scene;
		initPool();
		// The defaults are restored after the pool is built, so values loaded from an earlier game
		// do not carry over into a new pool.
		SpritePool.rowCount = 8;
		SpritePool.columnCount = 4;
		SpritePool.gridSize = 8;
	}

	/**
	 * Index i is the unit's position in the pool, which matches unit.index set in initPool. An
	 * index outside 0 to 89 throws.
	 */
	public static Unit get(int i) {
		return (Unit) sprites.get(i);
	}

	/**
	 * Takes the first unit not in use, sets its grid cell, position and base values, and activates
	 * it. If every unit is in use, the loop ends without break and the last unit examined is
	 * returned unchanged; with an empty list the result is null.
	 */
	public static Unit spawn(int gx, int gy, float px, float py, int minX, int minY, n owner) {
		Unit unit = null;
		for (int i = 0; i < sprites.size(); i++) {
			unit = (Unit) sprites.get(i);
			if (unit.active) continue;

			unit.gridX = gx;
			unit.gridY = gy;
			unit.setPosition(px, py);
			unit.setBaseX(minX);
			unit.setBaseY(minY);
			// With a null parent the unit keeps whatever parent it had before.
			if (owner != null) {
				unit.a(owner);
			}
			// activate comes after all fields are set, so the unit is already placed when it
			// becomes active.
			unit.activate();
			break;
		}
		return unit;
	}

	/**
	 * Restores both unit pools, the two enemy group states and the BattleAi counters from a save,
	 * then rebuilds the enemy group lists. The values are read one after another with no tags or
	 * lengths, so the order of reads here is the file layout: poolCount, columnCount, gridSize,
	 * recruitedSoldiers, poolCount player records, recruitedArchers, poolCount enemy records,
	 * group A, group B, then the BattleAi fields. Any change to a read must be matched by the
	 * writer of the save, or every later value is taken from the wrong position.
	 */
	public static void loadState() {
		// Nothing is restored unless a saved game was requested and at least one of the two saves
		// exists. In that case the statics and pools keep the values set when the pool was built.
		if (!MainActivity.resumed) return;
		// Getting past this check does not mean a stream exists. If both input streams are null,
		// no value is read, yet the group rebuild at the end still runs.
		if (GameConfig.primarySave == null && GameConfig.secondarySave == null) return;

		// The primary stream takes priority; the secondary one is read only in the else branch.
		if (GameConfig.primaryInput != null) {
			try {
				int poolCount = GameConfig.primaryInput.read();
				// Only columnCount and gridSize are restored from the save. rowCount keeps the
				// value set in the constructor.
				columnCount = GameConfig.primaryInput.read();
				gridSize = GameConfig.primaryInput.read();
				ArmyManager.recruitedSoldiers = GameConfig.primaryInput.read();

				// The same poolCount bounds both the player loop and the enemy loop, so a save
				// always holds equally many records of each side. poolCount must not exceed the
				// length of soldierUnits or archerUnits; an index past the end throws, and the
				// catch below ends the load at that point.
				for (int i = 0; i < poolCount; i++) {
					// The type value selects which texture set, frame counts, base offsets and
					// colours are copied onto the slot. A value other than 0, 1 or 2 changes none
					// of these, and the slot keeps the look it had before, but the rest of the
					// record is still read below.
					int unitType = GameConfig.primaryInput.read();
					// type 0=BlueSoldier, type 1=Cleric, type 2=Archer

					if (unitType == 0) {
						// BlueSoldier
						ArmyManager.soldierUnits[i].isCleric = false;
						ArmyManager.soldierUnits[i].isArcher = false;
						ArmyManager.soldierUnits[i].frameCount = 9;
						ArmyManager.soldierUnits[i].idleUpLeft = GameTextures.blueSoldierIdleUpLeft;
						ArmyManager.soldierUnits[i].idleDownLeft = GameTextures.blueSoldierIdleDownLeft;
						ArmyManager.soldierUnits[i].idleUpRight = GameTextures.blueSoldierIdleUpRight;
						ArmyManager.soldierUnits[i].idleDownRight = GameTextures.blueSoldierIdleDownRight;
						ArmyManager.soldierUnits[i].idleLeft = GameTextures.blueSoldierIdleLeft;
						ArmyManager.soldierUnits[i].idleRight = GameTextures.blueSoldierIdleRight;
						ArmyManager.soldierUnits[i].idleDown = GameTextures.blueSoldierIdleDown;
						ArmyManager.soldierUnits[i].idleUp = GameTextures.blueSoldierIdleUp;
						ArmyManager.soldierUnits[i].walkFrames = 8;
						ArmyManager.soldierUnits[i].walkLeft = GameTextures.blueSoldierWalkLeft;
						ArmyManager.soldierUnits[i].walkRight = GameTextures.blueSoldierWalkRight;
						ArmyManager.soldierUnits[i].walkDown = GameTextures.blueSoldierWalkDown;
						ArmyManager.soldierUnits[i].walkUp = GameTextures.blueSoldierWalkUp;
						ArmyManager.soldierUnits[i].walkUpLeft = GameTextures.blueSoldierWalkUpLeft;
						ArmyManager.soldierUnits[i].walkDownLeft = GameTextures.blueSoldierWalkDownLeft;
						ArmyManager.soldierUnits[i].walkUpRight = GameTextures.blueSoldierWalkUpRight;
						ArmyManager.soldierUnits[i].walkDownRight = GameTextures.blueSoldierWalkDownRight;
						ArmyManager.soldierUnits[i].runFrames = 8;
						ArmyManager.soldierUnits[i].runLeft = GameTextures.blueSoldierRunLeft;
						ArmyManager.soldierUnits[i].runRight = GameTextures.blueSoldierRunRight;
						ArmyManager.soldierUnits[i].runDown = GameTextures.blueSoldierRunDown;
						ArmyManager.soldierUnits[i].runUp = GameTextures.blueSoldierRunUp;
						ArmyManager.soldierUnits[i].runUpLeft = GameTextures.blueSoldierRunUpLeft;
						ArmyManager.soldierUnits[i].runDownLeft = GameTextures.blueSoldierRunDownLeft;
						ArmyManager.soldierUnits[i].runUpRight = GameTextures.blueSoldierRunUpRight;
						ArmyManager.soldierUnits[i].runDownRight = GameTextures.blueSoldierRunDownRight;
						ArmyManager.soldierUnits[i].attackFrames = 13;
						ArmyManager.soldierUnits[i].attackLeft = GameTextures.blueSoldierAttackLeft;
						ArmyManager.soldierUnits[i].attackRight = GameTextures.blueSoldierAttackRight;
						ArmyManager.soldierUnits[i].attackDown = GameTextures.blueSoldierAttackDown;
						ArmyManager.soldierUnits[i].attackUp = GameTextures.blueSoldierAttackUp;
						ArmyManager.soldierUnits[i].attackUpLeft = GameTextures.blueSoldierAttackUpLeft;
						ArmyManager.soldierUnits[i].attackDownLeft = GameTextures.blueSoldierAttackDownLeft;
						ArmyManager.soldierUnits[i].attackUpRight = GameTextures.blueSoldierAttackUpRight;
						ArmyManager.soldierUnits[i].attackDownRight = GameTextures.blueSoldierAttackDownRight;
						ArmyManager.soldierUnits[i].flinchFrames = 9;
						ArmyManager.soldierUnits[i].flinchLeft = GameTextures.blueSoldierFlinchLeft;
						ArmyManager.soldierUnits[i].flinchRight = GameTextures.blueSoldierFlinchRight;
						ArmyManager.soldierUnits[i].flinchUp = GameTextures.blueSoldierFlinchUp;
						ArmyManager.soldierUnits[i].flinchDown = GameTextures.blueSoldierFlinchDown;
						ArmyManager.soldierUnits[i].flinchUpLeft = GameTextures.blueSoldierFlinchUpLeft;
						ArmyManager.soldierUnits[i].flinchDownLeft = GameTextures.blueSoldierFlinchDownLeft;
						ArmyManager.soldierUnits[i].flinchUpRight = GameTextures.blueSoldierFlinchUpRight;
						ArmyManager.soldierUnits[i].flinchDownRight = GameTextures.blueSoldierFlinchDownRight;
						ArmyManager.soldierUnits[i].deadFrames = 9;
						ArmyManager.soldierUnits[i].deadLeft = GameTextures.blueSoldierDeadLeft;
						ArmyManager.soldierUnits[i].deadRight = GameTextures.blueSoldierDeadRight;
						ArmyManager.soldierUnits[i].deadDown = GameTextures.blueSoldierDeadDown;
						ArmyManager.soldierUnits[i].deadUp = GameTextures.blueSoldierDeadUp;
						ArmyManager.soldierUnits[i].deadUpLeft = GameTextures.blueSoldierDeadUpLeft;
						ArmyManager.soldierUnits[i].deadDownLeft = GameTextures.blueSoldierDeadDownLeft;
						ArmyManager.soldierUnits[i].deadUpRight = GameTextures.blueSoldierDeadUpRight;
						ArmyManager.soldierUnits[i].deadDownRight = GameTextures.blueSoldierDeadDownRight;
						// Soldiers and archers take gridWidth and gridHeight as their base values.
						// Clerics, on both sides, use the same values plus 4.
						ArmyManager.soldierUnits[i].setBaseX(ArmyManager.gridWidth);
						ArmyManager.soldierUnits[i].setBaseY(ArmyManager.gridHeight);
						ArmyManager.soldierUnits[i].hitWidth = 20f;
						ArmyManager.soldierUnits[i].hitHeight = 14f;
						// The soldier branch sets only the overlay tint. It leaves baseRed,
						// baseGreen, baseBlue and the unit tint as the slot last had them.
						ArmyManager.soldierUnits[i].selectionEffect.g(1.0f);
						ArmyManager.soldierUnits[i].selectionEffect.h(1.0f);
						ArmyManager.soldierUnits[i].selectionEffect.i(1.0f);
						ArmyManager.soldierUnits[i].selectionEffect.bB = 0.9f;
					} else if (unitType == 1) {
						// Cleric
						ArmyManager.soldierUnits[i].isCleric = true;
						ArmyManager.soldierUnits[i].isArcher = false;
						ArmyManager.soldierUnits[i].frameCount = 9;
						ArmyManager.soldierUnits[i].idleUpLeft = GameTextures.playerClericIdleUpLeft;
						ArmyManager.soldierUnits[i].idleDownLeft = GameTextures.playerClericIdleDownLeft;
						ArmyManager.soldierUnits[i].idleUpRight = GameTextures.playerClericIdleUpRight;
						ArmyManager.soldierUnits[i].idleDownRight = GameTextures.playerClericIdleDownRight;
						ArmyManager.soldierUnits[i].idleLeft = GameTextures.playerClericIdleLeft;
						ArmyManager.soldierUnits[i].idleRight = GameTextures.playerClericIdleRight;
						ArmyManager.soldierUnits[i].idleDown = GameTextures.playerClericIdleDown;
						ArmyManager.soldierUnits[i].idleUp = GameTextures.playerClericIdleUp;
						ArmyManager.soldierUnits[i].walkFrames = 8;
						ArmyManager.soldierUnits[i].walkLeft = GameTextures.playerClericWalkLeft;
						ArmyManager.soldierUnits[i].walkRight = GameTextures.playerClericWalkRight;
						ArmyManager.soldierUnits[i].walkDown = GameTextures.playerClericWalkDown;
						ArmyManager.soldierUnits[i].walkUp = GameTextures.playerClericWalkUp;
						ArmyManager.soldierUnits[i].walkUpLeft = GameTextures.playerClericWalkUpLeft;
						ArmyManager.soldierUnits[i].walkDownLeft = GameTextures.playerClericWalkDownLeft;
						ArmyManager.soldierUnits[i].walkUpRight = GameTextures.playerClericWalkUpRight;
						ArmyManager.soldierUnits[i].walkDownRight = GameTextures.playerClericWalkDownRight;
						ArmyManager.soldierUnits[i].runFrames = 8;
						ArmyManager.soldierUnits[i].runLeft = GameTextures.playerClericRunLeft;
						ArmyManager.soldierUnits[i].runRight = GameTextures.playerClericRunRight;
						ArmyManager.soldierUnits[i].runDown = GameTextures.playerClericRunDown;
						ArmyManager.soldierUnits[i].runUp = GameTextures.playerClericRunUp;
						ArmyManager.soldierUnits[i].runUpLeft = GameTextures.playerClericRunUpLeft;
						ArmyManager.soldierUnits[i].runDownLeft = GameTextures.playerClericRunDownLeft;
						ArmyManager.soldierUnits[i].runUpRight = GameTextures.playerClericRunUpRight;
						ArmyManager.soldierUnits[i].runDownRight = GameTextures.playerClericRunDownRight;
						ArmyManager.soldierUnits[i].attackFrames = 13;
						ArmyManager.soldierUnits[i].attackLeft = GameTextures.playerClericAttackLeft;
						ArmyManager.soldierUnits[i].attackRight = GameTextures.playerClericAttackRight;
						ArmyManager.soldierUnits[i].attackDown = GameTextures.playerClericAttackDown;
						ArmyManager.soldierUnits[i].attackUp = GameTextures.playerClericAttackUp;
						ArmyManager.soldierUnits[i].attackUpLeft = GameTextures.playerClericAttackUpLeft;
						ArmyManager.soldierUnits[i].attackDownLeft = GameTextures.playerClericAttackDownLeft;
						ArmyManager.soldierUnits[i].attackUpRight = GameTextures.playerClericAttackUpRight;
						ArmyManager.soldierUnits[i].attackDownRight = GameTextures.playerClericAttackDownRight;
						ArmyManager.soldierUnits[i].flinchFrames = 9;
						ArmyManager.soldierUnits[i].flinchLeft = GameTextures.playerClericFlinchLeft;
						ArmyManager.soldierUnits[i].flinchRight = GameTextures.playerClericFlinchRight;
						ArmyManager.soldierUnits[i].flinchUp = GameTextures.playerClericFlinchUp;
						ArmyManager.soldierUnits[i].flinchDown = GameTextures.playerClericFlinchDown;
						ArmyManager.soldierUnits[i].flinchUpLeft = GameTextures.playerClericFlinchUpLeft;
						ArmyManager.soldierUnits[i].flinchDownLeft = GameTextures.playerClericFlinchDownLeft;
						ArmyManager.soldierUnits[i].flinchUpRight = GameTextures.playerClericFlinchUpRight;
						ArmyManager.soldierUnits[i].flinchDownRight = GameTextures.playerClericFlinchDownRight;
						ArmyManager.soldierUnits[i].deadFrames = 13;
						ArmyManager.soldierUnits[i].deadLeft = GameTextures.playerClericDeadLeft;
						ArmyManager.soldierUnits[i].deadRight = GameTextures.playerClericDeadRight;
						ArmyManager.soldierUnits[i].deadDown = GameTextures.playerClericDeadDown;
						ArmyManager.soldierUnits[i].deadUp = GameTextures.playerClericDeadUp;
						ArmyManager.soldierUnits[i].deadUpLeft = GameTextures.playerClericDeadUpLeft;
						ArmyManager.soldierUnits[i].deadDownLeft = GameTextures.playerClericDeadDownLeft;
						ArmyManager.soldierUnits[i].deadUpRight = GameTextures.playerClericDeadUpRight;
						ArmyManager.soldierUnits[i].deadDownRight = GameTextures.playerClericDeadDownRight;
						ArmyManager.soldierUnits[i].castFrames = 13;
						ArmyManager.soldierUnits[i].castLeft = GameTextures.playerClericCastLeft;
						ArmyManager.soldierUnits[i].castRight = GameTextures.playerClericCastRight;
						ArmyManager.soldierUnits[i].castDown = GameTextures.playerClericCastDown;
						ArmyManager.soldierUnits[i].castUp = GameTextures.playerClericCastUp;
						ArmyManager.soldierUnits[i].castUpLeft = GameTextures.playerClericCastUpLeft;
						ArmyManager.soldierUnits[i].castDownLeft = GameTextures.playerClericCastDownLeft;
						ArmyManager.soldierUnits[i].castUpRight = GameTextures.playerClericCastUpRight;
						ArmyManager.soldierUnits[i].castDownRight = GameTextures.playerClericCastDownRight;
						// Clerics get base values 4 larger than soldiers and a 22 by 15 hit box
						// instead of 20 by 14.
						ArmyManager.soldierUnits[i].setBaseX(ArmyManager.gridWidth + 4);
						ArmyManager.soldierUnits[i].setBaseY(ArmyManager.gridHeight + 4);
						ArmyManager.soldierUnits[i].hitWidth = 22f;
						ArmyManager.soldierUnits[i].hitHeight = 15f;
						// The plain baseRed, baseGreen and baseBlue fields and the unit
						// tint are set to the same values together, so the two stay in step.
						ArmyManager.soldierUnits[i].baseRed = 0.0f;
						ArmyManager.soldierUnits[i].baseGreen = 1.0f;
						ArmyManager.soldierUnits[i].baseBlue = 1.0f;
						ArmyManager.soldierUnits[i].g(0.0f);
						ArmyManager.soldierUnits[i].h(1.0f);
						ArmyManager.soldierUnits[i].i(1.0f);
						ArmyManager.soldierUnits[i].selectionEffect.g(0.5f);
						ArmyManager.soldierUnits[i].selectionEffect.h(1.0f);
						ArmyManager.soldierUnits[i].selectionEffect.i(1.0f);
						ArmyManager.soldierUnits[i].selectionEffect.bB = 0.9f;
						// Clerics of both sides are loaded with their mover disabled. Soldier and
						// archer branches leave controller.enabled untouched.
						ArmyManager.soldierUnits[i].controller.enabled = false;
					} else if (unitType == 2) {
						// Archer
						ArmyManager.soldierUnits[i].isCleric = false;
						ArmyManager.soldierUnits[i].isArcher = true;
						ArmyManager.soldierUnits[i].frameCount = 9;
						ArmyManager.soldierUnits[i].idleUpLeft = GameTextures.playerArcherIdleUpLeft;
						ArmyManager.soldierUnits[i].idleDownLeft = GameTextures.playerArcherIdleDownLeft;
						ArmyManager.soldierUnits[i].idleUpRight = GameTextures.playerArcherIdleUpRight;
						ArmyManager.soldierUnits[i].idleDownRight = GameTextures.playerArcherIdleDownRight;
						ArmyManager.soldierUnits[i].idleLeft = GameTextures.playerArcherIdleLeft;
						ArmyManager.soldierUnits[i].idleRight = GameTextures.playerArcherIdleRight;
						ArmyManager.soldierUnits[i].idleDown = GameTextures.playerArcherIdleDown;
						ArmyManager.soldierUnits[i].idleUp = GameTextures.playerArcherIdleUp;
						ArmyManager.soldierUnits[i].walkFrames = 8;
						ArmyManager.soldierUnits[i].walkLeft = GameTextures.playerArcherWalkLeft;
						ArmyManager.soldierUnits[i].walkRight = GameTextures.playerArcherWalkRight;
						ArmyManager.soldierUnits[i].walkDown = GameTextures.playerArcherWalkDown;
						ArmyManager.soldierUnits[i].walkUp = GameTextures.playerArcherWalkUp;
						ArmyManager.soldierUnits[i].walkUpLeft = GameTextures.playerArcherWalkUpLeft;
						ArmyManager.soldierUnits[i].walkDownLeft = GameTextures.playerArcherWalkDownLeft;
						ArmyManager.soldierUnits[i].walkUpRight = GameTextures.playerArcherWalkUpRight;
						ArmyManager.soldierUnits[i].walkDownRight = GameTextures.playerArcherWalkDownRight;
						ArmyManager.soldierUnits[i].runFrames = 8;
						ArmyManager.soldierUnits[i].runLeft = GameTextures.playerArcherRunLeft;
						ArmyManager.soldierUnits[i].runRight = GameTextures.playerArcherRunRight;
						ArmyManager.soldierUnits[i].runDown = GameTextures.playerArcherRunDown;
						ArmyManager.soldierUnits[i].runUp = GameTextures.playerArcherRunUp;
						ArmyManager.soldierUnits[i].runUpLeft = GameTextures.playerArcherRunUpLeft;
						ArmyManager.soldierUnits[i].runDownLeft = GameTextures.playerArcherRunDownLeft;
						ArmyManager.soldierUnits[i].runUpRight = GameTextures.playerArcherRunUpRight;
						ArmyManager.soldierUnits[i].runDownRight = GameTextures.playerArcherRunDownRight;
						ArmyManager.soldierUnits[i].attackFrames = 12;
						ArmyManager.soldierUnits[i].attackLeft = GameTextures.playerArcherAttackLeft;
						ArmyManager.soldierUnits[i].attackRight = GameTextures.playerArcherAttackRight;
						ArmyManager.soldierUnits[i].attackDown = GameTextures.playerArcherAttackDown;
						ArmyManager.soldierUnits[i].attackUp = GameTextures.playerArcherAttackUp;
						ArmyManager.soldierUnits[i].attackUpLeft = GameTextures.playerArcherAttackUpLeft;
						ArmyManager.soldierUnits[i].attackDownLeft = GameTextures.playerArcherAttackDownLeft;
						ArmyManager.soldierUnits[i].attackUpRight = GameTextures.playerArcherAttackUpRight;
						ArmyManager.soldierUnits[i].attackDownRight = GameTextures.playerArcherAttackDownRight;
						ArmyManager.soldierUnits[i].flinchFrames = 8;
						ArmyManager.soldierUnits[i].flinchLeft = GameTextures.playerArcherFlinchLeft;
						ArmyManager.soldierUnits[i].flinchRight = GameTextures.playerArcherFlinchRight;
						ArmyManager.soldierUnits[i].flinchUp = GameTextures.playerArcherFlinchUp;
						ArmyManager.soldierUnits[i].flinchDown = GameTextures.playerArcherFlinchDown;
						ArmyManager.soldierUnits[i].flinchUpLeft = GameTextures.playerArcherFlinchUpLeft;
						ArmyManager.soldierUnits[i].flinchDownLeft = GameTextures.playerArcherFlinchDownLeft;
						ArmyManager.soldierUnits[i].flinchUpRight = GameTextures.playerArcherFlinchUpRight;
						ArmyManager.soldierUnits[i].flinchDownRight = GameTextures.playerArcherFlinchDownRight;
						ArmyManager.soldierUnits[i].deadFrames = 13;
						ArmyManager.soldierUnits[i].deadLeft = GameTextures.playerArcherDeadLeft;
						ArmyManager.soldierUnits[i].deadRight = GameTextures.playerArcherDeadRight;
						ArmyManager.soldierUnits[i].deadDown = GameTextures.playerArcherDeadDown;
						ArmyManager.soldierUnits[i].deadUp = GameTextures.playerArcherDeadUp;
						ArmyManager.soldierUnits[i].deadUpLeft = GameTextures.playerArcherDeadUpLeft;
						ArmyManager.soldierUnits[i].deadDownLeft = GameTextures.playerArcherDeadDownLeft;
						ArmyManager.soldierUnits[i].deadUpRight = GameTextures.playerArcherDeadUpRight;
						ArmyManager.soldierUnits[i].deadDownRight = GameTextures.playerArcherDeadDownRight;
						ArmyManager.soldierUnits[i].setBaseX(ArmyManager.gridWidth);
						ArmyManager.soldierUnits[i].setBaseY(ArmyManager.gridHeight);
						ArmyManager.soldierUnits[i].hitWidth = 20f;
						ArmyManager.soldierUnits[i].hitHeight = 14f;
						ArmyManager.soldierUnits[i].baseRed = 0.0f;
						ArmyManager.soldierUnits[i].baseGreen = 1.0f;
						ArmyManager.soldierUnits[i].baseBlue = 1.0f;
						ArmyManager.soldierUnits[i].g(0.0f);
						ArmyManager.soldierUnits[i].h(1.0f);
						ArmyManager.soldierUnits[i].i(1.0f);
						// Archers differ from clerics in overlay blue (0.5 instead of 1.0), in hit
						// box and base offsets, and in leaving the mover enabled.
						ArmyManager.soldierUnits[i].selectionEffect.g(0.5f);
						ArmyManager.soldierUnits[i].selectionEffect.h(1.0f);
						ArmyManager.soldierUnits[i].selectionEffect.i(0.5f);
						ArmyManager.soldierUnits[i].selectionEffect.bB = 0.9f;
					}

					// From here on every field is read whatever the type was, including an unknown
					// one, which keeps the stream aligned for the next record.
					ArmyManager.soldierUnits[i].gridX = GameConfig.primaryInput.read();
					int gy = GameConfig.primaryInput.read();
					// A stored 128 is the marker for "no value" and becomes -1; any other value is
					// taken as it is.
					if (gy == 128) {
						ArmyManager.soldierUnits[i].gridY = -1;
					} else {
						ArmyManager.soldierUnits[i].gridY = gy;
					}
					// A stored 128 means no target and becomes -1. Any other target is also
					// written into ViewState.selectedIndex and the view is refreshed, once per
					// unit, so when several units have a target the last one read is left
					// selected.
					int targetId = GameConfig.primaryInput.read();
					if (targetId == 128) {
						ArmyManager.soldierUnits[i].targetId = -1;
					} else {
						ArmyManager.soldierUnits[i].targetId = targetId;
						ViewState.selectedIndex = targetId;
						ViewState.refresh(true, true);
					}
					int facing = GameConfig.primaryInput.read();
					ArmyManager.soldierUnits[i].facing = facing;
					int anim = GameConfig.primaryInput.read();
					ArmyManager.soldierUnits[i].animation = anim;
					ArmyManager.soldierUnits[i].offsetX = GameConfig.primaryInput.read();
					ArmyManager.soldierUnits[i].offsetY = GameConfig.primaryInput.read();
					ArmyManager.soldierUnits[i].health = GameConfig.primaryInput.read();
					ArmyManager.soldierUnits[i].maxHealth = GameConfig.primaryInput.read();
					// Only player units have their health bar recoloured here, and only when they
					// have one. Enemy records restore health without touching any bar colour.
					if (ArmyManager.soldierUnits[i].healthBar != null) {
						// The bar colour follows thirds of maxHealth using integer division.
						// Example: maxHealth 100 gives h3 = 33 and h32 = 66, so health 30 is red,
						// 50 is yellow and 80 is green. With maxHealth 2, h3 is 0, so health 0 is
						// red and health 1 is already green.
						int h3 = ArmyManager.soldierUnits[i].maxHealth / 3;
						int h32 = h3 + h3;
						if (ArmyManager.soldierUnits[i].health <= h3) {
							ArmyManager.soldierUnits[i].healthBar.g(1.0f);
							ArmyManager.soldierUnits[i].healthBar.h(0.0f);
							ArmyManager.soldierUnits[i].healthBar.i(0.0f);
						} else if (ArmyManager.soldierUnits[i].health <= h32) {
							ArmyManager.soldierUnits[i].healthBar.g(1.0f);
							ArmyManager.soldierUnits[i].healthBar.h(1.0f);
							ArmyManager.soldierUnits[i].healthBar.i(0.0f);
						} else {
							ArmyManager.soldierUnits[i].healthBar.g(0.0f);
							ArmyManager.soldierUnits[i].healthBar.h(1.0f);
							ArmyManager.soldierUnits[i].healthBar.i(0.0f);
						}
					}
					ArmyManager.soldierUnits[i].stance = GameConfig.primaryInput.read();
					// The mover is stopped before the route fields are read, so a unit only moves
					// again if the route block below gives it a route or destination.
					ArmyManager.soldierUnits[i].controller.setState(0);
					// hasRoute is read before active, and the route values that follow are read
					// only when hasRoute is 1. They are read even when the unit is inactive,
					// because skipping them would shift every later read.
					int hasRoute = GameConfig.primaryInput.read();
					int active = GameConfig.primaryInput.read();
					// An inactive unit is reset, and its follow sprite at spriteIndex in
					// OverlayManager.sprites is set visible but disabled. spriteIndex must be a
					// valid index into that list, or the cast or get throws and ends the load.
					if (active == 0) {
						ArmyManager.soldierUnits[i].reset();
						FollowSprite fs = (FollowSprite) OverlayManager.sprites.get(ArmyManager.soldierUnits[i].overlayIndex);
						fs.bE = false;
						fs.enabled = false;
					}
					// Player route block is forcedMove, destX, destY: three values. The enemy
					// route block has a fourth, so the two record layouts are not interchangeable.
					if (hasRoute == 1) {
						int forcedMove = GameConfig.primaryInput.read();
						int destX = GameConfig.primaryInput.read();
						int destY = GameConfig.primaryInput.read();
						// A forced move also clears the stuck, waiting and blocked flags of the
						// player unit's mover. The enemy version below clears only stuck and
						// waiting.
						if (forcedMove == 1) {
							ArmyManager.soldierUnits[i].forceMove = true;
							ArmyManager.soldierUnits[i].controller.stuck = false;
							ArmyManager.soldierUnits[i].controller.waiting = false;
							ArmyManager.soldierUnits[i].controller.blockedX = false;
							ArmyManager.soldierUnits[i].controller.blockedY = false;
						}
						// When tryRoute returns false, the route fields are set to null and -1 and
						// the unit is sent straight to destX, destY through setDestination
						// instead.
						if (!ArmyManager.soldierUnits[i].moveTo(destX, destY, false)) {
							ArmyManager.soldierUnits[i].controller.movementPath = null;
							ArmyManager.soldierUnits[i].controller.targetGridX = -1;
							ArmyManager.soldierUnits[i].controller.targetGridY = -1;
							ArmyManager.soldierUnits[i].controller.pathStep = -1;
							ArmyManager.soldierUnits[i].setDestination(destX, destY);
						}
					}
				}

				// Enemy unit pool
				ArmyManager.recruitedArchers = GameConfig.primaryInput.read();
				// recruitedArchers is read between the two pools, so it sits after the last player
				// record in the stream. archerUnits takes every enemy record, whatever its type.
				for (int i = 0; i < poolCount; i++) {
					int unitType = GameConfig.primaryInput.read();
					// type 0=EnemySoldier, type 1=EnemyCleric, type 2=EnemyArcher

					if (unitType == 0) {
						// EnemySoldier
						ArmyManager.archerUnits[i].isCleric = false;
						ArmyManager.archerUnits[i].isArcher = false;
						ArmyManager.archerUnits[i].frameCount = 9;
						ArmyManager.archerUnits[i].idleUpLeft = GameTextures.enemySoldierIdleUpLeft;
						ArmyManager.archerUnits[i].idleDownLeft = GameTextures.enemySoldierIdleDownLeft;
						ArmyManager.archerUnits[i].idleUpRight = GameTextures.enemySoldierIdleUpRight;
						ArmyManager.archerUnits[i].idleDownRight = GameTextures.enemySoldierIdleDownRight;
						ArmyManager.archerUnits[i].idleLeft = GameTextures.enemySoldierIdleLeft;
						ArmyManager.archerUnits[i].idleRight = GameTextures.enemySoldierIdleRight;
						ArmyManager.archerUnits[i].idleDown = GameTextures.enemySoldierIdleDown;
						ArmyManager.archerUnits[i].idleUp = GameTextures.enemySoldierIdleUp;
						ArmyManager.archerUnits[i].walkFrames = 8;
						ArmyManager.archerUnits[i].walkLeft = GameTextures.enemySoldierWalkLeft;
						ArmyManager.archerUnits[i].walkRight = GameTextures.enemySoldierWalkRight;
						ArmyManager.archerUnits[i].walkDown = GameTextures.enemySoldierWalkDown;
						ArmyManager.archerUnits[i].walkUp = GameTextures.enemySoldierWalkUp;
						ArmyManager.archerUnits[i].walkUpLeft = GameTextures.enemySoldierWalkUpLeft;
						ArmyManager.archerUnits[i].walkDownLeft = GameTextures.enemySoldierWalkDownLeft;
						ArmyManager.archerUnits[i].walkUpRight = GameTextures.enemySoldierWalkUpRight;
						ArmyManager.archerUnits[i].walkDownRight = GameTextures.enemySoldierWalkDownRight;
						ArmyManager.archerUnits[i].runFrames = 8;
						ArmyManager.archerUnits[i].runLeft = GameTextures.enemySoldierRunLeft;
						ArmyManager.archerUnits[i].runRight = GameTextures.enemySoldierRunRight;
						ArmyManager.archerUnits[i].runDown = GameTextures.enemySoldierRunDown;
						ArmyManager.archerUnits[i].runUp = GameTextures.enemySoldierRunUp;
						ArmyManager.archerUnits[i].runUpLeft = GameTextures.enemySoldierRunUpLeft;
						ArmyManager.archerUnits[i].runDownLeft = GameTextures.enemySoldierRunDownLeft;
						ArmyManager.archerUnits[i].runUpRight = GameTextures.enemySoldierRunUpRight;
						ArmyManager.archerUnits[i].runDownRight = GameTextures.enemySoldierRunDownRight;
						ArmyManager.archerUnits[i].attackFrames = 13;
						// Enemy variant 2 replaces the default of 13 attack frames with 11. The
						// override has to follow the default assignment, since the later write
						// wins.
						if (MainActivity.faction == 2) ArmyManager.archerUnits[i].attackFrames = 11;
						ArmyManager.archerUnits[i].attackLeft = GameTextures.enemySoldierAttackLeft;
						ArmyManager.archerUnits[i].attackRight = GameTextures.enemySoldierAttackRight;
						ArmyManager.archerUnits[i].attackDown = GameTextures.enemySoldierAttackDown;
						ArmyManager.archerUnits[i].attackUp = GameTextures.enemySoldierAttackUp;
						ArmyManager.archerUnits[i].attackUpLeft = GameTextures.enemySoldierAttackUpLeft;
						ArmyManager.archerUnits[i].attackDownLeft = GameTextures.enemySoldierAttackDownLeft;
						ArmyManager.archerUnits[i].attackUpRight = GameTextures.enemySoldierAttackUpRight;
						ArmyManager.archerUnits[i].attackDownRight = GameTextures.enemySoldierAttackDownRight;
						ArmyManager.archerUnits[i].flinchFrames = 9;
						// Flinch frames default to 9 and become 7 for variant 1 and 8 for variant
						// 2.
						if (MainActivity.faction == 1) ArmyManager.archerUnits[i].flinchFrames = 7;
						if (MainActivity.faction == 2) ArmyManager.archerUnits[i].flinchFrames = 8;
						ArmyManager.archerUnits[i].flinchLeft = GameTextures.enemySoldierFlinchLeft;
						ArmyManager.archerUnits[i].flinchRight = GameTextures.enemySoldierFlinchRight;
						ArmyManager.archerUnits[i].flinchDown = GameTextures.enemySoldierFlinchDown;
						ArmyManager.archerUnits[i].flinchUp = GameTextures.enemySoldierFlinchUp;
						ArmyManager.archerUnits[i].flinchUpLeft = GameTextures.enemySoldierFlinchUpLeft;
						ArmyManager.archerUnits[i].flinchDownLeft = GameTextures.enemySoldierFlinchDownLeft;
						ArmyManager.archerUnits[i].flinchUpRight = GameTextures.enemySoldierFlinchUpRight;
						ArmyManager.archerUnits[i].flinchDownRight = GameTextures.enemySoldierFlinchDownRight;
						ArmyManager.archerUnits[i].deadFrames = 9;
						// Dead frames default to 9 and become 11 for variants 1, 2 and 3.
						if (MainActivity.faction == 1) ArmyManager.archerUnits[i].deadFrames = 11;
						if (MainActivity.faction == 2) ArmyManager.archerUnits[i].deadFrames = 11;
						if (MainActivity.faction == 3) ArmyManager.archerUnits[i].deadFrames = 11;
						ArmyManager.archerUnits[i].deadLeft = GameTextures.enemySoldierDeadLeft;
						ArmyManager.archerUnits[i].deadRight = GameTextures.enemySoldierDeadRight;
						ArmyManager.archerUnits[i].deadDown = GameTextures.enemySoldierDeadDown;
						ArmyManager.archerUnits[i].deadUp = GameTextures.enemySoldierDeadUp;
						ArmyManager.archerUnits[i].deadUpLeft = GameTextures.enemySoldierDeadUpLeft;
						ArmyManager.archerUnits[i].deadDownLeft = GameTextures.enemySoldierDeadDownLeft;
						ArmyManager.archerUnits[i].deadUpRight = GameTextures.enemySoldierDeadUpRight;
						ArmyManager.archerUnits[i].deadDownRight = GameTextures.enemySoldierDeadDownRight;

						// Enemy soldiers start from gridWidth and gridHeight and add 4 to both for
						// variants 1, 2 and 3. With the default variant the offsets match a player
						// soldier, and with the others they match a cleric.
						int bx = ArmyManager.gridWidth;
						int by = ArmyManager.gridHeight;
						if (MainActivity.faction == 1) { bx += 4; by += 4; }
						if (MainActivity.faction == 2) { bx += 4; by += 4; }
						if (MainActivity.faction == 3) { bx += 4; by += 4; }
						ArmyManager.archerUnits[i].setBaseX(bx);
						ArmyManager.archerUnits[i].setBaseY(by);
					} else if (unitType == 1) {
						// EnemyCleric
						ArmyManager.archerUnits[i].isCleric = true;
						ArmyManager.archerUnits[i].isArcher = false;
						ArmyManager.archerUnits[i].frameCount = 9;
						ArmyManager.archerUnits[i].idleUpLeft = GameTextures.enemyClericIdleUpLeft;
						ArmyManager.archerUnits[i].idleDownLeft = GameTextures.enemyClericIdleDownLeft;
						ArmyManager.archerUnits[i].idleUpRight = GameTextures.enemyClericIdleUpRight;
						ArmyManager.archerUnits[i].idleDownRight = GameTextures.enemyClericIdleDownRight;
						ArmyManager.archerUnits[i].idleLeft = GameTextures.enemyClericIdleLeft;
						ArmyManager.archerUnits[i].idleRight = GameTextures.enemyClericIdleRight;
						ArmyManager.archerUnits[i].idleDown = GameTextures.enemyClericIdleDown;
						ArmyManager.archerUnits[i].idleUp = GameTextures.enemyClericIdleUp;
						ArmyManager.archerUnits[i].walkFrames = 8;
						ArmyManager.archerUnits[i].walkLeft = GameTextures.enemyClericWalkLeft;
						ArmyManager.archerUnits[i].walkRight = GameTextures.enemyClericWalkRight;
						ArmyManager.archerUnits[i].walkDown = GameTextures.enemyClericWalkDown;
						ArmyManager.archerUnits[i].walkUp = GameTextures.enemyClericWalkUp;
						ArmyManager.archerUnits[i].walkUpLeft = GameTextures.enemyClericWalkUpLeft;
						ArmyManager.archerUnits[i].walkDownLeft = GameTextures.enemyClericWalkDownLeft;
						ArmyManager.archerUnits[i].walkUpRight = GameTextures.enemyClericWalkUpRight;
						ArmyManager.archerUnits[i].walkDownRight = GameTextures.enemyClericWalkDownRight;
						ArmyManager.archerUnits[i].runFrames = 8;
						ArmyManager.archerUnits[i].runLeft = GameTextures.enemyClericRunLeft;
						ArmyManager.archerUnits[i].runRight = GameTextures.enemyClericRunRight;
						ArmyManager.archerUnits[i].runDown = GameTextures.enemyClericRunDown;
						ArmyManager.archerUnits[i].runUp = GameTextures.enemyClericRunUp;
						ArmyManager.archerUnits[i].runUpLeft = GameTextures.enemyClericRunUpLeft;
						ArmyManager.archerUnits[i].runDownLeft = GameTextures.enemyClericRunDownLeft;
						ArmyManager.archerUnits[i].runUpRight = GameTextures.enemyClericRunUpRight;
						ArmyManager.archerUnits[i].runDownRight = GameTextures.enemyClericRunDownRight;
						ArmyManager.archerUnits[i].attackFrames = 13;
						ArmyManager.archerUnits[i].attackLeft = GameTextures.enemyClericAttackLeft;
						ArmyManager.archerUnits[i].attackRight = GameTextures.enemyClericAttackRight;
						ArmyManager.archerUnits[i].attackDown = GameTextures.enemyClericAttackDown;
						ArmyManager.archerUnits[i].attackUp = GameTextures.enemyClericAttackUp;
						ArmyManager.archerUnits[i].attackUpLeft = GameTextures.enemyClericAttackUpLeft;
						ArmyManager.archerUnits[i].attackDownLeft = GameTextures.enemyClericAttackDownLeft;
						ArmyManager.archerUnits[i].attackUpRight = GameTextures.enemyClericAttackUpRight;
						ArmyManager.archerUnits[i].attackDownRight = GameTextures.enemyClericAttackDownRight;
						ArmyManager.archerUnits[i].flinchFrames = 9;
						ArmyManager.archerUnits[i].flinchLeft = GameTextures.enemyClericFlinchLeft;
						ArmyManager.archerUnits[i].flinchRight = GameTextures.enemyClericFlinchRight;
						ArmyManager.archerUnits[i].flinchDown = GameTextures.enemyClericFlinchDown;
						ArmyManager.archerUnits[i].flinchUp = GameTextures.enemyClericFlinchUp;
						ArmyManager.archerUnits[i].flinchUpLeft = GameTextures.enemyClericFlinchUpLeft;
						ArmyManager.archerUnits[i].flinchDownLeft = GameTextures.enemyClericFlinchDownLeft;
						ArmyManager.archerUnits[i].flinchUpRight = GameTextures.enemyClericFlinchUpRight;
						ArmyManager.archerUnits[i].flinchDownRight = GameTextures.enemyClericFlinchDownRight;
						ArmyManager.archerUnits[i].deadFrames = 13;
						ArmyManager.archerUnits[i].deadLeft = GameTextures.enemyClericDeadLeft;
						ArmyManager.archerUnits[i].deadRight = GameTextures.enemyClericDeadRight;
						ArmyManager.archerUnits[i].deadDown = GameTextures.enemyClericDeadDown;
						ArmyManager.archerUnits[i].deadUp = GameTextures.enemyClericDeadUp;
						ArmyManager.archerUnits[i].deadUpLeft = GameTextures.enemyClericDeadUpLeft;
						ArmyManager.archerUnits[i].deadDownLeft = GameTextures.enemyClericDeadDownLeft;
						ArmyManager.archerUnits[i].deadUpRight = GameTextures.enemyClericDeadUpRight;
						ArmyManager.archerUnits[i].deadDownRight = GameTextures.enemyClericDeadDownRight;
						ArmyManager.archerUnits[i].castFrames = 13;
						ArmyManager.archerUnits[i].castLeft = GameTextures.enemyClericCastLeft;
						ArmyManager.archerUnits[i].castRight = GameTextures.enemyClericCastRight;
						ArmyManager.archerUnits[i].castDown = GameTextures.enemyClericCastDown;
						ArmyManager.archerUnits[i].castUp = GameTextures.enemyClericCastUp;
						ArmyManager.archerUnits[i].castUpLeft = GameTextures.enemyClericCastUpLeft;
						ArmyManager.archerUnits[i].castDownLeft = GameTextures.enemyClericCastDownLeft;
						ArmyManager.archerUnits[i].castUpRight = GameTextures.enemyClericCastUpRight;
						ArmyManager.archerUnits[i].castDownRight = GameTextures.enemyClericCastDownRight;
						// Enemy clerics use the same base offsets as player clerics, plus 4, but
						// are only tinted themselves. Their overlay sprite is not touched.
						ArmyManager.archerUnits[i].setBaseX(ArmyManager.gridWidth + 4);
						ArmyManager.archerUnits[i].setBaseY(ArmyManager.gridHeight + 4);
						ArmyManager.archerUnits[i].baseRed = 1.0f;
						ArmyManager.archerUnits[i].baseGreen = 0.0f;
						ArmyManager.archerUnits[i].baseBlue = 0.0f;
						ArmyManager.archerUnits[i].g(1.0f);
						ArmyManager.archerUnits[i].h(0.0f);
						ArmyManager.archerUnits[i].i(0.0f);
						ArmyManager.archerUnits[i].controller.enabled = false;
					} else if (unitType == 2) {
						// EnemyArcher
						ArmyManager.archerUnits[i].isCleric = false;
						ArmyManager.archerUnits[i].isArcher = true;
						ArmyManager.archerUnits[i].frameCount = 9;
						ArmyManager.archerUnits[i].idleUpLeft = GameTextures.enemyArcherIdleUpLeft;
						ArmyManager.archerUnits[i].idleDownLeft = GameTextures.enemyArcherIdleDownLeft;
						ArmyManager.archerUnits[i].idleUpRight = GameTextures.enemyArcherIdleUpRight;
						ArmyManager.archerUnits[i].idleDownRight = GameTextures.enemyArcherIdleDownRight;
						ArmyManager.archerUnits[i].idleLeft = GameTextures.enemyArcherIdleLeft;
						ArmyManager.archerUnits[i].idleRight = GameTextures.enemyArcherIdleRight;
						ArmyManager.archerUnits[i].idleDown = GameTextures.enemyArcherIdleDown;
						ArmyManager.archerUnits[i].idleUp = GameTextures.enemyArcherIdleUp;
						ArmyManager.archerUnits[i].walkFrames = 8;
						ArmyManager.archerUnits[i].walkLeft = GameTextures.enemyArcherWalkLeft;
						ArmyManager.archerUnits[i].walkRight = GameTextures.enemyArcherWalkRight;
						ArmyManager.archerUnits[i].walkDown = GameTextures.enemyArcherWalkDown;
						ArmyManager.archerUnits[i].walkUp = GameTextures.enemyArcherWalkUp;
						ArmyManager.archerUnits[i].walkUpLeft = GameTextures.enemyArcherWalkUpLeft;
						ArmyManager.archerUnits[i].walkDownLeft = GameTextures.enemyArcherWalkDownLeft;
						ArmyManager.archerUnits[i].walkUpRight = GameTextures.enemyArcherWalkUpRight;
						ArmyManager.archerUnits[i].walkDownRight = GameTextures.enemyArcherWalkDownRight;
						ArmyManager.archerUnits[i].runFrames = 8;
						ArmyManager.archerUnits[i].runLeft = GameTextures.enemyArcherRunLeft;
						ArmyManager.archerUnits[i].runRight = GameTextures.enemyArcherRunRight;
						ArmyManager.archerUnits[i].runDown = GameTextures.enemyArcherRunDown;
						ArmyManager.archerUnits[i].runUp = GameTextures.enemyArcherRunUp;
						ArmyManager.archerUnits[i].runUpLeft = GameTextures.enemyArcherRunUpLeft;
						ArmyManager.archerUnits[i].runDownLeft = GameTextures.enemyArcherRunDownLeft;
						ArmyManager.archerUnits[i].runUpRight = GameTextures.enemyArcherRunUpRight;
						ArmyManager.archerUnits[i].runDownRight = GameTextures.enemyArcherRunDownRight;
						ArmyManager.archerUnits[i].attackFrames = 12;
						ArmyManager.archerUnits[i].attackLeft = GameTextures.enemyArcherAttackLeft;
						ArmyManager.archerUnits[i].attackRight = GameTextures.enemyArcherAttackRight;
						ArmyManager.archerUnits[i].attackDown = GameTextures.enemyArcherAttackDown;
						ArmyManager.archerUnits[i].attackUp = GameTextures.enemyArcherAttackUp;
						ArmyManager.archerUnits[i].attackUpLeft = GameTextures.enemyArcherAttackUpLeft;
						ArmyManager.archerUnits[i].attackDownLeft = GameTextures.enemyArcherAttackDownLeft;
						ArmyManager.archerUnits[i].attackUpRight = GameTextures.enemyArcherAttackUpRight;
						ArmyManager.archerUnits[i].attackDownRight = GameTextures.enemyArcherAttackDownRight;
						ArmyManager.archerUnits[i].flinchFrames = 8;
						ArmyManager.archerUnits[i].flinchLeft = GameTextures.enemyArcherFlinchLeft;
						ArmyManager.archerUnits[i].flinchRight = GameTextures.enemyArcherFlinchRight;
						ArmyManager.archerUnits[i].flinchDown = GameTextures.enemyArcherFlinchDown;
						ArmyManager.archerUnits[i].flinchUp = GameTextures.enemyArcherFlinchUp;
						ArmyManager.archerUnits[i].flinchUpLeft = GameTextures.enemyArcherFlinchUpLeft;
						ArmyManager.archerUnits[i].flinchDownLeft = GameTextures.enemyArcherFlinchDownLeft;
						ArmyManager.archerUnits[i].flinchUpRight = GameTextures.enemyArcherFlinchUpRight;
						ArmyManager.archerUnits[i].flinchDownRight = GameTextures.enemyArcherFlinchDownRight;
						ArmyManager.archerUnits[i].deadFrames = 13;
						ArmyManager.archerUnits[i].deadLeft = GameTextures.enemyArcherDeadLeft;
						ArmyManager.archerUnits[i].deadRight = GameTextures.enemyArcherDeadRight;
						ArmyManager.archerUnits[i].deadDown = GameTextures.enemyArcherDeadDown;
						ArmyManager.archerUnits[i].deadUp = GameTextures.enemyArcherDeadUp;
						ArmyManager.archerUnits[i].deadUpLeft = GameTextures.enemyArcherDeadUpLeft;
						ArmyManager.archerUnits[i].deadDownLeft = GameTextures.enemyArcherDeadDownLeft;
						ArmyManager.archerUnits[i].deadUpRight = GameTextures.enemyArcherDeadUpRight;
						ArmyManager.archerUnits[i].deadDownRight = GameTextures.enemyArcherDeadDownRight;

						// Enemy archers always use the plain gridWidth and gridHeight; no enemy
						// variant changes them.
						int bx = ArmyManager.gridWidth;
						int by = ArmyManager.gridHeight;
						ArmyManager.archerUnits[i].setBaseX(bx);
						ArmyManager.archerUnits[i].setBaseY(by);
						ArmyManager.archerUnits[i].baseRed = 1.0f;
						ArmyManager.archerUnits[i].baseGreen = 0.0f;
						ArmyManager.archerUnits[i].baseBlue = 0.0f;
						ArmyManager.archerUnits[i].g(1.0f);
						ArmyManager.archerUnits[i].h(0.0f);
						ArmyManager.archerUnits[i].i(0.0f);
					}

					ArmyManager.archerUnits[i].gridX = GameConfig.primaryInput.read();
					int gy = GameConfig.primaryInput.read();
					if (gy == 128) {
						ArmyManager.archerUnits[i].gridY = -1;
					} else {
						ArmyManager.archerUnits[i].gridY = gy;
					}
					int targetId = GameConfig.primaryInput.read();
					if (targetId == 128) {
						ArmyManager.archerUnits[i].targetId = -1;
					} else {
						ArmyManager.archerUnits[i].targetId = targetId;
						ViewState.selectedIndex = targetId;
						// Enemy targets refresh the view with false as the first argument, where
						// player targets pass true. The selected index is still overwritten the
						// same way.
						ViewState.refresh(false, true);
					}
					int facing = GameConfig.primaryInput.read();
					ArmyManager.archerUnits[i].facing = facing;
					int anim = GameConfig.primaryInput.read();
					ArmyManager.archerUnits[i].animation = anim;
					ArmyManager.archerUnits[i].offsetX = GameConfig.primaryInput.read();
					ArmyManager.archerUnits[i].offsetY = GameConfig.primaryInput.read();
					ArmyManager.archerUnits[i].health = GameConfig.primaryInput.read();
					ArmyManager.archerUnits[i].maxHealth = GameConfig.primaryInput.read();
					// The stance is read right after maxHealth, with no health bar step in
					// between, matching the player layout where the recolouring reads nothing.
					ArmyManager.archerUnits[i].stance = GameConfig.primaryInput.read();
					ArmyManager.archerUnits[i].controller.setState(0);
					int hasRoute = GameConfig.primaryInput.read();
					int active = GameConfig.primaryInput.read();
					if (active == 0) {
						ArmyManager.archerUnits[i].reset();
						FollowSprite fs = (FollowSprite) OverlayManager.sprites.get(ArmyManager.archerUnits[i].overlayIndex);
						fs.bE = false;
						fs.enabled = false;
					}
					if (hasRoute == 1) {
						int forcedMove = GameConfig.primaryInput.read();
						int destX = GameConfig.primaryInput.read();
						int destY = GameConfig.primaryInput.read();
						// Enemy route blocks carry a fourth value, forcedAttack, after destY;
						// player route blocks do not.
						int forcedAttack = GameConfig.primaryInput.read();
						if (forcedMove == 1) {
							ArmyManager.archerUnits[i].forceMove = true;
							ArmyManager.archerUnits[i].controller.stuck = false;
							ArmyManager.archerUnits[i].controller.waiting = false;
						}
						if (forcedAttack == 1) {
							ArmyManager.archerUnits[i].forcedAttack = true;
						}
						if (!ArmyManager.archerUnits[i].moveTo(destX, destY, false)) {
							ArmyManager.archerUnits[i].controller.movementPath = null;
							ArmyManager.archerUnits[i].controller.targetGridX = -1;
							ArmyManager.archerUnits[i].controller.targetGridY = -1;
							ArmyManager.archerUnits[i].controller.pathStep = -1;
							ArmyManager.archerUnits[i].setDestination(destX, destY);
						}
					}
					// Enemy records end with the group and target fields, which player records
					// lack. A stored 32 means no group and becomes -1.
					int group = GameConfig.primaryInput.read();
					if (group == 32) {
						ArmyManager.archerUnits[i].role = -1;
					} else {
						ArmyManager.archerUnits[i].role = group;
					}
					// A stored 32 means no target cell: both targetX and targetY become -1, and no
					// targetY value follows in the stream.
					int targetX = GameConfig.primaryInput.read();
					if (targetX == 32) {
						ArmyManager.archerUnits[i].targetCol = -1;
						ArmyManager.archerUnits[i].targetRow = -1;
					} else {
						ArmyManager.archerUnits[i].targetCol = targetX;
						// targetY is present in the save only when targetX was not 32, so the
						// enemy record has a variable length.
						ArmyManager.archerUnits[i].targetRow = GameConfig.primaryInput.read();
					}
				}

				// group A state
				MainActivity.enemyAi.groupAKind = GameConfig.primaryInput.read();
				// Group A state is five values in a row: state, timer, target, an active flag and
				// wave.
				MainActivity.enemyAi.lastGroupATime = GameConfig.primaryInput.read();
				MainActivity.enemyAi.groupASize = GameConfig.primaryInput.read();
				// Only a stored 1 sets the group active; every other value, including unexpected
				// ones, clears it.
				int aiActive = GameConfig.primaryInput.read();
				if (aiActive == 1) MainActivity.enemyAi.groupARushed = true;
				else MainActivity.enemyAi.groupARushed = false;
				MainActivity.enemyAi.groupAChanges = GameConfig.primaryInput.read();

				// group B state
				MainActivity.enemyAi.groupBKind = GameConfig.primaryInput.read();
				MainActivity.enemyAi.lastGroupBTime = GameConfig.primaryInput.read();
				// Group B state has no target and no wave, only state, timer and the active flag.
				int aiActive2 = GameConfig.primaryInput.read();
				if (aiActive2 == 1) MainActivity.enemyAi.groupBRushed = true;
				else MainActivity.enemyAi.groupBRushed = false;

				// BattleAi shared state
				BattleAi.squadUnitsSent = GameConfig.primaryInput.read();
				// These BattleAi counts are restored as stored, with no check against the number
				// of units actually loaded.
				BattleAi.guardACount = GameConfig.primaryInput.read();
				BattleAi.guardBCount = GameConfig.primaryInput.read();
				int tA = GameConfig.primaryInput.read();
				// In this block a stored 64 marks "no target index" and becomes -1, unlike the 128
				// and 32 markers used in the unit records.
				if (tA == 64) {
					BattleAi.guardTowerA = -1;
				} else {
					BattleAi.guardTowerA = tA;
				}
				int tB = GameConfig.primaryInput.read();
				if (tB == 64) {
					BattleAi.guardTowerB = -1;
				} else {
					BattleAi.guardTowerB = tB;
				}

			} catch (Exception e) {
			}
		} else if (GameConfig.secondaryInput != null) {
			// The secondary save is used only when the primary stream is null, even if a primary
			// save exists. It is read with exactly the same layout as the primary branch above, so
			// both branches have to change together.
			try {
				// poolCount here also bounds both pools and must not exceed either array.
				int poolCount = GameConfig.secondaryInput.read();
				columnCount = GameConfig.secondaryInput.read();
				gridSize = GameConfig.secondaryInput.read();
				ArmyManager.recruitedSoldiers = GameConfig.secondaryInput.read();

				for (int i = 0; i < poolCount; i++) {
					int unitType = GameConfig.secondaryInput.read();
					// type 0=BlueSoldier, type 1=Cleric, type 2=Archer

					if (unitType == 0) {
						// BlueSoldier
						ArmyManager.soldierUnits[i].isCleric = false;
						ArmyManager.soldierUnits[i].isArcher = false;
						ArmyManager.soldierUnits[i].frameCount = 9;
						ArmyManager.soldierUnits[i].idleUpLeft = GameTextures.blueSoldierIdleUpLeft;
						ArmyManager.soldierUnits[i].idleDownLeft = GameTextures.blueSoldierIdleDownLeft;
						ArmyManager.soldierUnits[i].idleUpRight = GameTextures.blueSoldierIdleUpRight;
						ArmyManager.soldierUnits[i].idleDownRight = GameTextures.blueSoldierIdleDownRight;
						ArmyManager.soldierUnits[i].idleLeft = GameTextures.blueSoldierIdleLeft;
						ArmyManager.soldierUnits[i].idleRight = GameTextures.blueSoldierIdleRight;
						ArmyManager.soldierUnits[i].idleDown = GameTextures.blueSoldierIdleDown;
						ArmyManager.soldierUnits[i].idleUp = GameTextures.blueSoldierIdleUp;
						ArmyManager.soldierUnits[i].walkFrames = 8;
						ArmyManager.soldierUnits[i].walkLeft = GameTextures.blueSoldierWalkLeft;
						ArmyManager.soldierUnits[i].walkRight = GameTextures.blueSoldierWalkRight;
						ArmyManager.soldierUnits[i].walkDown = GameTextures.blueSoldierWalkDown;
						ArmyManager.soldierUnits[i].walkUp = GameTextures.blueSoldierWalkUp;
						ArmyManager.soldierUnits[i].walkUpLeft = GameTextures.blueSoldierWalkUpLeft;
						ArmyManager.soldierUnits[i].walkDownLeft = GameTextures.blueSoldierWalkDownLeft;
						ArmyManager.soldierUnits[i].walkUpRight = GameTextures.blueSoldierWalkUpRight;
						ArmyManager.soldierUnits[i].walkDownRight = GameTextures.blueSoldierWalkDownRight;
						ArmyManager.soldierUnits[i].runFrames = 8;
						ArmyManager.soldierUnits[i].runLeft = GameTextures.blueSoldierRunLeft;
						ArmyManager.soldierUnits[i].runRight = GameTextures.blueSoldierRunRight;
						ArmyManager.soldierUnits[i].runDown = GameTextures.blueSoldierRunDown;
						ArmyManager.soldierUnits[i].runUp = GameTextures.blueSoldierRunUp;
						ArmyManager.soldierUnits[i].runUpLeft = GameTextures.blueSoldierRunUpLeft;
						ArmyManager.soldierUnits[i].runDownLeft = GameTextures.blueSoldierRunDownLeft;
						ArmyManager.soldierUnits[i].runUpRight = GameTextures.blueSoldierRunUpRight;
						ArmyManager.soldierUnits[i].runDownRight = GameTextures.blueSoldierRunDownRight;
						ArmyManager.soldierUnits[i].attackFrames = 13;
						ArmyManager.soldierUnits[i].attackLeft = GameTextures.blueSoldierAttackLeft;
						ArmyManager.soldierUnits[i].attackRight = GameTextures.blueSoldierAttackRight;
						ArmyManager.soldierUnits[i].attackDown = GameTextures.blueSoldierAttackDown;
						ArmyManager.soldierUnits[i].attackUp = GameTextures.blueSoldierAttackUp;
						ArmyManager.soldierUnits[i].attackUpLeft = GameTextures.blueSoldierAttackUpLeft;
						ArmyManager.soldierUnits[i].attackDownLeft = GameTextures.blueSoldierAttackDownLeft;
						ArmyManager.soldierUnits[i].attackUpRight = GameTextures.blueSoldierAttackUpRight;
						ArmyManager.soldierUnits[i].attackDownRight = GameTextures.blueSoldierAttackDownRight;
						ArmyManager.soldierUnits[i].flinchFrames = 9;
						ArmyManager.soldierUnits[i].flinchLeft = GameTextures.blueSoldierFlinchLeft;
						ArmyManager.soldierUnits[i].flinchRight = GameTextures.blueSoldierFlinchRight;
						ArmyManager.soldierUnits[i].flinchUp = GameTextures.blueSoldierFlinchUp;
						ArmyManager.soldierUnits[i].flinchDown = GameTextures.blueSoldierFlinchDown;
						ArmyManager.soldierUnits[i].flinchUpLeft = GameTextures.blueSoldierFlinchUpLeft;
						ArmyManager.soldierUnits[i].flinchDownLeft = GameTextures.blueSoldierFlinchDownLeft;
						ArmyManager.soldierUnits[i].flinchUpRight = GameTextures.blueSoldierFlinchUpRight;
						ArmyManager.soldierUnits[i].flinchDownRight = GameTextures.blueSoldierFlinchDownRight;
						ArmyManager.soldierUnits[i].deadFrames = 9;
						ArmyManager.soldierUnits[i].deadLeft = GameTextures.blueSoldierDeadLeft;
						ArmyManager.soldierUnits[i].deadRight = GameTextures.blueSoldierDeadRight;
						ArmyManager.soldierUnits[i].deadDown = GameTextures.blueSoldierDeadDown;
						ArmyManager.soldierUnits[i].deadUp = GameTextures.blueSoldierDeadUp;
						ArmyManager.soldierUnits[i].deadUpLeft = GameTextures.blueSoldierDeadUpLeft;
						ArmyManager.soldierUnits[i].deadDownLeft = GameTextures.blueSoldierDeadDownLeft;
						ArmyManager.soldierUnits[i].deadUpRight = GameTextures.blueSoldierDeadUpRight;
						ArmyManager.soldierUnits[i].deadDownRight = GameTextures.blueSoldierDeadDownRight;
						ArmyManager.soldierUnits[i].setBaseX(ArmyManager.gridWidth);
						ArmyManager.soldierUnits[i].setBaseY(ArmyManager.gridHeight);
						ArmyManager.soldierUnits[i].hitWidth = 20f;
						ArmyManager.soldierUnits[i].hitHeight = 14f;
						ArmyManager.soldierUnits[i].selectionEffect.g(1.0f);
						ArmyManager.soldierUnits[i].selectionEffect.h(1.0f);
						ArmyManager.soldierUnits[i].selectionEffect.i(1.0f);
						ArmyManager.soldierUnits[i].selectionEffect.bB = 0.9f;
					} else if (unitType == 1) {
						// Cleric
						ArmyManager.soldierUnits[i].isCleric = true;
						ArmyManager.soldierUnits[i].isArcher = false;
						ArmyManager.soldierUnits[i].frameCount = 9;
						ArmyManager.soldierUnits[i].idleUpLeft = GameTextures.playerClericIdleUpLeft;
						ArmyManager.soldierUnits[i].idleDownLeft = GameTextures.playerClericIdleDownLeft;
						ArmyManager.soldierUnits[i].idleUpRight = GameTextures.playerClericIdleUpRight;
						ArmyManager.soldierUnits[i].idleDownRight = GameTextures.playerClericIdleDownRight;
						ArmyManager.soldierUnits[i].idleLeft = GameTextures.playerClericIdleLeft;
						ArmyManager.soldierUnits[i].idleRight = GameTextures.playerClericIdleRight;
						ArmyManager.soldierUnits[i].idleDown = GameTextures.playerClericIdleDown;
						ArmyManager.soldierUnits[i].idleUp = GameTextures.playerClericIdleUp;
						ArmyManager.soldierUnits[i].walkFrames = 8;
						ArmyManager.soldierUnits[i].walkLeft = GameTextures.playerClericWalkLeft;
						ArmyManager.soldierUnits[i].walkRight = GameTextures.playerClericWalkRight;
						ArmyManager.soldierUnits[i].walkDown = GameTextures.playerClericWalkDown;
						ArmyManager.soldierUnits[i].walkUp = GameTextures.playerClericWalkUp;
						ArmyManager.soldierUnits[i].walkUpLeft = GameTextures.playerClericWalkUpLeft;
						ArmyManager.soldierUnits[i].walkDownLeft = GameTextures.playerClericWalkDownLeft;
						ArmyManager.soldierUnits[i].walkUpRight = GameTextures.playerClericWalkUpRight;
						ArmyManager.soldierUnits[i].walkDownRight = GameTextures.playerClericWalkDownRight;
						ArmyManager.soldierUnits[i].runFrames = 8;
						ArmyManager.soldierUnits[i].runLeft = GameTextures.playerClericRunLeft;
						ArmyManager.soldierUnits[i].runRight = GameTextures.playerClericRunRight;
						ArmyManager.soldierUnits[i].runDown = GameTextures.playerClericRunDown;
						ArmyManager.soldierUnits[i].runUp = GameTextures.playerClericRunUp;
						ArmyManager.soldierUnits[i].runUpLeft = GameTextures.playerClericRunUpLeft;
						ArmyManager.soldierUnits[i].runDownLeft = GameTextures.playerClericRunDownLeft;
						ArmyManager.soldierUnits[i].runUpRight = GameTextures.playerClericRunUpRight;
						ArmyManager.soldierUnits[i].runDownRight = GameTextures.playerClericRunDownRight;
						ArmyManager.soldierUnits[i].attackFrames = 13;
						ArmyManager.soldierUnits[i].attackLeft = GameTextures.playerClericAttackLeft;
						ArmyManager.soldierUnits[i].attackRight = GameTextures.playerClericAttackRight;
						ArmyManager.soldierUnits[i].attackDown = GameTextures.playerClericAttackDown;
						ArmyManager.soldierUnits[i].attackUp = GameTextures.playerClericAttackUp;
						ArmyManager.soldierUnits[i].attackUpLeft = GameTextures.playerClericAttackUpLeft;
						ArmyManager.soldierUnits[i].attackDownLeft = GameTextures.playerClericAttackDownLeft;
						ArmyManager.soldierUnits[i].attackUpRight = GameTextures.playerClericAttackUpRight;
						ArmyManager.soldierUnits[i].attackDownRight = GameTextures.playerClericAttackDownRight;
						ArmyManager.soldierUnits[i].flinchFrames = 9;
						ArmyManager.soldierUnits[i].flinchLeft = GameTextures.playerClericFlinchLeft;
						ArmyManager.soldierUnits[i].flinchRight = GameTextures.playerClericFlinchRight;
						ArmyManager.soldierUnits[i].flinchUp = GameTextures.playerClericFlinchUp;
						ArmyManager.soldierUnits[i].flinchDown = GameTextures.playerClericFlinchDown;
						ArmyManager.soldierUnits[i].flinchUpLeft = GameTextures.playerClericFlinchUpLeft;
						ArmyManager.soldierUnits[i].flinchDownLeft = GameTextures.playerClericFlinchDownLeft;
						ArmyManager.soldierUnits[i].flinchUpRight = GameTextures.playerClericFlinchUpRight;
						ArmyManager.soldierUnits[i].flinchDownRight = GameTextures.playerClericFlinchDownRight;
						ArmyManager.soldierUnits[i].deadFrames = 13;
						ArmyManager.soldierUnits[i].deadLeft = GameTextures.playerClericDeadLeft;
						ArmyManager.soldierUnits[i].deadRight = GameTextures.playerClericDeadRight;
						ArmyManager.soldierUnits[i].deadDown = GameTextures.playerClericDeadDown;
						ArmyManager.soldierUnits[i].deadUp = GameTextures.playerClericDeadUp;
						ArmyManager.soldierUnits[i].deadUpLeft = GameTextures.playerClericDeadUpLeft;
						ArmyManager.soldierUnits[i].deadDownLeft = GameTextures.playerClericDeadDownLeft;
						ArmyManager.soldierUnits[i].deadUpRight = GameTextures.playerClericDeadUpRight;
						ArmyManager.soldierUnits[i].deadDownRight = GameTextures.playerClericDeadDownRight;
						ArmyManager.soldierUnits[i].castFrames = 13;
						ArmyManager.soldierUnits[i].castLeft = GameTextures.playerClericCastLeft;
						ArmyManager.soldierUnits[i].castRight = GameTextures.playerClericCastRight;
						ArmyManager.soldierUnits[i].castDown = GameTextures.playerClericCastDown;
						ArmyManager.soldierUnits[i].castUp = GameTextures.playerClericCastUp;
						ArmyManager.soldierUnits[i].castUpLeft = GameTextures.playerClericCastUpLeft;
						ArmyManager.soldierUnits[i].castDownLeft = GameTextures.playerClericCastDownLeft;
						ArmyManager.soldierUnits[i].castUpRight = GameTextures.playerClericCastUpRight;
						ArmyManager.soldierUnits[i].castDownRight = GameTextures.playerClericCastDownRight;
						ArmyManager.soldierUnits[i].setBaseX(ArmyManager.gridWidth + 4);
						ArmyManager.soldierUnits[i].setBaseY(ArmyManager.gridHeight + 4);
						ArmyManager.soldierUnits[i].hitWidth = 22f;
						ArmyManager.soldierUnits[i].hitHeight = 15f;
						ArmyManager.soldierUnits[i].baseRed = 0.0f;
						ArmyManager.soldierUnits[i].baseGreen = 1.0f;
						ArmyManager.soldierUnits[i].baseBlue = 1.0f;
						ArmyManager.soldierUnits[i].g(0.0f);
						ArmyManager.soldierUnits[i].h(1.0f);
						ArmyManager.soldierUnits[i].i(1.0f);
						ArmyManager.soldierUnits[i].selectionEffect.g(0.5f);
						ArmyManager.soldierUnits[i].selectionEffect.h(1.0f);
						ArmyManager.soldierUnits[i].selectionEffect.i(1.0f);
						ArmyManager.soldierUnits[i].selectionEffect.bB = 0.9f;
						ArmyManager.soldierUnits[i].controller.enabled = false;
					} else if (unitType == 2) {
						// Archer
						ArmyManager.soldierUnits[i].isCleric = false;
						ArmyManager.soldierUnits[i].isArcher = true;
						ArmyManager.soldierUnits[i].frameCount = 9;
						ArmyManager.soldierUnits[i].idleUpLeft = GameTextures.playerArcherIdleUpLeft;
						ArmyManager.soldierUnits[i].idleDownLeft = GameTextures.playerArcherIdleDownLeft;
						ArmyManager.soldierUnits[i].idleUpRight = GameTextures.playerArcherIdleUpRight;
						ArmyManager.soldierUnits[i].idleDownRight = GameTextures.playerArcherIdleDownRight;
						ArmyManager.soldierUnits[i].idleLeft = GameTextures.playerArcherIdleLeft;
						ArmyManager.soldierUnits[i].idleRight = GameTextures.playerArcherIdleRight;
						ArmyManager.soldierUnits[i].idleDown = GameTextures.playerArcherIdleDown;
						ArmyManager.soldierUnits[i].idleUp = GameTextures.playerArcherIdleUp;
						ArmyManager.soldierUnits[i].walkFrames = 8;
						ArmyManager.soldierUnits[i].walkLeft = GameTextures.playerArcherWalkLeft;
						ArmyManager.soldierUnits[i].walkRight = GameTextures.playerArcherWalkRight;
						ArmyManager.soldierUnits[i].walkDown = GameTextures.playerArcherWalkDown;
						ArmyManager.soldierUnits[i].walkUp = GameTextures.playerArcherWalkUp;
						ArmyManager.soldierUnits[i].walkUpLeft = GameTextures.playerArcherWalkUpLeft;
						ArmyManager.soldierUnits[i].walkDownLeft = GameTextures.playerArcherWalkDownLeft;
						ArmyManager.soldierUnits[i].walkUpRight = GameTextures.playerArcherWalkUpRight;
						ArmyManager.soldierUnits[i].walkDownRight = GameTextures.playerArcherWalkDownRight;
						ArmyManager.soldierUnits[i].runFrames = 8;
						ArmyManager.soldierUnits[i].runLeft = GameTextures.playerArcherRunLeft;
						ArmyManager.soldierUnits[i].runRight = GameTextures.playerArcherRunRight;
						ArmyManager.soldierUnits[i].runDown = GameTextures.playerArcherRunDown;
						ArmyManager.soldierUnits[i].runUp = GameTextures.playerArcherRunUp;
						ArmyManager.soldierUnits[i].runUpLeft = GameTextures.playerArcherRunUpLeft;
						ArmyManager.soldierUnits[i].runDownLeft = GameTextures.playerArcherRunDownLeft;
						ArmyManager.soldierUnits[i].runUpRight = GameTextures.playerArcherRunUpRight;
						ArmyManager.soldierUnits[i].runDownRight = GameTextures.playerArcherRunDownRight;
						ArmyManager.soldierUnits[i].attackFrames = 12;
						ArmyManager.soldierUnits[i].attackLeft = GameTextures.playerArcherAttackLeft;
						ArmyManager.soldierUnits[i].attackRight = GameTextures.playerArcherAttackRight;
						ArmyManager.soldierUnits[i].attackDown = GameTextures.playerArcherAttackDown;
						ArmyManager.soldierUnits[i].attackUp = GameTextures.playerArcherAttackUp;
						ArmyManager.soldierUnits[i].attackUpLeft = GameTextures.playerArcherAttackUpLeft;
						ArmyManager.soldierUnits[i].attackDownLeft = GameTextures.playerArcherAttackDownLeft;
						ArmyManager.soldierUnits[i].attackUpRight = GameTextures.playerArcherAttackUpRight;
						ArmyManager.soldierUnits[i].attackDownRight = GameTextures.playerArcherAttackDownRight;
						ArmyManager.soldierUnits[i].flinchFrames = 8;
						ArmyManager.soldierUnits[i].flinchLeft = GameTextures.playerArcherFlinchLeft;
						ArmyManager.soldierUnits[i].flinchRight = GameTextures.playerArcherFlinchRight;
						ArmyManager.soldierUnits[i].flinchUp = GameTextures.playerArcherFlinchUp;
						ArmyManager.soldierUnits[i].flinchDown = GameTextures.playerArcherFlinchDown;
						ArmyManager.soldierUnits[i].flinchUpLeft = GameTextures.playerArcherFlinchUpLeft;
						ArmyManager.soldierUnits[i].flinchDownLeft = GameTextures.playerArcherFlinchDownLeft;
						ArmyManager.soldierUnits[i].flinchUpRight = GameTextures.playerArcherFlinchUpRight;
						ArmyManager.soldierUnits[i].flinchDownRight = GameTextures.playerArcherFlinchDownRight;
						ArmyManager.soldierUnits[i].deadFrames = 13;
						ArmyManager.soldierUnits[i].deadLeft = GameTextures.playerArcherDeadLeft;
						ArmyManager.soldierUnits[i].deadRight = GameTextures.playerArcherDeadRight;
						ArmyManager.soldierUnits[i].deadDown = GameTextures.playerArcherDeadDown;
						ArmyManager.soldierUnits[i].deadUp = GameTextures.playerArcherDeadUp;
						ArmyManager.soldierUnits[i].deadUpLeft = GameTextures.playerArcherDeadUpLeft;
						ArmyManager.soldierUnits[i].deadDownLeft = GameTextures.playerArcherDeadDownLeft;
						ArmyManager.soldierUnits[i].deadUpRight = GameTextures.playerArcherDeadUpRight;
						ArmyManager.soldierUnits[i].deadDownRight = GameTextures.playerArcherDeadDownRight;
						ArmyManager.soldierUnits[i].setBaseX(ArmyManager.gridWidth);
						ArmyManager.soldierUnits[i].setBaseY(ArmyManager.gridHeight);
						ArmyManager.soldierUnits[i].hitWidth = 20f;
						ArmyManager.soldierUnits[i].hitHeight = 14f;
						ArmyManager.soldierUnits[i].baseRed = 0.0f;
						ArmyManager.soldierUnits[i].baseGreen = 1.0f;
						ArmyManager.soldierUnits[i].baseBlue = 1.0f;
						ArmyManager.soldierUnits[i].g(0.0f);
						ArmyManager.soldierUnits[i].h(1.0f);
						ArmyManager.soldierUnits[i].i(1.0f);
						ArmyManager.soldierUnits[i].selectionEffect.g(0.5f);
						ArmyManager.soldierUnits[i].selectionEffect.h(1.0f);
						ArmyManager.soldierUnits[i].selectionEffect.i(0.5f);
						ArmyManager.soldierUnits[i].selectionEffect.bB = 0.9f;
					}

					ArmyManager.soldierUnits[i].gridX = GameConfig.secondaryInput.read();
					int gy = GameConfig.secondaryInput.read();
					if (gy == 128) {
						ArmyManager.soldierUnits[i].gridY = -1;
					} else {
						ArmyManager.soldierUnits[i].gridY = gy;
					}
					int targetId = GameConfig.secondaryInput.read();
					if (targetId == 128) {
						ArmyManager.soldierUnits[i].targetId = -1;
					} else {
						ArmyManager.soldierUnits[i].targetId = targetId;
						ViewState.selectedIndex = targetId;
						ViewState.refresh(true, true);
					}
					int facing = GameConfig.secondaryInput.read();
					ArmyManager.soldierUnits[i].facing = facing;
					int anim = GameConfig.secondaryInput.read();
					ArmyManager.soldierUnits[i].animation = anim;
					ArmyManager.soldierUnits[i].offsetX = GameConfig.secondaryInput.read();
					ArmyManager.soldierUnits[i].offsetY = GameConfig.secondaryInput.read();
					ArmyManager.soldierUnits[i].health = GameConfig.secondaryInput.read();
					ArmyManager.soldierUnits[i].maxHealth = GameConfig.secondaryInput.read();
					if (ArmyManager.soldierUnits[i].healthBar != null) {
						int h3 = ArmyManager.soldierUnits[i].maxHealth / 3;
						int h32 = h3 + h3;
						if (ArmyManager.soldierUnits[i].health <= h3) {
							ArmyManager.soldierUnits[i].healthBar.g(1.0f);
							ArmyManager.soldierUnits[i].healthBar.h(0.0f);
							ArmyManager.soldierUnits[i].healthBar.i(0.0f);
						} else if (ArmyManager.soldierUnits[i].health <= h32) {
							ArmyManager.soldierUnits[i].healthBar.g(1.0f);
							ArmyManager.soldierUnits[i].healthBar.h(1.0f);
							ArmyManager.soldierUnits[i].healthBar.i(0.0f);
						} else {
							ArmyManager.soldierUnits[i].healthBar.g(0.0f);
							ArmyManager.soldierUnits[i].healthBar.h(1.0f);
							ArmyManager.soldierUnits[i].healthBar.i(0.0f);
						}
					}
					ArmyManager.soldierUnits[i].stance = GameConfig.secondaryInput.read();
					ArmyManager.soldierUnits[i].controller.setState(0);
					int hasRoute = GameConfig.secondaryInput.read();
					int active = GameConfig.secondaryInput.read();
					if (active == 0) {
						ArmyManager.soldierUnits[i].reset();
						FollowSprite fs = (FollowSprite) OverlayManager.sprites.get(ArmyManager.soldierUnits[i].overlayIndex);
						fs.bE = false;
						fs.enabled = false;
					}
					if (hasRoute == 1) {
						int forcedMove = GameConfig.secondaryInput.read();
						int destX = GameConfig.secondaryInput.read();
						int destY = GameConfig.secondaryInput.read();
						if (forcedMove == 1) {
							ArmyManager.soldierUnits[i].forceMove = true;
							ArmyManager.soldierUnits[i].controller.stuck = false;
							ArmyManager.soldierUnits[i].controller.waiting = false;
							ArmyManager.soldierUnits[i].controller.blockedX = false;
							ArmyManager.soldierUnits[i].controller.blockedY = false;
						}
						if (!ArmyManager.soldierUnits[i].moveTo(destX, destY, false)) {
							ArmyManager.soldierUnits[i].controller.movementPath = null;
							ArmyManager.soldierUnits[i].controller.targetGridX = -1;
							ArmyManager.soldierUnits[i].controller.targetGridY = -1;
							ArmyManager.soldierUnits[i].controller.pathStep = -1;
							ArmyManager.soldierUnits[i].setDestination(destX, destY);
						}
					}
				}

				// Enemy unit pool
				ArmyManager.recruitedArchers = GameConfig.secondaryInput.read();
				// Same enemy record layout as the primary branch, including the forcedAttack value
				// and the optional targetY.
				for (int i = 0; i < poolCount; i++) {
					int unitType = GameConfig.secondaryInput.read();
					// type 0=EnemySoldier, type 1=EnemyCleric, type 2=EnemyArcher

					if (unitType == 0) {
						// EnemySoldier
						ArmyManager.archerUnits[i].isCleric = false;
						ArmyManager.archerUnits[i].isArcher = false;
						ArmyManager.archerUnits[i].frameCount = 9;
						ArmyManager.archerUnits[i].idleUpLeft = GameTextures.enemySoldierIdleUpLeft;
						ArmyManager.archerUnits[i].idleDownLeft = GameTextures.enemySoldierIdleDownLeft;
						ArmyManager.archerUnits[i].idleUpRight = GameTextures.enemySoldierIdleUpRight;
						ArmyManager.archerUnits[i].idleDownRight = GameTextures.enemySoldierIdleDownRight;
						ArmyManager.archerUnits[i].idleLeft = GameTextures.enemySoldierIdleLeft;
						ArmyManager.archerUnits[i].idleRight = GameTextures.enemySoldierIdleRight;
						ArmyManager.archerUnits[i].idleDown = GameTextures.enemySoldierIdleDown;
						ArmyManager.archerUnits[i].idleUp = GameTextures.enemySoldierIdleUp;
						ArmyManager.archerUnits[i].walkFrames = 8;
						ArmyManager.archerUnits[i].walkLeft = GameTextures.enemySoldierWalkLeft;
						ArmyManager.archerUnits[i].walkRight = GameTextures.enemySoldierWalkRight;
						ArmyManager.archerUnits[i].walkDown = GameTextures.enemySoldierWalkDown;
						ArmyManager.archerUnits[i].walkUp = GameTextures.enemySoldierWalkUp;
						ArmyManager.archerUnits[i].walkUpLeft = GameTextures.enemySoldierWalkUpLeft;
						ArmyManager.archerUnits[i].walkDownLeft = GameTextures.enemySoldierWalkDownLeft;
						ArmyManager.archerUnits[i].walkUpRight = GameTextures.enemySoldierWalkUpRight;
						ArmyManager.archerUnits[i].walkDownRight = GameTextures.enemySoldierWalkDownRight;
						ArmyManager.archerUnits[i].runFrames = 8;
						ArmyManager.archerUnits[i].runLeft = GameTextures.enemySoldierRunLeft;
						ArmyManager.archerUnits[i].runRight = GameTextures.enemySoldierRunRight;
						ArmyManager.archerUnits[i].runDown = GameTextures.enemySoldierRunDown;
						ArmyManager.archerUnits[i].runUp = GameTextures.enemySoldierRunUp;
						ArmyManager.archerUnits[i].runUpLeft = GameTextures.enemySoldierRunUpLeft;
						ArmyManager.archerUnits[i].runDownLeft = GameTextures.enemySoldierRunDownLeft;
						ArmyManager.archerUnits[i].runUpRight = GameTextures.enemySoldierRunUpRight;
						ArmyManager.archerUnits[i].runDownRight = GameTextures.enemySoldierRunDownRight;
						ArmyManager.archerUnits[i].attackFrames = 13;
						if (MainActivity.faction == 2) ArmyManager.archerUnits[i].attackFrames = 11;
						ArmyManager.archerUnits[i].attackLeft = GameTextures.enemySoldierAttackLeft;
						ArmyManager.archerUnits[i].attackRight = GameTextures.enemySoldierAttackRight;
						ArmyManager.archerUnits[i].attackDown = GameTextures.enemySoldierAttackDown;
						ArmyManager.archerUnits[i].attackUp = GameTextures.enemySoldierAttackUp;
						ArmyManager.archerUnits[i].attackUpLeft = GameTextures.enemySoldierAttackUpLeft;
						ArmyManager.archerUnits[i].attackDownLeft = GameTextures.enemySoldierAttackDownLeft;
						ArmyManager.archerUnits[i].attackUpRight = GameTextures.enemySoldierAttackUpRight;
						ArmyManager.archerUnits[i].attackDownRight = GameTextures.enemySoldierAttackDownRight;
						ArmyManager.archerUnits[i].flinchFrames = 9;
						if (MainActivity.faction == 1) ArmyManager.archerUnits[i].flinchFrames = 7;
						if (MainActivity.faction == 2) ArmyManager.archerUnits[i].flinchFrames = 8;
						ArmyManager.archerUnits[i].flinchLeft = GameTextures.enemySoldierFlinchLeft;
						ArmyManager.archerUnits[i].flinchRight = GameTextures.enemySoldierFlinchRight;
						ArmyManager.archerUnits[i].flinchDown = GameTextures.enemySoldierFlinchDown;
						ArmyManager.archerUnits[i].flinchUp = GameTextures.enemySoldierFlinchUp;
						ArmyManager.archerUnits[i].flinchUpLeft = GameTextures.enemySoldierFlinchUpLeft;
						ArmyManager.archerUnits[i].flinchDownLeft = GameTextures.enemySoldierFlinchDownLeft;
						ArmyManager.archerUnits[i].flinchUpRight = GameTextures.enemySoldierFlinchUpRight;
						ArmyManager.archerUnits[i].flinchDownRight = GameTextures.enemySoldierFlinchDownRight;
						ArmyManager.archerUnits[i].deadFrames = 9;
						if (MainActivity.faction == 1) ArmyManager.archerUnits[i].deadFrames = 11;
						if (MainActivity.faction == 2) ArmyManager.archerUnits[i].deadFrames = 11;
						if (MainActivity.faction == 3) ArmyManager.archerUnits[i].deadFrames = 11;
						ArmyManager.archerUnits[i].deadLeft = GameTextures.enemySoldierDeadLeft;
						ArmyManager.archerUnits[i].deadRight = GameTextures.enemySoldierDeadRight;
						ArmyManager.archerUnits[i].deadDown = GameTextures.enemySoldierDeadDown;
						ArmyManager.archerUnits[i].deadUp = GameTextures.enemySoldierDeadUp;
						ArmyManager.archerUnits[i].deadUpLeft = GameTextures.enemySoldierDeadUpLeft;
						ArmyManager.archerUnits[i].deadDownLeft = GameTextures.enemySoldierDeadDownLeft;
						ArmyManager.archerUnits[i].deadUpRight = GameTextures.enemySoldierDeadUpRight;
						ArmyManager.archerUnits[i].deadDownRight = GameTextures.enemySoldierDeadDownRight;

						int bx = ArmyManager.gridWidth;
						int by = ArmyManager.gridHeight;
						if (MainActivity.faction == 1) { bx += 4; by += 4; }
						if (MainActivity.faction == 2) { bx += 4; by += 4; }
						if (MainActivity.faction == 3) { bx += 4; by += 4; }
						ArmyManager.archerUnits[i].setBaseX(bx);
						ArmyManager.archerUnits[i].setBaseY(by);
					} else if (unitType == 1) {
						// EnemyCleric
						ArmyManager.archerUnits[i].isCleric = true;
						ArmyManager.archerUnits[i].isArcher = false;
						ArmyManager.archerUnits[i].frameCount = 9;
						ArmyManager.archerUnits[i].idleUpLeft = GameTextures.enemyClericIdleUpLeft;
						ArmyManager.archerUnits[i].idleDownLeft = GameTextures.enemyClericIdleDownLeft;
						ArmyManager.archerUnits[i].idleUpRight = GameTextures.enemyClericIdleUpRight;
						ArmyManager.archerUnits[i].idleDownRight = GameTextures.enemyClericIdleDownRight;
						ArmyManager.archerUnits[i].idleLeft = GameTextures.enemyClericIdleLeft;
						ArmyManager.archerUnits[i].idleRight = GameTextures.enemyClericIdleRight;
						ArmyManager.archerUnits[i].idleDown = GameTextures.enemyClericIdleDown;
						ArmyManager.archerUnits[i].idleUp = GameTextures.enemyClericIdleUp;
						ArmyManager.archerUnits[i].walkFrames = 8;
						ArmyManager.archerUnits[i].walkLeft = GameTextures.enemyClericWalkLeft;
						ArmyManager.archerUnits[i].walkRight = GameTextures.enemyClericWalkRight;
						ArmyManager.archerUnits[i].walkDown = GameTextures.enemyClericWalkDown;
						ArmyManager.archerUnits[i].walkUp = GameTextures.enemyClericWalkUp;
						ArmyManager.archerUnits[i].walkUpLeft = GameTextures.enemyClericWalkUpLeft;
						ArmyManager.archerUnits[i].walkDownLeft = GameTextures.enemyClericWalkDownLeft;
						ArmyManager.archerUnits[i].walkUpRight = GameTextures.enemyClericWalkUpRight;
						ArmyManager.archerUnits[i].walkDownRight = GameTextures.enemyClericWalkDownRight;
						ArmyManager.archerUnits[i].runFrames = 8;
						ArmyManager.archerUnits[i].runLeft = GameTextures.enemyClericRunLeft;
						ArmyManager.archerUnits[i].runRight = GameTextures.enemyClericRunRight;
						ArmyManager.archerUnits[i].runDown = GameTextures.enemyClericRunDown;
						ArmyManager.archerUnits[i].runUp = GameTextures.enemyClericRunUp;
						ArmyManager.archerUnits[i].runUpLeft = GameTextures.enemyClericRunUpLeft;
						ArmyManager.archerUnits[i].runDownLeft = GameTextures.enemyClericRunDownLeft;
						ArmyManager.archerUnits[i].runUpRight = GameTextures.enemyClericRunUpRight;
						ArmyManager.archerUnits[i].runDownRight = GameTextures.enemyClericRunDownRight;
						ArmyManager.archerUnits[i].attackFrames = 13;
						ArmyManager.archerUnits[i].attackLeft = GameTextures.enemyClericAttackLeft;
						ArmyManager.archerUnits[i].attackRight = GameTextures.enemyClericAttackRight;
						ArmyManager.archerUnits[i].attackDown = GameTextures.enemyClericAttackDown;
						ArmyManager.archerUnits[i].attackUp = GameTextures.enemyClericAttackUp;
						ArmyManager.archerUnits[i].attackUpLeft = GameTextures.enemyClericAttackUpLeft;
						ArmyManager.archerUnits[i].attackDownLeft = GameTextures.enemyClericAttackDownLeft;
						ArmyManager.archerUnits[i].attackUpRight = GameTextures.enemyClericAttackUpRight;
						ArmyManager.archerUnits[i].attackDownRight = GameTextures.enemyClericAttackDownRight;
						ArmyManager.archerUnits[i].flinchFrames = 9;
						ArmyManager.archerUnits[i].flinchLeft = GameTextures.enemyClericFlinchLeft;
						ArmyManager.archerUnits[i].flinchRight = GameTextures.enemyClericFlinchRight;
						ArmyManager.archerUnits[i].flinchDown = GameTextures.enemyClericFlinchDown;
						ArmyManager.archerUnits[i].flinchUp = GameTextures.enemyClericFlinchUp;
						ArmyManager.archerUnits[i].flinchUpLeft = GameTextures.enemyClericFlinchUpLeft;
						ArmyManager.archerUnits[i].flinchDownLeft = GameTextures.enemyClericFlinchDownLeft;
						ArmyManager.archerUnits[i].flinchUpRight = GameTextures.enemyClericFlinchUpRight;
						ArmyManager.archerUnits[i].flinchDownRight = GameTextures.enemyClericFlinchDownRight;
						ArmyManager.archerUnits[i].deadFrames = 13;
						ArmyManager.archerUnits[i].deadLeft = GameTextures.enemyClericDeadLeft;
						ArmyManager.archerUnits[i].deadRight = GameTextures.enemyClericDeadRight;
						ArmyManager.archerUnits[i].deadDown = GameTextures.enemyClericDeadDown;
						ArmyManager.archerUnits[i].deadUp = GameTextures.enemyClericDeadUp;
						ArmyManager.archerUnits[i].deadUpLeft = GameTextures.enemyClericDeadUpLeft;
						ArmyManager.archerUnits[i].deadDownLeft = GameTextures.enemyClericDeadDownLeft;
						ArmyManager.archerUnits[i].deadUpRight = GameTextures.enemyClericDeadUpRight;
						ArmyManager.archerUnits[i].deadDownRight = GameTextures.enemyClericDeadDownRight;
						ArmyManager.archerUnits[i].castFrames = 13;
						ArmyManager.archerUnits[i].castLeft = GameTextures.enemyClericCastLeft;
						ArmyManager.archerUnits[i].castRight = GameTextures.enemyClericCastRight;
						ArmyManager.archerUnits[i].castDown = GameTextures.enemyClericCastDown;
						ArmyManager.archerUnits[i].castUp = GameTextures.enemyClericCastUp;
						ArmyManager.archerUnits[i].castUpLeft = GameTextures.enemyClericCastUpLeft;
						ArmyManager.archerUnits[i].castDownLeft = GameTextures.enemyClericCastDownLeft;
						ArmyManager.archerUnits[i].castUpRight = GameTextures.enemyClericCastUpRight;
						ArmyManager.archerUnits[i].castDownRight = GameTextures.enemyClericCastDownRight;
						ArmyManager.archerUnits[i].setBaseX(ArmyManager.gridWidth + 4);
						ArmyManager.archerUnits[i].setBaseY(ArmyManager.gridHeight + 4);
						ArmyManager.archerUnits[i].baseRed = 1.0f;
						ArmyManager.archerUnits[i].baseGreen = 0.0f;
						ArmyManager.archerUnits[i].baseBlue = 0.0f;
						ArmyManager.archerUnits[i].g(1.0f);
						ArmyManager.archerUnits[i].h(0.0f);
						ArmyManager.archerUnits[i].i(0.0f);
						ArmyManager.archerUnits[i].controller.enabled = false;
					} else if (unitType == 2) {
						// EnemyArcher
						ArmyManager.archerUnits[i].isCleric = false;
						ArmyManager.archerUnits[i].isArcher = true;
						ArmyManager.archerUnits[i].frameCount = 9;
						ArmyManager.archerUnits[i].idleUpLeft = GameTextures.enemyArcherIdleUpLeft;
						ArmyManager.archerUnits[i].idleDownLeft = GameTextures.enemyArcherIdleDownLeft;
						ArmyManager.archerUnits[i].idleUpRight = GameTextures.enemyArcherIdleUpRight;
						ArmyManager.archerUnits[i].idleDownRight = GameTextures.enemyArcherIdleDownRight;
						ArmyManager.archerUnits[i].idleLeft = GameTextures.enemyArcherIdleLeft;
						ArmyManager.archerUnits[i].idleRight = GameTextures.enemyArcherIdleRight;
						ArmyManager.archerUnits[i].idleDown = GameTextures.enemyArcherIdleDown;
						ArmyManager.archerUnits[i].idleUp = GameTextures.enemyArcherIdleUp;
						ArmyManager.archerUnits[i].walkFrames = 8;
						ArmyManager.archerUnits[i].walkLeft = GameTextures.enemyArcherWalkLeft;
						ArmyManager.archerUnits[i].walkRight = GameTextures.enemyArcherWalkRight;
						ArmyManager.archerUnits[i].walkDown = GameTextures.enemyArcherWalkDown;
						ArmyManager.archerUnits[i].walkUp = GameTextures.enemyArcherWalkUp;
						ArmyManager.archerUnits[i].walkUpLeft = GameTextures.enemyArcherWalkUpLeft;
						ArmyManager.archerUnits[i].walkDownLeft = GameTextures.enemyArcherWalkDownLeft;
						ArmyManager.archerUnits[i].walkUpRight = GameTextures.enemyArcherWalkUpRight;
						ArmyManager.archerUnits[i].walkDownRight = GameTextures.enemyArcherWalkDownRight;
						ArmyManager.archerUnits[i].runFrames = 8;
						ArmyManager.archerUnits[i].runLeft = GameTextures.enemyArcherRunLeft;
						ArmyManager.archerUnits[i].runRight = GameTextures.enemyArcherRunRight;
						ArmyManager.archerUnits[i].runDown = GameTextures.enemyArcherRunDown;
						ArmyManager.archerUnits[i].runUp = GameTextures.enemyArcherRunUp;
						ArmyManager.archerUnits[i].runUpLeft = GameTextures.enemyArcherRunUpLeft;
						ArmyManager.archerUnits[i].runDownLeft = GameTextures.enemyArcherRunDownLeft;
						ArmyManager.archerUnits[i].runUpRight = GameTextures.enemyArcherRunUpRight;
						ArmyManager.archerUnits[i].runDownRight = GameTextures.enemyArcherRunDownRight;
						ArmyManager.archerUnits[i].attackFrames = 12;
						ArmyManager.archerUnits[i].attackLeft = GameTextures.enemyArcherAttackLeft;
						ArmyManager.archerUnits[i].attackRight = GameTextures.enemyArcherAttackRight;
						ArmyManager.archerUnits[i].attackDown = GameTextures.enemyArcherAttackDown;
						ArmyManager.archerUnits[i].attackUp = GameTextures.enemyArcherAttackUp;
						ArmyManager.archerUnits[i].attackUpLeft = GameTextures.enemyArcherAttackUpLeft;
						ArmyManager.archerUnits[i].attackDownLeft = GameTextures.enemyArcherAttackDownLeft;
						ArmyManager.archerUnits[i].attackUpRight = GameTextures.enemyArcherAttackUpRight;
						ArmyManager.archerUnits[i].attackDownRight = GameTextures.enemyArcherAttackDownRight;
						ArmyManager.archerUnits[i].flinchFrames = 8;
						ArmyManager.archerUnits[i].flinchLeft = GameTextures.enemyArcherFlinchLeft;
						ArmyManager.archerUnits[i].flinchRight = GameTextures.enemyArcherFlinchRight;
						ArmyManager.archerUnits[i].flinchDown = GameTextures.enemyArcherFlinchDown;
						ArmyManager.archerUnits[i].flinchUp = GameTextures.enemyArcherFlinchUp;
						ArmyManager.archerUnits[i].flinchUpLeft = GameTextures.enemyArcherFlinchUpLeft;
						ArmyManager.archerUnits[i].flinchDownLeft = GameTextures.enemyArcherFlinchDownLeft;
						ArmyManager.archerUnits[i].flinchUpRight = GameTextures.enemyArcherFlinchUpRight;
						ArmyManager.archerUnits[i].flinchDownRight = GameTextures.enemyArcherFlinchDownRight;
						ArmyManager.archerUnits[i].deadFrames = 13;
						ArmyManager.archerUnits[i].deadLeft = GameTextures.enemyArcherDeadLeft;
						ArmyManager.archerUnits[i].deadRight = GameTextures.enemyArcherDeadRight;
						ArmyManager.archerUnits[i].deadDown = GameTextures.enemyArcherDeadDown;
						ArmyManager.archerUnits[i].deadUp = GameTextures.enemyArcherDeadUp;
						ArmyManager.archerUnits[i].deadUpLeft = GameTextures.enemyArcherDeadUpLeft;
						ArmyManager.archerUnits[i].deadDownLeft = GameTextures.enemyArcherDeadDownLeft;
						ArmyManager.archerUnits[i].deadUpRight = GameTextures.enemyArcherDeadUpRight;
						ArmyManager.archerUnits[i].deadDownRight = GameTextures.enemyArcherDeadDownRight;

						int bx = ArmyManager.gridWidth;
						int by = ArmyManager.gridHeight;
						ArmyManager.archerUnits[i].setBaseX(bx);
						ArmyManager.archerUnits[i].setBaseY(by);
						ArmyManager.archerUnits[i].baseRed = 1.0f;
						ArmyManager.archerUnits[i].baseGreen = 0.0f;
						ArmyManager.archerUnits[i].baseBlue = 0.0f;
						ArmyManager.archerUnits[i].g(1.0f);
						ArmyManager.archerUnits[i].h(0.0f);
						ArmyManager.archerUnits[i].i(0.0f);
					}

					ArmyManager.archerUnits[i].gridX = GameConfig.secondaryInput.read();
					int gy = GameConfig.secondaryInput.read();
					if (gy == 128) {
						ArmyManager.archerUnits[i].gridY = -1;
					} else {
						ArmyManager.archerUnits[i].gridY = gy;
					}
					int targetId = GameConfig.secondaryInput.read();
					if (targetId == 128) {
						ArmyManager.archerUnits[i].targetId = -1;
					} else {
						ArmyManager.archerUnits[i].targetId = targetId;
						ViewState.selectedIndex = targetId;
						ViewState.refresh(false, true);
					}
					int facing = GameConfig.secondaryInput.read();
					ArmyManager.archerUnits[i].facing = facing;
					int anim = GameConfig.secondaryInput.read();
					ArmyManager.archerUnits[i].animation = anim;
					ArmyManager.archerUnits[i].offsetX = GameConfig.secondaryInput.read();
					ArmyManager.archerUnits[i].offsetY = GameConfig.secondaryInput.read();
					ArmyManager.archerUnits[i].health = GameConfig.secondaryInput.read();
					ArmyManager.archerUnits[i].maxHealth = GameConfig.secondaryInput.read();
					ArmyManager.archerUnits[i].stance = GameConfig.secondaryInput.read();
					ArmyManager.archerUnits[i].controller.setState(0);
					int hasRoute = GameConfig.secondaryInput.read();
					int active = GameConfig.secondaryInput.read();
					if (active == 0) {
						ArmyManager.archerUnits[i].reset();
						FollowSprite fs = (FollowSprite) OverlayManager.sprites.get(ArmyManager.archerUnits[i].overlayIndex);
						fs.bE = false;
						fs.enabled = false;
					}
					if (hasRoute == 1) {
						int forcedMove = GameConfig.secondaryInput.read();
						int destX = GameConfig.secondaryInput.read();
						int destY = GameConfig.secondaryInput.read();
						int forcedAttack = GameConfig.secondaryInput.read();
						if (forcedMove == 1) {
							ArmyManager.archerUnits[i].forceMove = true;
							ArmyManager.archerUnits[i].controller.stuck = false;
							ArmyManager.archerUnits[i].controller.waiting = false;
						}
						if (forcedAttack == 1) {
							ArmyManager.archerUnits[i].forcedAttack = true;
						}
						if (!ArmyManager.archerUnits[i].moveTo(destX, destY, false)) {
							ArmyManager.archerUnits[i].controller.movementPath = null;
							ArmyManager.archerUnits[i].controller.targetGridX = -1;
							ArmyManager.archerUnits[i].controller.targetGridY = -1;
							ArmyManager.archerUnits[i].controller.pathStep = -1;
							ArmyManager.archerUnits[i].setDestination(destX, destY);
						}
					}
					// A stored 32 means no group, as in the primary branch.
					int group = GameConfig.secondaryInput.read();
					if (group == 32) {
						ArmyManager.archerUnits[i].role = -1;
					} else {
						ArmyManager.archerUnits[i].role = group;
					}
					// As above, targetY follows only when targetX is not 32.
					int targetX = GameConfig.secondaryInput.read();
					if (targetX == 32) {
						ArmyManager.archerUnits[i].targetCol = -1;
						ArmyManager.archerUnits[i].targetRow = -1;
					} else {
						ArmyManager.archerUnits[i].targetCol = targetX;
						ArmyManager.archerUnits[i].targetRow = GameConfig.secondaryInput.read();
					}
				}

				// group A state
				MainActivity.enemyAi.groupAKind = GameConfig.secondaryInput.read();
				MainActivity.enemyAi.lastGroupATime = GameConfig.secondaryInput.read();
				MainActivity.enemyAi.groupASize = GameConfig.secondaryInput.read();
				int aiActive = GameConfig.secondaryInput.read();
				if (aiActive == 1) MainActivity.enemyAi.groupARushed = true;
				else MainActivity.enemyAi.groupARushed = false;
				MainActivity.enemyAi.groupAChanges = GameConfig.secondaryInput.read();

				// group B state
				MainActivity.enemyAi.groupBKind = GameConfig.secondaryInput.read();
				MainActivity.enemyAi.lastGroupBTime = GameConfig.secondaryInput.read();
				int aiActive2 = GameConfig.secondaryInput.read();
				if (aiActive2 == 1) MainActivity.enemyAi.groupBRushed = true;
				else MainActivity.enemyAi.groupBRushed = false;

				// BattleAi shared state
				BattleAi.squadUnitsSent = GameConfig.secondaryInput.read();
				BattleAi.guardACount = GameConfig.secondaryInput.read();
				BattleAi.guardBCount = GameConfig.secondaryInput.read();
				int tA = GameConfig.secondaryInput.read();
				if (tA == 64) {
					BattleAi.guardTowerA = -1;
				} else {
					BattleAi.guardTowerA = tA;
				}
				int tB = GameConfig.secondaryInput.read();
				if (tB == 64) {
					BattleAi.guardTowerB = -1;
				} else {
					BattleAi.guardTowerB = tB;
				}

			} catch (Exception e) {
			}
		}

		// rebuild the unit lists of both groups from the active enemy units
		int groupBCount = 0;
		// These counts start at 0 on every call, so groupA and groupB are refilled from index 0.
		// Entries past the new counts keep whatever they held before.
		int groupACount = 0;
		// Only the first 32 enemy units are scanned, so archerUnits must hold at least 32 entries.
		// Enemy records loaded beyond index 31 never join a group here.
		for (int i = 0; i < 32; i++) {
			// Units that are not in use, and units whose mover state is 3, are kept out of both
			// groups.
			if (!ArmyManager.archerUnits[i].active || ArmyManager.archerUnits[i].controller.state == 3) continue;
			// Group 0 fills groupA and group 1 fills groupB. A unit with group -1 (a stored 32) or
			// any other value joins neither list.
			if (ArmyManager.archerUnits[i].role == 0) {
				MainActivity.enemyAi.groupA[groupACount] = ArmyManager.archerUnits[i];
				groupACount++;
			} else if (ArmyManager.archerUnits[i].role == 1) {
				MainActivity.enemyAi.groupB[groupBCount] = ArmyManager.archerUnits[i];
				groupBCount++;
			}
		}
	}

	/**
	 * Builds exactly 90 units. Each one's index equals its position in sprites, and each is reset
	 * before it is added to layer 4 of the owning scene.
	 */
	private void initPool() {
		sprites = new ArrayList();

		for (int i = 0; i < 90; i++) {
			Unit unit = new Unit();
			// get(unit.index) relies on this index matching the list position.
			unit.id = i;
			unit.reset();
			sprites.add(unit);
			// The same unit objects live in both this list and the scene layer, so both refer to
			// one object per slot.
			owner.addToLayer(4, unit);
		}
	}

	/**
	 * Frees every unit's resources, then drops the list and the scene reference. After this, get,
	 * spawn and a second release throw until a new SpritePool is built.
	 */
	public final void release() {
		for (int i = 0; i < sprites.size(); i++) {
			Unit unit = (Unit) sprites.get(i);
			// The path node is released while the mover still exists; the mover itself is disposed
			// and cleared only further down.
			if (unit.controller != null && unit.controller.movementPath != null) {
				unit.controller.movementPath.release();
				unit.controller.movementPath = null;
			}
			// Each sprite is disposed and its field set to null, so nothing below can touch a
			// disposed sprite through the unit.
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
			// unit.release() runs last, after the unit's own sprites and mover have already been
			// cleared.
			unit.release();
		}
		// The list is emptied before it is dropped, so anything still holding it sees no units.
		sprites.clear();
		sprites = null;
		owner = null;
		// Only asks the runtime for a collection; it does not guarantee that one runs.
		System.gc();
	}
}
