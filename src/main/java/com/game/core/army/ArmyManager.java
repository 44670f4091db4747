/*
 * Manages both armies of a battle scene. Every unit sits in a fixed array per side, and all state
 * lives in static fields shared by every method. spawnArmies builds both arrays. The per-frame
 * updateBattle then rebuilds drag selections, steps the marker fades, reveals nearby enemy
 * sprites, collects coins, shows the spawn point and towers, and assigns targets by nearest summed
 * distance. Selected units live in three stacks (A ordinary, B veteran or garrisoned, C cleric)
 * and two saved groups; commandSelection, removeFromSelection and removeDeadFromSelection keep
 * them in step with the HUD counts drawn by refreshSelectionHighlight. Recruiting runs from
 * tryOpenRecruit through showRecruitDialog to recruitUnits, which reuses free slots and reskins
 * them with applyUnitType or applyEnemyUnitType. The constructor must run before spawnArmies,
 * spawnArmies before updateBattle, and release drops the arrays and markers the others read.
 */
package com.game.core.army;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.storm.GameScene;
import com.android.storm.GameTextures;
import com.android.storm.MainActivity;
import com.crusadersnew.R;
import com.a.a.unitai.ArmyController;
import com.game.core.audio.SoundClip;
import com.game.core.difficulty.DifficultySettings;
import com.game.core.enemy.EnemyList;
import com.a.a.hud.FollowSprite;
import com.a.a.hud.HudScreen;
import com.a.a.hud.OverlayManager;
import com.game.core.map.GameConfig;
import com.game.core.map.Tile;
import com.game.core.render.Renderer;
import com.game.sound.SoundBank;
import com.game.core.sprite.IconSprite;
import com.game.core.sprite.SpawnPoint;
import com.game.core.control.Controller;
import com.ixlalia.TerritoryControl;
import com.veltatec.VeltaTec;
import com.game.core.units.SpritePool;
import com.game.core.units.Unit;
import com.game.core.view.ViewState;
import com.stickycoding.rokon.ah;
import com.stickycoding.rokon.ai;
import com.stickycoding.rokon.n;

import java.util.ArrayList;

/**
 * The single instance only holds the scene for spawnArmies; every other method is static and works
 * on the same shared arrays and counters.
 */
public final class ArmyManager {
	/**
	 * Scene that spawnArmies adds the selection and destination markers to; set by the constructor
	 * and read nowhere else here.
	 */
	private GameScene scene = null;
	/**
	 * SpritePool ids of the player units by spawn slot. The constructor fills every slot with -1
	 * and spawnArmies replaces each with a real id; the drag selection in updateBattle walks these
	 * ids in slot order.
	 */
	private static int[] playerSlotIds;
	/**
	 * Opposing-side counterpart of playerSlotIds. spawnArmies fills it, and the drag selection
	 * reads it only while hasEnemySlots is true.
	 */
	private static int[] enemySlotIds;
	/**
	 * Gate for the third drag loop in updateBattle. While it is false, a drag box never picks
	 * units from enemySlotIds.
	 */
	private static boolean hasEnemySlots = false;
	// When set, commanded units are placed at the target at once instead of walking there
	private static boolean instantMove = false;
	/**
	 * Size of both unit arrays and both slot-id arrays. playerUnits and enemyUnits take their
	 * length from this value once, when the class loads, while the constructor sizes the id arrays
	 * when it runs, so both must see the same value. spawnArmies treats the last three slots of
	 * each side as reserves, so 32 units are counted.
	 */
	public static int maxUnits = 35;
	/**
	 * Number of player units counted against the 32-unit cap in tryOpenRecruit, showRecruitDialog
	 * and recruitUnits. spawnArmies leaves it at maxUnits - 3, and each recruit adds to it,
	 * clerics included.
	 */
	public static int playerUnitCount = 0;
	/**
	 * Opposing-side counterpart of playerUnitCount, capped at 32 by the opposing branch of
	 * recruitUnits.
	 */
	public static int enemyUnitCount = 0;
	/**
	 * True while at least one of the three stacks holds units. updateBattle raises it after a drag
	 * that caught something. commandSelection, removeFromSelection and removeDeadFromSelection
	 * lower it once all three counts reach 0.
	 */
	public static boolean selectionActive = false;
	/**
	 * Stack A holds units that are not veteran, not clerics and not garrisoned, plus anything a
	 * drag picks from EnemyList or enemySlotIds. Only the first selectedCount entries of
	 * selectedIds count; entries past it keep stale ids.
	 */
	public static int selectedCount = 0;
	public static int[] selectedIds;
	/**
	 * Stack B holds veteran or garrisoned units and stack C holds clerics. Each array has 55
	 * entries and pairs with its own count field.
	 */
	public static int[] selectedIdsB;
	public static int[] selectedIdsC;
	public static int selectedCountB = 0;
	public static int selectedCountC = 0;
	private static float lastTouchX = -1;
	private static float lastTouchY = -1;
	/**
	 * Base sprite size for soldiers and archers. Clerics are 4 px larger on each axis, and
	 * opposing soldiers also grow by 4 under factions 1, 2 and 3.
	 */
	public static int unitSpriteWidth = 64;
	public static int unitSpriteHeight = 64;
	/** Size a faded corpse shrinks to before it is hidden. */
	public static int corpseWidth = 1;
	public static int corpseHeight = 1;
	private static float dragStartX = -1;
	private static float dragStartY = -1;
	private static float boxLeft = -1;
	private static float boxTop = -1;
	private static int boxRightIndex = -1;
	private static int boxBottomIndex = -1;
	private static int[] cacheX = null;
	private static int[] cacheY = null;
	private static int[] sortedUnitIds;
	private static float[] sortedDistances;
	private static int[] scratchA = new int[55];
	private static int[] scratchB = new int[55];
	private static int[] scratchC = new int[32];
	/**
	 * Game time of the selection marker's last fade step. updateBattle takes the next step only
	 * after more than 50 ms have passed.
	 */
	private static float lastSelectionFadeTime = 0;
	/**
	 * While true, updateBattle lowers the selection marker's bB by 0.04 per step until the value
	 * would reach 0, then hides it and clears this flag.
	 */
	private static boolean selectionMarkerFading = false;
	private static IconSprite selectionMarker = null;
	/**
	 * Game time of the destination marker's last fade step. commandSelection also sets it when it
	 * shows the marker, so the first step comes more than 50 ms later.
	 */
	private static float lastDestinationFadeTime = 0;
	/**
	 * Raised by commandSelection on every accepted move order and lowered by updateBattle when the
	 * fade ends.
	 */
	private static boolean destinationMarkerFading = false;
	/**
	 * Marker placed at the touch point of a move order. spawnArmies creates it and release
	 * destroys it, so it is null before the first spawnArmies call and after release.
	 */
	private static IconSprite destinationMarker = null;
	/**
	 * Player units by slot, filled by spawnArmies in the same order as playerSlotIds. Loops over
	 * this array read unit fields without null checks, so every slot must be filled before
	 * updateBattle or recruitUnits run.
	 */
	public static final Unit[] playerUnits = new Unit[ArmyManager.maxUnits];
	/**
	 * Opposing units by slot, filled by spawnArmies in the same order as enemySlotIds.
	 */
	public static final Unit[] enemyUnits = new Unit[ArmyManager.maxUnits];
	private static int attackRangeSq = 5060;
	private static int alertRangeSq = 5060;
	private static int minGroupSize = 10;
	/**
	 * Limit for the summed axis distance between a player unit and the coins on its tile in
	 * updateBattle.
	 */
	private static float coinPickupRange = 72.25f;
	/**
	 * Game time when the engage message last showed. updateBattle waits more than 45000 ms after
	 * it before it shows the message again.
	 */
	private static long lastAlertTime = 0;
	private static String engageMessage = "Your men are engaging the enemy!";
	private static boolean hintPending = false;
	private static boolean hintDone = false;
	private static long lastRecruitTime = 0;
	private static long lastTouchTime = 0;
	private static float touchDelay = 0;
	private static long lastShoutTime = 0;
	/**
	 * When true, updateBattle widens the enemy reveal bands, reveals opposing units out to 1352
	 * instead of 676, and uses a 2-cell near test instead of 1 for the spawn point and towers.
	 */
	public static boolean visionBoost = false;
	/**
	 * Cleared at the start of each frame's targeting, then raised when a player unit is already
	 * fighting or takes a target in the second pass. It decides whether the engage message may
	 * show.
	 */
	private static boolean hasAttackTarget = false;
	/**
	 * Chooses between the soldier or archer path and the cleric path. tryOpenRecruit sets it from
	 * where the tap landed, and showRecruitDialog and recruitUnits read it later, so it must not
	 * change between the tap and the dialog button.
	 */
	public static boolean isSoldierMode = false;
	/**
	 * Units offered by the open soldier or archer dialog. showRecruitDialog computes it and the
	 * Yes button passes it to recruitUnits, which caps it again.
	 */
	static int recruitCount = 0;
	/**
	 * Per-frame flags and cell coordinates for up to four towers. updateBattle clears the flags
	 * and copies the coordinates from VeltaTec.enemyTowers at the start of every frame.
	 */
	private static boolean[] towerShown = new boolean[4];
	private static int[] towerX = new int[4];
	private static int[] towerY = new int[4];
	/**
	 * Saved group one. Its three id lists mirror the three selection stacks, and slotOneActive
	 * stays true until all three counts reach 0 in removeFromSelection or removeDeadFromSelection.
	 */
	public static boolean slotOneActive = false;
	public static int slotOneCount = 0;
	public static int[] slotOneIds = null;
	public static int slotOneCountB = 0;
	public static int[] slotOneIdsB = null;
	public static int slotOneCountC = 0;
	public static int[] slotOneIdsC = null;
	/**
	 * Saved group two, kept the same way as group one.
	 */
	public static boolean slotTwoActive = false;
	public static int slotTwoCount = 0;
	public static int[] slotTwoIds = null;
	public static int slotTwoCountB = 0;
	public static int[] slotTwoIdsB = null;
	public static int slotTwoCountC = 0;
	public static int[] slotTwoIdsC = null;
	/**
	 * State for the soldiers-or-archers dialog. tryOpenRecruit stores the activity and its three
	 * checks here, and the two button listeners read them to open showRecruitDialog after
	 * tryOpenRecruit has returned.
	 */
	public static MainActivity dialogActivity = null;
	public static boolean dialogFullArmy = false;
	public static boolean dialogFullClerics = false;
	public static boolean dialogNoGold = false;
	/**
	 * Type the next recruit becomes: 0 soldier, 1 archer, 2 cleric, and -1 when the dialog only
	 * reports a blocked recruit. showRecruitDialog sets it, and recruitUnits passes it to
	 * applyUnitType or applyEnemyUnitType.
	 */
	public static int dialogUnitType = 0;

	/**
	 * Resets the selection and group state and allocates the id and sorting arrays. It must run
	 * before spawnArmies, which writes into playerSlotIds and enemySlotIds, and it reallocates
	 * what release drops.
	 */
	public ArmyManager(GameScene gameScene) {
		this.scene = gameScene;
		// -1 marks a slot with no unit yet; spawnArmies overwrites every slot.
		ArmyManager.playerSlotIds = new int[ArmyManager.maxUnits];
		ArmyManager.enemySlotIds = new int[ArmyManager.maxUnits];
		for(int slot = 0; slot < ArmyManager.maxUnits; slot++) {
			ArmyManager.playerSlotIds[slot] = -1;
			ArmyManager.enemySlotIds[slot] = -1;
		}
		ArmyManager.selectionActive = false;
		ArmyManager.selectedCount = 0;
		// The stacks get 55 entries, 20 more than maxUnits, because a drag can add entries from
		// EnemyList and enemySlotIds to stack A on top of player units.
		ArmyManager.selectedIds = new int[55];
		for(int slot = 0; slot < 55; slot++) {
			ArmyManager.selectedIds[slot] = -1;
		}
		ArmyManager.selectedCountB = 0;
		ArmyManager.selectedIdsB = new int[55];
		for(int slot = 0; slot < 55; slot++) {
			ArmyManager.selectedIdsB[slot] = -1;
		}
		ArmyManager.selectedCountC = 0;
		ArmyManager.selectedIdsC = new int[55];
		for(int slot = 0; slot < 55; slot++) {
			ArmyManager.selectedIdsC[slot] = -1;
		}
		ArmyManager.cacheX = new int[ArmyManager.maxUnits];
		ArmyManager.cacheY = new int[ArmyManager.maxUnits];
		// Sorting buffers for the targeting step of updateBattle: one id and one summed distance
		// per opposing unit, maxUnits entries each.
		ArmyManager.sortedUnitIds = new int[ArmyManager.maxUnits];
		ArmyManager.sortedDistances = new float[ArmyManager.maxUnits];
		// Both saved groups start empty with their lists allocated, so removeFromSelection and
		// removeDeadFromSelection can loop over them before any group is saved.
		ArmyManager.slotOneActive = false;
		ArmyManager.slotOneCount = 0;
		ArmyManager.slotOneCountB = 0;
		ArmyManager.slotOneCountC = 0;
		ArmyManager.slotOneIds = new int[55];
		ArmyManager.slotOneIdsB = new int[55];
		ArmyManager.slotOneIdsC = new int[55];
		ArmyManager.slotTwoActive = false;
		ArmyManager.slotTwoCount = 0;
		ArmyManager.slotTwoCountB = 0;
		ArmyManager.slotTwoCountC = 0;
		ArmyManager.slotTwoIds = new int[55];
		ArmyManager.slotTwoIdsB = new int[55];
		ArmyManager.slotTwoIdsC = new int[55];
	}

	/**
	 * Runs once per frame. In order, it rebuilds a drag selection, steps the two marker fades and
	 * hides the spawn-point and tower sprites. Then, for each living player unit, it reveals
	 * nearby enemy sprites, collects coins, shows the spawn point and towers when near, and
	 * assigns targets against the opposing army. It ends with the throttled engage message and the
	 * castle-blink reset. spawnArmies must have filled both unit arrays and created the markers
	 * first.
	 */
	public static void updateBattle() {
		// While a drag is in progress the whole selection is rebuilt every frame, so units that
		// leave a shrinking box also drop out.
		if(GameScene.touchDragging) {
			// Clears the previous drag selection first. deselect restores each unit's look, and
			// stackChoice -1 empties all stacks. silent plays no cancel sound.
			ArmyManager.commandSelection(0.0f, 0.0f, true, true, -1);
			// Each player unit caught by the box is routed into stacks A, B and C by the checks
			// further down.
			for(int slot = 0; slot < ArmyManager.maxUnits; slot++) {
				int unitId = ArmyManager.playerSlotIds[slot];
				Unit unit = SpritePool.get(unitId);
				float centerX = unit.bI + unit.h() / 2.0f;
				float centerY = unit.bJ + unit.i() / 2.0f;
				// A unit is inside when its centre, bI plus half of h() and bJ plus half of i(),
				// lies within the box with edges included. Example: with boxLeft 100 and boxRight
				// 300, a centre at x 300 is caught and one at 300.5 is not.
				if(!(centerX < GameScene.boxLeft) && !(centerY < GameScene.boxTop) && !(centerX > GameScene.boxRight) && !(centerY > GameScene.boxBottom)) {
					if(unit.active) {
						// Units in state 3 are never selected.
						if(unit.controller.state == 3) continue;
						// A unit in state 0 gets its downward idle animation restarted, and its
						// lastActionTime is set to the current time.
						if(unit.controller.state == 0) {
							unit.controller.lastActionTime = GameScene.currentTime;
							unit.setAnimation(unit.idleDown);
							unit.playAnimation(unit.frameCount - 1, unit.animDelay, false);
						}
						if(unit.healthBar != null) {
							unit.healthBar.bE = false;
						}
						if(unit.xpIcon != null) {
							// The xp icon of a non-cleric is touched only when the unit has at
							// least 60 experience or is garrisoned. commandSelection uses the same
							// rule when it sets the icon's bE back.
							if(unit.experience >= 60 || unit.garrisonIndex != -1) {
								if(!unit.isCleric) {
									unit.xpIcon.bE = false;
								}
							}
						}
						// dirty is raised on every caught unit; the deselect path of
						// commandSelection lowers it again.
						unit.dirty = true;
						if(unit.selectionEffect != null) {
							unit.selectionEffect.bE = false;
							// markerShown makes the selection effect's bG be set only once per
							// selection; clearSelectionFlags lowers it again.
							if(!unit.markerShown) {
								unit.selectionEffect.bG = ai.a;
								unit.markerShown = true;
							}
						}
						if(unit != null) {
							unit.g(1.0f);
							unit.h(1.0f);
							unit.i(1.0f);
							unit.bB = 1.0f;
						}
						// Stacks are not exclusive. Example: a veteran cleric fails the first
						// test, passes the second for being veteran and the third for being a
						// cleric, so its id lands in both B and C.
						if(!unit.controller.isVeteran && !unit.isCleric && unit.garrisonIndex == -1) {
							ArmyManager.selectedIds[ArmyManager.selectedCount] = unitId;
							ArmyManager.selectedCount++;
						}
						if(unit.controller.isVeteran || unit.garrisonIndex != -1) {
							ArmyManager.selectedIdsB[ArmyManager.selectedCountB] = unitId;
							ArmyManager.selectedCountB++;
						}
						if(unit.isCleric) {
							ArmyManager.selectedIdsC[ArmyManager.selectedCountC] = unitId;
							ArmyManager.selectedCountC++;
						}
					}
				}
			}
			// Monsters from EnemyList all go to stack A when caught. They skip the stack routing
			// and the health and xp icon changes that player units get.
			if(EnemyList.active) {
				for(int slot = 0; slot < EnemyList.count; slot++) {
					int unitId = EnemyList.monsters[slot].id;
					Unit unit = SpritePool.get(unitId);
					float centerX = unit.bI + unit.h() / 2.0f;
					float centerY = unit.bJ + unit.i() / 2.0f;
					if(!(centerX < GameScene.boxLeft) && !(centerY < GameScene.boxTop) && !(centerX > GameScene.boxRight) && !(centerY > GameScene.boxBottom)) {
						if(unit.active) {
							if(unit.controller.state == 3) continue;
							if(unit.controller.state == 0) {
								unit.controller.lastActionTime = GameScene.currentTime;
								unit.setAnimation(unit.idleDown);
								unit.playAnimation(unit.frameCount - 1, unit.animDelay, false);
							}
							unit.dirty = true;
							if(unit.selectionEffect != null) {
								unit.selectionEffect.bE = false;
								if(!unit.markerShown) {
									unit.selectionEffect.bG = ai.a;
									unit.markerShown = true;
								}
							}
							ArmyManager.selectedIds[ArmyManager.selectedCount] = unitId;
							ArmyManager.selectedCount++;
						}
					}
				}
			}
			// Opposing units from enemySlotIds also go to stack A. They get the same icon changes
			// as player units but no selection effect.
			if(ArmyManager.hasEnemySlots) {
				for(int slot = 0; slot < ArmyManager.maxUnits; slot++) {
					int unitId = ArmyManager.enemySlotIds[slot];
					Unit unit = SpritePool.get(unitId);
					float centerX = unit.bI + unit.h() / 2.0f;
					float centerY = unit.bJ + unit.i() / 2.0f;
					if(!(centerX < GameScene.boxLeft) && !(centerY < GameScene.boxTop) && !(centerX > GameScene.boxRight) && !(centerY > GameScene.boxBottom)) {
						if(unit.active) {
							if(unit.controller.state == 3) continue;
							if(unit.controller.state == 0) {
								unit.controller.lastActionTime = GameScene.currentTime;
								unit.setAnimation(unit.idleDown);
								unit.playAnimation(unit.frameCount - 1, unit.animDelay, false);
							}
							if(unit.healthBar != null) {
								unit.healthBar.bE = false;
							}
							if(unit.xpIcon != null) {
								if(unit.experience >= 60 || unit.garrisonIndex != -1) {
									unit.xpIcon.bE = false;
								}
							}
							unit.dirty = true;
							ArmyManager.selectedIds[ArmyManager.selectedCount] = unitId;
							ArmyManager.selectedCount++;
						}
					}
				}
			}
			// refreshSelectionHighlight draws the counts of all three stacks. When the box catches
			// nothing this is skipped, and the flags stay as the clear at the top left them.
			if(ArmyManager.selectedCount > 0 || ArmyManager.selectedCountB > 0 || ArmyManager.selectedCountC > 0) {
				ArmyManager.selectionActive = true;
				ArmyManager.refreshSelectionHighlight(true);
			}
		}
		// Each marker fades in fixed steps, at most once per 50 ms of game time. It is hidden and
		// stops fading once the value would reach 0. Example: destinationMarker starts at 0.5 and steps
		// by 0.02, so it takes about 25 steps, at least 1.25 s.
		if(ArmyManager.selectionMarkerFading) {
			if(GameScene.currentTime - ArmyManager.lastSelectionFadeTime > 50) {
				ArmyManager.lastSelectionFadeTime = GameScene.currentTime;
				float newAlpha = ArmyManager.selectionMarker.bB - 0.04f;
				if(newAlpha <= 0) {
					ArmyManager.selectionMarker.hide();
					ArmyManager.selectionMarkerFading = false;
				} else {
					ArmyManager.selectionMarker.bB = newAlpha;
				}
			}
		}
		if(ArmyManager.destinationMarkerFading) {
			if(GameScene.currentTime - ArmyManager.lastDestinationFadeTime > 50) {
				ArmyManager.lastDestinationFadeTime = GameScene.currentTime;
				float newAlpha = ArmyManager.destinationMarker.bB - 0.02f;
				if(newAlpha <= 0) {
					ArmyManager.destinationMarker.hide();
					ArmyManager.destinationMarkerFading = false;
				} else {
					ArmyManager.destinationMarker.bB = newAlpha;
				}
			}
		}
		// Spawn points 3, 4 and 5 are shown together, but only spawn point 3's cell is tested
		// against unit positions.
		SpawnPoint main = (SpawnPoint)GameConfig.spawnPoints.get(3);
		SpawnPoint secondary = (SpawnPoint)GameConfig.spawnPoints.get(4);
		SpawnPoint tertiary = (SpawnPoint)GameConfig.spawnPoints.get(5);
		int spawnGridX = main.col;
		int spawnGridY = main.row;
		// Spawn points 3 to 5, the markers and the four slots are hidden again every frame. The
		// player unit loop below shows them when a player unit stands on or near spawn point 3.
		OverlayManager.hideSprite(main.overlayIndex);
		main.bE = true;
		secondary.bE = true;
		tertiary.bE = true;
		main.markerA.bE = true;
		main.markerB.bE = true;
		// All four slot sprites are hidden again here. Below, only slots whose flameLit flag is
		// set are shown, and only on an exact cell match.
		for(int slot = 0; slot < 4; slot++) {
			main.flames[slot].bE = true;
		}
		VeltaTec.hideTowers();
		// Tower flags are reset every frame, so each tower slot can be shown again by the player unit
		// loop.
		ArmyManager.towerShown[0] = false;
		ArmyManager.towerShown[1] = false;
		ArmyManager.towerShown[2] = false;
		ArmyManager.towerShown[3] = false;
		// Tower cells are copied once per frame so the per-unit loop reads plain arrays.
		ArmyManager.towerX[0] = VeltaTec.enemyTowers[0].col;
		ArmyManager.towerY[0] = VeltaTec.enemyTowers[0].row;
		ArmyManager.towerX[1] = VeltaTec.enemyTowers[1].col;
		ArmyManager.towerY[1] = VeltaTec.enemyTowers[1].row;
		ArmyManager.towerX[2] = VeltaTec.enemyTowers[2].col;
		ArmyManager.towerY[2] = VeltaTec.enemyTowers[2].row;
		ArmyManager.towerX[3] = VeltaTec.enemyTowers[3].col;
		ArmyManager.towerY[3] = VeltaTec.enemyTowers[3].row;
		// Shared lists and renderer arrays are read into locals once for the loops below.
		// enemyDone, enemyX and enemyY share their index with renderer.sprites.
		ArrayList overlaySprites = OverlayManager.sprites;
		Renderer renderer = MainActivity.renderer;
		ArrayList enemySprites = renderer.sprites;
		boolean[] enemyDone = renderer.skipFrame;
		float[] enemyX = renderer.offsetX;
		float[] enemyY = renderer.offsetY;
		float cameraX = GameScene.cameraX;
		float cameraY = GameScene.cameraY;
		ArmyManager.hasAttackTarget = false;
		ViewState.update();
		ArrayList sprites = SpritePool.sprites;
		Unit[] playerArmy = ArmyManager.playerUnits;
		int playerTotal = playerArmy.length;
		// spawnCellReached ends the spawn test after an exact hit. resetEnemies makes the
		// opposing-unit reset run only once. alertX and alertY stay -1 until some player unit sets
		// them.
		boolean spawnCellReached = false;
		float alertY = -1;
		boolean resetEnemies = true;
		boolean castleAttackerFound = false;
		float alertX = -1;
		// Every slot is visited, reserves and dead units included. Only active units not in state
		// 3 reach the reveal, coin, spawn, tower and targeting steps.
		for(int unitIdx = 0; unitIdx < playerTotal; unitIdx++) {
			Unit playerUnit = playerArmy[unitIdx];
			int unitId = playerUnit.id;
			ArmyController controller = playerUnit.controller;
			// Targeting counters and targets are rebuilt from scratch every frame for every
			// player unit, including inactive ones.
			controller.meleeAttackerCount = 0;
			controller.targetIndex = -1;
			controller.targetPass = -1;
			controller.nearbyEnemyCount = 0;
			int gridX = playerUnit.gridX;
			int gridY = playerUnit.gridY;
			float playerX = playerUnit.bI;
			float playerY = playerUnit.bJ;
			// canAttackTower from the previous frame becomes fortified for this frame, and canAttackTower is
			// cleared. A flag raised on canAttackTower during one frame therefore limits targeting only
			// from the next call onward.
			controller.fortified = controller.canAttackTower;
			controller.canAttackTower = false;
			controller.targetTowerIndex = -1;
			// Every player unit's towerDistX and towerDistY are set back to 32 each frame.
			controller.towerDistX = 32;
			controller.towerDistY = 32;
			if(playerUnit.active) {
				if(controller.state != 3) {
					// hasAttackTarget is also raised for any player unit already in state 2, unless it
					// is attacking the castle or a tower, or is a cleric.
					if(controller.state == 2 && !controller.isAttackingCastle && !controller.isAttackingTower && !playerUnit.isCleric) {
						ArmyManager.hasAttackTarget = true;
						alertX = playerUnit.bI;
						alertY = playerUnit.bJ;
					}
					// Enemy sprites near a living player unit are revealed or faded in
					if(renderer.enabled) {
						for(int enemyIdx = 0; enemyIdx < renderer.count; enemyIdx++) {
							if(!enemyDone[enemyIdx]) {
								// The camera position is added to each renderer offset before it
								// is compared with the unit's bI and bJ.
								float enemyWorldX = enemyX[enemyIdx] + cameraX;
								float enemyWorldY = enemyY[enemyIdx] + cameraY;
								float deltaX = enemyWorldX - playerUnit.bI;
								if(deltaX < 0) deltaX = -deltaX;
								float deltaY = enemyWorldY - playerUnit.bJ;
								if(deltaY < 0) deltaY = -deltaY;
								float revealRange;
								float fadeRange;
								// A vision boost widens the bands. Below 1076 (or 400 without
								// it) the enemy entry is marked done. Between that and 1301
								// (or 625) its sprite's bB is set to 0.2. Both bands are 225 wide.
								if(ArmyManager.visionBoost) {
									revealRange = 1076.0f;
									fadeRange = 1301.0f;
								} else {
									revealRange = 400.0f;
									fadeRange = 625.0f;
								}
								// Example without a boost: offsets of 150 and 200 sum to 350,
								// below 400, so the entry is marked done. Offsets of 300 and 250
								// sum to 550, below 625, so only its bB changes.
								if(deltaX + deltaY < revealRange) {
									enemyDone[enemyIdx] = true;
								} else if(deltaX + deltaY < fadeRange) {
									((ah)enemySprites.get(enemyIdx)).bB = 0.2f;
								}
							}
						}
					}
					// Tiles are indexed row by row from the unit's grid cell, and only indices 0
					// to 76 are looked up. Example: if gridColumns were 10, cell (3, 2) would be
					// tile 23.
					int tileIndex = playerUnit.gridX + playerUnit.gridY * GameConfig.gridColumns;
					if(tileIndex >= 0 && tileIndex < 77) {
						Tile tile = (Tile)GameConfig.tiles.get(tileIndex);
						if(!tile.coinsTaken) {
							if(tile.coins != null) {
								float dx = tile.coins.bI - playerUnit.bI;
								if(dx < 0) dx = -dx;
								float dy = tile.coins.bJ - playerUnit.bJ;
								if(dy < 0) dy = -dy;
								// Summed axis distance (|dx| + |dy|) is compared, not
								// straight-line distance. A player unit 40 px across and 30 px down
								// gives 70 and collects, because 70 is below 72.25.
								if(dx + dy < ArmyManager.coinPickupRange) {
									if(MainActivity.soundEnabled) {
										SoundClip coinSound = SoundBank.coinsCollectedSound.play();
										if(coinSound != null) {
											coinSound.setVolume(0.2f);
										}
									}
									// nextInt(41) gives 0 to 40, and anything below 20 is raised
									// to 20, so a pickup pays 20 to 40 gold, 20 in 21 of the 41
									// outcomes. With throneActive the range doubles to 40 to 80.
									int goldAmount = GameScene.random.nextInt(41);
									if(goldAmount < 20) goldAmount = 20;
									if(TerritoryControl.throneActive) {
										goldAmount *= 2;
									}
									// The reward goes to DifficultySettings.budget, the same
									// balance that recruiting spends, and also to
									// Controller.goldEarned.
									DifficultySettings.budget += goldAmount;
									// Marking the coins taken makes this reward pay out only
									// once per tile, however many player units pass within
									// coinPickupRange.
									tile.coinsTaken = true;
									tile.coins.bE = true;
									HudScreen.refreshDisplay();
									Controller.goldEarned += goldAmount;
									// Once goldEarned reaches 200, achievement 11 is reported
									// again on every later pickup.
									if(Controller.goldEarned >= 200) {
										MainActivity.reportAchievement(11);
									}
								}
							}
						}
					}
					// Only an exact cell match sets spawnCellReached. It ends the check for later
					// player units and is the only case that also shows the filled slots. A near match
					// shows the markers but lets later player units check again.
					if(!spawnCellReached) {
						int spawnDistX = gridX - spawnGridX;
						if(spawnDistX < 0) spawnDistX = -spawnDistX;
						int spawnDistY = gridY - spawnGridY;
						if(spawnDistY < 0) spawnDistY = -spawnDistY;
						if(spawnDistX == 0 && spawnDistY == 0) {
							FollowSprite overlaySprite = (FollowSprite)overlaySprites.get(main.overlayIndex);
							overlaySprite.bE = false;
							main.bE = false;
							secondary.bE = false;
							tertiary.bE = false;
							main.markerA.bE = false;
							main.markerB.bE = false;
							for(int slot = 0; slot < 4; slot++) {
								if(main.flameLit[slot]) {
									main.flames[slot].bE = false;
								}
							}
							spawnCellReached = true;
						} else {
							int threshX;
							int threshY;
							// Near means within 1 cell on each axis, or within 2 with a vision boost.
							// This is the larger of the two axis distances, not their sum.
							if(ArmyManager.visionBoost) {
								threshX = 2;
								threshY = 2;
							} else {
								threshX = 1;
								threshY = 1;
							}
							if(spawnDistX <= threshX && spawnDistY <= threshY) {
								FollowSprite overlaySprite = (FollowSprite)overlaySprites.get(main.overlayIndex);
								overlaySprite.bE = false;
								main.bE = false;
								secondary.bE = false;
								tertiary.bE = false;
								main.markerA.bE = false;
								main.markerB.bE = false;
							}
						}
					}
					// Each built tower slot is shown at most once per frame. The towerShown
					// flag makes later player units skip it, using the same exact-or-near cell rule as
					// the spawn point.
					for(int towerIdx = 0; towerIdx < VeltaTec.maxTowers; towerIdx++) {
						if(VeltaTec.enemyBuilt[towerIdx] && !ArmyManager.towerShown[towerIdx]) {
							int towerDistX = gridX - ArmyManager.towerX[towerIdx];
							if(towerDistX < 0) towerDistX = -towerDistX;
							int towerDistY = gridY - ArmyManager.towerY[towerIdx];
							if(towerDistY < 0) towerDistY = -towerDistY;
							if(towerDistX == 0 && towerDistY == 0) {
								VeltaTec.showSlot(towerIdx);
								ArmyManager.towerShown[towerIdx] = true;
							} else {
								int threshX;
								int threshY;
								if(ArmyManager.visionBoost) {
									threshX = 2;
									threshY = 2;
								} else {
									threshX = 1;
									threshY = 1;
								}
								if(towerDistX <= threshX && towerDistY <= threshY) {
									VeltaTec.showSlot(towerIdx);
									ArmyManager.towerShown[towerIdx] = true;
								}
							}
						}
					}
					ViewState.focusOn(playerX, playerY);
					// Distances are reset for every player unit, because the sorted candidate list
					// is rebuilt per player unit.
					for(int sortIdx = 0; sortIdx < ArmyManager.maxUnits; sortIdx++) {
						ArmyManager.sortedDistances[sortIdx] = 4096.0f;
					}
					Unit[] enemyArmy = ArmyManager.enemyUnits;
					int enemyTotal = enemyArmy.length;
					int sortedCount = 0;
					// One pass over the opposing army does three jobs: the once-per-frame reset,
					// visibility near this player unit, and collecting candidates within 676.
					for(int enemyIndex = 0; enemyIndex < enemyTotal; enemyIndex++) {
						Unit enemy = enemyArmy[enemyIndex];
						int enemyId = enemy.id;
						ArmyController enemyCtrl = enemy.controller;
						FollowSprite enemyOverlay = (FollowSprite)overlaySprites.get(enemy.overlayIndex);
						// The per-frame reset of every opposing unit runs only during the first
						// player unit that passes the active and state checks. resetEnemies is cleared at
						// the end of that player unit. If no player unit qualifies in a frame, the
						// opposing units keep last frame's targets and overlay flags.
						if(resetEnemies) {
							enemyOverlay.bE = true;
							enemyCtrl.meleeAttackerCount = 0;
							enemyCtrl.targetIndex = -1;
							enemyCtrl.targetPass = -1;
							enemyCtrl.targetDistance = 4096.0f;
							enemy.bE = true;
							enemyCtrl.nearbyEnemyCount = 0;
							if(enemyCtrl.isMovingToCastle || enemyCtrl.isAttackingCastle) {
								enemy.bE = false;
							}
							enemyCtrl.fortified = enemyCtrl.canAttackTower;
							enemyCtrl.canAttackTower = false;
							enemyCtrl.targetTowerIndex = -1;
							enemyCtrl.towerDistX = 32;
							enemyCtrl.towerDistY = 32;
						}
						if(enemy.active) {
							if(enemyCtrl.state != 3) {
								// castleAttackerFound is raised only inside this loop, and the
								// loop runs only when some player unit qualifies. In a frame where
								// none qualifies, the blink reset at the end always runs.
								if(enemyCtrl.isAttackingCastle) {
									castleAttackerFound = true;
								}
								float dx = playerX - enemy.bI;
								float dy = playerY - enemy.bJ;
								if(dx < 0) dx = -dx;
								if(dy < 0) dy = -dy;
								// Summed axis distance again. Example: an opposing unit 300 px
								// across and 350 px down gives 650 and becomes a candidate; 400
								// and 300 give 700, which is out of range.
								float dist = dx + dy;
								// Units within a summed distance of 676 join the sorted candidate
								// list and raise nearbyEnemyCount on both sides. With a vision boost,
								// units out to 1352 are also shown, but they are not candidates.
								if(dist < 676.0f) {
									playerUnit.controller.nearbyEnemyCount++;
									enemy.controller.nearbyEnemyCount++;
									enemyOverlay.bE = false;
									enemy.bE = false;
									// Keep the nearby enemies sorted by distance
									int insertAt = -1;
									// The new entry goes before the first entry whose distance is
									// equal or greater, so among equal distances the later
									// opposing unit comes first.
									for(int pos = 0; pos < sortedCount; pos++) {
										if(dist <= ArmyManager.sortedDistances[pos]) {
											insertAt = pos;
											break;
										}
									}
									if(insertAt != -1) {
										// remaining equals sortedCount - insertAt, the number of
										// entries to move up one place. Example: sortedCount 3 and
										// insertAt 1 move entry 2 to 3 and entry 1 to 2, then
										// write the new id at 1, leaving 4 sorted entries.
										int remaining = (sortedCount - 1) - insertAt + 1;
										int fillIdx = sortedCount + 1 - 1;
										for(int shift = remaining; shift > 0; shift--) {
											ArmyManager.sortedUnitIds[fillIdx] = ArmyManager.sortedUnitIds[fillIdx - 1];
											ArmyManager.sortedDistances[fillIdx] = ArmyManager.sortedDistances[fillIdx - 1];
											fillIdx--;
										}
										ArmyManager.sortedUnitIds[insertAt] = enemyId;
										ArmyManager.sortedDistances[insertAt] = dist;
									} else {
										// No stored distance was equal or larger, so the entry is
										// appended at the end.
										ArmyManager.sortedUnitIds[sortedCount] = enemyId;
										ArmyManager.sortedDistances[sortedCount] = dist;
									}
									sortedCount++;
								} else if(ArmyManager.visionBoost) {
									if(dist < 1352.0f) {
										enemyOverlay.bE = false;
										enemy.bE = false;
									}
								}
							} else {
								// Opposing units in state 3 are only shown near the player unit. They
								// never enter the candidate list.
								if(enemy.active && enemyCtrl.state == 3) {
									float dx = playerX - enemy.bI;
									float dy = playerY - enemy.bJ;
									if(dx < 0) dx = -dx;
									if(dy < 0) dy = -dy;
									if(dx + dy < 676.0f) {
										enemy.bE = false;
									}
								}
							}
						}
					}
					// Candidates are visited nearest first, and each goes through both passes,
					// independently of the other.
					for(int candIdx = 0; candIdx < sortedCount; candIdx++) {
						Unit candidate = (Unit)sprites.get(ArmyManager.sortedUnitIds[candIdx]);
						ArmyController candCtrl = candidate.controller;
						// First pass: the nearby opposing unit picks this player unit when this
						// player unit is closer than its current target. Each player unit accepts at most
						// 4 non-archer attackers through meleeAttackerCount. Archers are never counted,
						// so they can always pick.
						if(controller.meleeAttackerCount < 4 || candidate.isArcher) {
							if(!candidate.forceIdle) {
								boolean groupMatch = true;
								// A spotType of -1, 0 or 1 matches anywhere. Any other value
								// matches only when both units are on the same grid cell. Archers
								// skip this rule.
								if(candCtrl.spotType != -1) {
									if(candCtrl.spotType != 0 && candCtrl.spotType != 1) {
										if(playerUnit.gridX != candidate.gridX || playerUnit.gridY != candidate.gridY) {
											groupMatch = false;
										}
									}
								}
								if(candidate.isArcher) {
									groupMatch = true;
								}
								boolean rangeMatch = true;
								// A fortified candidate, one that had canAttackTower raised in the
								// previous frame, only takes player units within a summed distance
								// of 169.
								if(candCtrl.fortified && ArmyManager.sortedDistances[candIdx] > 169.0f) {
									rangeMatch = false;
								}
								if(rangeMatch && groupMatch) {
									// targetDistance starts at 4096 in the reset above, so the
									// first player unit within 676 always wins. A later player unit wins
									// only when it is strictly closer.
									if(ArmyManager.sortedDistances[candIdx] < candCtrl.targetDistance) {
										candCtrl.targetIndex = unitId;
										// targetPass 0 marks a target taken in the first
										// pass, where the opposing unit chose. targetPass 1,
										// set below, marks one the player unit chose.
										candCtrl.targetPass = 0;
										candCtrl.targetDistance = ArmyManager.sortedDistances[candIdx];
										// offsetRolled is cleared whenever the new target differs
										// from lockedTargetIndex; with the same target it is kept.
										if(candCtrl.lockedTargetIndex != candCtrl.targetIndex) {
											candCtrl.offsetRolled = false;
										}
										if(!candidate.isArcher) {
											controller.meleeAttackerCount++;
										}
										// alertX and alertY follow the last player unit that
										// gained an attacker or a target, and the engage message
										// points there.
										alertX = playerUnit.bI;
										alertY = playerUnit.bJ;
									}
								}
							}
						}
						// Second pass: a player unit with no target yet takes the first eligible
						// candidate. Candidates are sorted by distance, so this is the nearest
						// one. A non-archer player unit is refused when that candidate already holds 4
						// melee attackers.
						if(controller.targetIndex == -1 && !playerUnit.forceIdle) {
							boolean groupMatch = true;
							if(controller.spotType != -1) {
								if(controller.spotType != 0 && controller.spotType != 1) {
									if(playerUnit.gridX != candidate.gridX || playerUnit.gridY != candidate.gridY) {
										groupMatch = false;
									}
								}
							}
							if(playerUnit.isArcher) {
								groupMatch = true;
							}
							boolean rangeMatch = true;
							// The same 169 limit applies when a fortified player unit chooses its
							// own target.
							if(controller.fortified && ArmyManager.sortedDistances[candIdx] > 169.0f) {
								rangeMatch = false;
							}
							if(rangeMatch && groupMatch) {
								if(candCtrl.meleeAttackerCount < 4 || playerUnit.isArcher) {
									controller.targetIndex = ArmyManager.sortedUnitIds[candIdx];
									controller.targetPass = 1;
									controller.targetDistance = ArmyManager.sortedDistances[candIdx];
									if(controller.lockedTargetIndex != controller.targetIndex) {
										controller.offsetRolled = false;
									}
									if(!playerUnit.isArcher) {
										candCtrl.meleeAttackerCount++;
									}
									// A target taken in this pass raises hasAttackTarget; a
									// first-pass pick made by the opposing unit does not.
									ArmyManager.hasAttackTarget = true;
									alertX = playerUnit.bI;
									alertY = playerUnit.bJ;
								}
							}
						}
					}
					// Only the first qualifying player unit runs the opposing-unit reset.
					resetEnemies = false;
				}
			}
		}
		// The message is tried at most once per frame, and only after more than 45000 ms of game
		// time since the last shown one. lastAlertTime moves only when showMessage returns true,
		// so a refused message is tried again next frame.
		if(ArmyManager.hasAttackTarget) {
			if(GameScene.currentTime - lastAlertTime > 45000) {
				if(GameScene.showMessage(engageMessage)) {
					// alertX and alertY stay -1 when no player unit set them this frame. In that case
					// the message shows without moving the alert point.
					if(alertX != -1 && alertY != -1) {
						GameScene.alertX = (int)alertX;
						GameScene.alertY = (int)alertY;
						// HudScreen.alertMarker's bB is set to 1 together with the new alert
						// point.
						HudScreen.alertMarker.bB = 1.0f;
					}
					lastAlertTime = GameScene.currentTime;
				}
			}
		}
		// The blinking on spawn point 0's overlay is switched off only in frames where no opposing
		// unit is found with isAttackingCastle set.
		if(!castleAttackerFound) {
			OverlayManager.setBlinking(((SpawnPoint)GameConfig.spawnPoints.get(0)).overlayIndex, false);
		}
	}

	/**
	 * Issues orders to the selected stacks. With deselect false the stack units move to the touch
	 * point. With deselect true the chosen stacks are deselected instead. stackChoice picks one
	 * stack or is -1 for all.
	 */
	public static void commandSelection(float touchX, float touchY, boolean deselect, boolean silent, int stackChoice) {
		boolean selectedA = false;
		boolean selectedB = false;
		boolean selectedC = false;
		// With all three stacks empty nothing happens: no marker, no sound and no flag changes.
		if(ArmyManager.selectedCount == 0 && ArmyManager.selectedCountB == 0 && ArmyManager.selectedCountC == 0) return;
		if(!deselect) {
			Tile tile = null;
			// Touch points map to 800 x 480 cells. Example: (1700, 500) is cell (2, 1), which
			// gives index gridColumns + 2. Only recruitable tiles with an index of 0..76 accept a
			// move order.
			int tileX = (int)touchX / 800;
			int tileY = (int)touchY / 480;
			int tileIndex = tileY * GameConfig.gridColumns + tileX;
			// Tiles outside 0 to 76 leave tile null, which ends the order.
			if(tileIndex >= 0 && tileIndex < 77) {
				tile = (Tile)GameConfig.tiles.get(tileIndex);
			}
			// A refused order returns before the destination marker and the sound, and the
			// selection stays as it was.
			if(tile == null || !tile.canDeploy) return;
			ArmyManager.destinationMarkerFading = true;
			ArmyManager.destinationMarker.setPosition(touchX, touchY);
			// The destination marker restarts at 0.5, and updateBattle fades it from there by 0.02
			// per step.
			ArmyManager.destinationMarker.bB = 0.5f;
			ArmyManager.destinationMarker.show();
			ArmyManager.lastDestinationFadeTime = GameScene.currentTime;
		}
		int selectedStack = -1;
		// stackChoice counts groups in the order the HUD shows them: A, then B, then C, skipping
		// empty ones. Example: when A is empty, 0 means B and 1 means C. If nothing matches,
		// selectedStack stays -1 and all three stacks are processed.
		if(stackChoice != -1) {
			if(stackChoice == 0) {
				if(ArmyManager.selectedCount > 0) {
					selectedStack = 0;
				} else if(ArmyManager.selectedCountB > 0) {
					selectedStack = 1;
				} else if(ArmyManager.selectedCountC > 0) {
					selectedStack = 2;
				}
			} else if(stackChoice == 1) {
				if(ArmyManager.selectedCount > 0) {
					if(ArmyManager.selectedCountB > 0) {
						selectedStack = 1;
					} else if(ArmyManager.selectedCountC > 0) {
						selectedStack = 2;
					}
				} else if(ArmyManager.selectedCountC > 0) {
					selectedStack = 2;
				}
			} else if(stackChoice == 2) {
				if(ArmyManager.selectedCountC > 0) {
					selectedStack = 2;
				}
			}
		}
		// Each stack's array and count are picked by index, then filtered by selectedStack.
		for(int stackIndex = 0; stackIndex < 3; stackIndex++) {
			int selCount = 0;
			int[] selIds = null;
			if(stackIndex == 0) {
				selCount = ArmyManager.selectedCount;
				selIds = ArmyManager.selectedIds;
			} else if(stackIndex == 1) {
				selCount = ArmyManager.selectedCountB;
				selIds = ArmyManager.selectedIdsB;
			} else if(stackIndex == 2) {
				selCount = ArmyManager.selectedCountC;
				selIds = ArmyManager.selectedIdsC;
			}
			if(selectedStack != -1 && stackIndex != selectedStack) continue;
			for(int slot = 0; slot < selCount; slot++) {
				Unit unit = SpritePool.get(selIds[slot]);
				// Deselection sets the unit's colour and bB back, lowers dirty and raises the
				// selection effect's bE. It then applies g, h, i and bB values that differ for
				// veterans, and the continue skips the move logic.
				if(deselect) {
					unit.bB = 1.0f;
					unit.setRed(1.0f);
					unit.setGreen(1.0f);
					unit.setBlue(1.0f);
					unit.dirty = false;
					unit.controller.lastActionTime = GameScene.currentTime;
					if(unit.selectionEffect != null) {
						unit.selectionEffect.bE = true;
					}
					if(unit != null) {
						if(!unit.controller.isVeteran) {
							unit.g(0.0f);
							unit.h(1.0f);
							unit.i(1.0f);
							unit.bB = 0.8f;
						} else {
							unit.g(1.0f);
							unit.h(1.0f);
							unit.i(0.2f);
							unit.bB = 0.8f;
						}
					}
					continue;
				}
				// lastActionTime is refreshed before the active and state checks, so inactive and
				// dead units in the stack get it too.
				unit.controller.lastActionTime = GameScene.currentTime;
				if(!unit.active) continue;
				if(unit.controller.state == 3) continue;
				// A fighting or targeting unit drops its target and gets forceIdle, which keeps
				// the second targeting pass of updateBattle from choosing a target for it while
				// the flag stays set. recruitUnits clears forceIdle when it reuses a slot.
				if(unit.controller.state == 2 || unit.controller.targetIndex != -1) {
					unit.forceIdle = true;
					unit.controller.targetIndex = -1;
					unit.controller.targetPass = -1;
					unit.controller.targetDistance = 4096.0f;
					unit.controller.offsetRolled = false;
					unit.controller.lockedTargetIndex = -1;
				}
				// Castle and tower orders are cancelled only while the unit is still moving toward
				// them; a unit that is attacking without moving keeps its flags.
				if(unit.controller.isMovingToCastle) {
					unit.forceIdle = true;
					unit.controller.isMovingToCastle = false;
					unit.controller.isAttackingCastle = false;
				}
				if(unit.controller.isMovingToTower) {
					unit.forceIdle = true;
					unit.controller.isMovingToTower = false;
					unit.controller.isAttackingTower = false;
				}
				// bE on the health bar and xp icon is set back to true, the opposite of what the
				// drag selection set. The xp icon uses the same 60-experience or garrisoned rule.
				if(unit.healthBar != null) {
					unit.healthBar.bE = true;
				}
				if(unit.xpIcon != null) {
					if(unit.experience >= 60 || unit.garrisonIndex != -1) {
						unit.xpIcon.bE = true;
					}
				}
				int destX = (int)touchX;
				int destY = (int)touchY;
				// Each axis gets its own offset. nextInt(35) gives 0 to 34, values below 15 are
				// raised to 15, and the sign flips half the time. Example: a touch at x 1000 sends
				// the unit to 966..985 or 1015..1034.
				int jitter = GameScene.random.nextInt(35);
				if(jitter < 15) jitter = 15;
				if(GameScene.random.nextInt(100) < 50) {
					jitter = -jitter;
				}
				destX += jitter;
				jitter = GameScene.random.nextInt(35);
				if(jitter < 15) jitter = 15;
				if(GameScene.random.nextInt(100) < 50) {
					jitter = -jitter;
				}
				destY += jitter;
				// On the normal path pathLength is reset and moveTo is asked for the jittered
				// point. When moveTo returns false, the stored path and grid target are cleared
				// and setDestination gets the same point.
				if(!ArmyManager.instantMove) {
					unit.controller.pathLength = 0;
					if(!unit.moveTo(destX, destY, false)) {
						unit.controller.movementPath = null;
						unit.controller.targetGridX = -1;
						unit.controller.targetGridY = -1;
						unit.controller.pathStep = -1;
						unit.setDestination(destX, destY);
					}
				} else {
					// With instantMove the unit jumps to the touch point itself, without jitter.
					// Its grid cell is recomputed from 800 x 480 cells, every castle and tower
					// flag is cleared, and it returns to state 0.
					unit.bI = touchX;
					unit.bJ = touchY;
					unit.gridX = (int)unit.bI / 800;
					unit.gridY = (int)unit.bJ / 480;
					unit.controller.isMovingToCastle = false;
					unit.controller.isAttackingCastle = false;
					unit.controller.isMovingToTower = false;
					unit.controller.isAttackingTower = false;
					unit.controller.setState(0);
				}
			}
		}
		// A move order plays the movement sound. A deselection plays the cancel sound only when
		// silent is false, which keeps the drag-start clear silent.
		if(MainActivity.soundEnabled) {
			if(!deselect) {
				SoundClip moveSound = SoundBank.movementSound.play();
				if(moveSound != null) {
					moveSound.setVolume(0.7f);
				}
			} else if(!silent) {
				SoundClip cancelSound = SoundBank.cancelSound.play();
				if(cancelSound != null) {
					cancelSound.setVolume(0.7f);
				}
			}
		}
		// A partial deselection clears one stack count, chosen by the same A, B, C order as above,
		// and hides only that stack's three HUD sprites.
		if(deselect) {
			// With stackChoice -1 every stack and all nine HUD buttons are cleared, and the
			// method ends here.
			if(stackChoice == -1) {
				ArmyManager.selectedCount = 0;
				ArmyManager.selectedCountB = 0;
				ArmyManager.selectedCountC = 0;
				ArmyManager.selectionActive = false;
				HudScreen.soldiersSelectedIcon.hide();
				HudScreen.soldiersSelectedTens.hide();
				HudScreen.soldiersSelectedOnes.hide();
				HudScreen.eliteSelectedIcon.hide();
				HudScreen.eliteSelectedTens.hide();
				HudScreen.eliteSelectedOnes.hide();
				HudScreen.clericsSelectedIcon.hide();
				HudScreen.clericsSelectedTens.hide();
				HudScreen.clericsSelectedOnes.hide();
				return;
			}
			if(stackChoice == 0) {
				if(ArmyManager.selectedCount > 0) {
					selectedA = true;
				} else if(ArmyManager.selectedCountB > 0) {
					selectedB = true;
				} else if(ArmyManager.selectedCountC > 0) {
					selectedC = true;
				}
			} else if(stackChoice == 1) {
				if(ArmyManager.selectedCount > 0) {
					if(ArmyManager.selectedCountB > 0) {
						selectedB = true;
					} else if(ArmyManager.selectedCountC > 0) {
						selectedC = true;
					}
				} else if(ArmyManager.selectedCountC > 0) {
					selectedC = true;
				}
			} else if(stackChoice == 2) {
				if(ArmyManager.selectedCountC > 0) {
					selectedC = true;
				}
			}
			// When none of the three flags is set, no count changes.
			if(selectedA) {
				ArmyManager.selectedCount = 0;
				HudScreen.soldiersSelectedIcon.hide();
				HudScreen.soldiersSelectedTens.hide();
				HudScreen.soldiersSelectedOnes.hide();
			} else if(selectedB) {
				ArmyManager.selectedCountB = 0;
				HudScreen.eliteSelectedIcon.hide();
				HudScreen.eliteSelectedTens.hide();
				HudScreen.eliteSelectedOnes.hide();
			} else if(selectedC) {
				ArmyManager.selectedCountC = 0;
				HudScreen.clericsSelectedIcon.hide();
				HudScreen.clericsSelectedTens.hide();
				HudScreen.clericsSelectedOnes.hide();
			}
			// selectionActive drops only when all three stacks end up empty.
			if(ArmyManager.selectedCount == 0 && ArmyManager.selectedCountB == 0 && ArmyManager.selectedCountC == 0) {
				ArmyManager.selectionActive = false;
			}
		}
	}

	/**
	 * Takes one unit out of the selection stacks and out of both saved groups, and keeps the HUD
	 * counts and group flags in step. A unit that is in no list leaves every count unchanged, and
	 * only the HUD is redrawn.
	 */
	public static void removeFromSelection(Unit unit) {
		int ownerType;
		// Later checks override earlier ones, so a cleric is treated as stack C even when veteran
		// or garrisoned, and then also leaves stack B, where the drag selection put it too.
		if(!unit.controller.isVeteran && !unit.isCleric && unit.garrisonIndex == -1) {
			ownerType = 0;
		} else {
			ownerType = -1;
		}
		if(unit.controller.isVeteran || unit.garrisonIndex != -1) {
			ownerType = 1;
		}
		if(unit.isCleric) {
			ownerType = 2;
		}
		if(ownerType != -1) {
			ArmyManager.refreshSelectionHighlight(false);
		}
		if(ownerType == 0) {
			if(ArmyManager.selectedCount > 0) {
				int unitId = unit.id;
				// Every entry with this id is dropped and the rest keep their order. Example: ids
				// 4, 9, 7 with 9 removed become 4, 7, and the count goes from 3 to 2.
				int[] remaining = new int[48];
				int remainingCount = 0;
				for(int slot = 0; slot < ArmyManager.selectedCount; slot++) {
					if(ArmyManager.selectedIds[slot] != unitId) {
						remaining[remainingCount] = ArmyManager.selectedIds[slot];
						remainingCount++;
					}
				}
				if(remainingCount > 0) {
					ArmyManager.selectedCount = remainingCount;
					for(int slot = 0; slot < ArmyManager.selectedCount; slot++) {
						ArmyManager.selectedIds[slot] = remaining[slot];
					}
				} else {
					ArmyManager.selectedCount = 0;
				}
			}
		}
		// Stack B is chosen by the unit's veteran and garrison state directly, so a veteran cleric
		// leaves B here and C below.
		if(unit.controller.isVeteran || unit.garrisonIndex != -1) {
			if(ArmyManager.selectedCountB > 0) {
				int unitId = unit.id;
				int[] remaining = new int[48];
				int remainingCount = 0;
				for(int slot = 0; slot < ArmyManager.selectedCountB; slot++) {
					if(ArmyManager.selectedIdsB[slot] != unitId) {
						remaining[remainingCount] = ArmyManager.selectedIdsB[slot];
						remainingCount++;
					}
				}
				if(remainingCount > 0) {
					ArmyManager.selectedCountB = remainingCount;
					for(int slot = 0; slot < ArmyManager.selectedCountB; slot++) {
						ArmyManager.selectedIdsB[slot] = remaining[slot];
					}
				} else {
					ArmyManager.selectedCountB = 0;
				}
			}
		}
		if(ownerType == 2) {
			if(ArmyManager.selectedCountC > 0) {
				int unitId = unit.id;
				int[] remaining = new int[48];
				int remainingCount = 0;
				for(int slot = 0; slot < ArmyManager.selectedCountC; slot++) {
					if(ArmyManager.selectedIdsC[slot] != unitId) {
						remaining[remainingCount] = ArmyManager.selectedIdsC[slot];
						remainingCount++;
					}
				}
				if(remainingCount > 0) {
					ArmyManager.selectedCountC = remainingCount;
					for(int slot = 0; slot < ArmyManager.selectedCountC; slot++) {
						ArmyManager.selectedIdsC[slot] = remaining[slot];
					}
				} else {
					ArmyManager.selectedCountC = 0;
				}
			}
		}
		// The HUD is redrawn from the new counts once all three stacks are updated; the hide call
		// above cleared it first.
		if(ArmyManager.selectedCount == 0 && ArmyManager.selectedCountB == 0 && ArmyManager.selectedCountC == 0) {
			ArmyManager.selectionActive = false;
			ArmyManager.refreshSelectionHighlight(false);
		} else {
			ArmyManager.refreshSelectionHighlight(true);
		}
		boolean inSlotOne = false;
		boolean inSlotOneB = false;
		boolean inSlotOneC = false;
		int unitId = unit.id;
		// All three lists of group one are searched first, and only the lists that hold the id are
		// rebuilt.
		if(ArmyManager.slotOneActive) {
			for(int slot = 0; slot < ArmyManager.slotOneCount; slot++) {
				if(ArmyManager.slotOneIds[slot] == unitId) {
					inSlotOne = true;
					break;
				}
			}
			for(int slot = 0; slot < ArmyManager.slotOneCountB; slot++) {
				if(ArmyManager.slotOneIdsB[slot] == unitId) {
					inSlotOneB = true;
					break;
				}
			}
			for(int slot = 0; slot < ArmyManager.slotOneCountC; slot++) {
				if(ArmyManager.slotOneIdsC[slot] == unitId) {
					inSlotOneC = true;
					break;
				}
			}
			if(inSlotOne || inSlotOneB || inSlotOneC) {
				// The three lists share one 40-entry buffer, since each list is copied back before
				// the next one uses it.
				int[] remaining = new int[40];
				if(inSlotOne) {
					int remainingCount = 0;
					for(int slot = 0; slot < ArmyManager.slotOneCount; slot++) {
						if(ArmyManager.slotOneIds[slot] != unitId) {
							remaining[remainingCount] = ArmyManager.slotOneIds[slot];
							remainingCount++;
						}
					}
					ArmyManager.slotOneCount--;
					if(ArmyManager.slotOneCount < 0) {
						ArmyManager.slotOneCount = 0;
					}
					for(int slot = 0; slot < ArmyManager.slotOneCount; slot++) {
						ArmyManager.slotOneIds[slot] = remaining[slot];
					}
				}
				if(inSlotOneB) {
					int remainingCount = 0;
					for(int slot = 0; slot < ArmyManager.slotOneCountB; slot++) {
						if(ArmyManager.slotOneIdsB[slot] != unitId) {
							remaining[remainingCount] = ArmyManager.slotOneIdsB[slot];
							remainingCount++;
						}
					}
					ArmyManager.slotOneCountB--;
					if(ArmyManager.slotOneCountB < 0) {
						ArmyManager.slotOneCountB = 0;
					}
					for(int slot = 0; slot < ArmyManager.slotOneCountB; slot++) {
						ArmyManager.slotOneIdsB[slot] = remaining[slot];
					}
				}
				if(inSlotOneC) {
					int remainingCount = 0;
					for(int slot = 0; slot < ArmyManager.slotOneCountC; slot++) {
						if(ArmyManager.slotOneIdsC[slot] != unitId) {
							remaining[remainingCount] = ArmyManager.slotOneIdsC[slot];
							remainingCount++;
						}
					}
					ArmyManager.slotOneCountC--;
					if(ArmyManager.slotOneCountC < 0) {
						ArmyManager.slotOneCountC = 0;
					}
					for(int slot = 0; slot < ArmyManager.slotOneCountC; slot++) {
						ArmyManager.slotOneIdsC[slot] = remaining[slot];
					}
				}
				// Once all three lists of group one are empty, the saved group is dropped and
				// HudScreen.groupOneButton's bB is set to 0.5.
				if(ArmyManager.slotOneCount == 0 && ArmyManager.slotOneCountB == 0 && ArmyManager.slotOneCountC == 0) {
					ArmyManager.slotOneActive = false;
					HudScreen.groupOneButton.bB = 0.5f;
				}
			}
		}
		if(ArmyManager.slotTwoActive) {
			boolean inSlotTwo = false;
			boolean inSlotTwoB = false;
			boolean inSlotTwoC = false;
			for(int slot = 0; slot < ArmyManager.slotTwoCount; slot++) {
				if(ArmyManager.slotTwoIds[slot] == unitId) {
					inSlotTwo = true;
					break;
				}
			}
			for(int slot = 0; slot < ArmyManager.slotTwoCountB; slot++) {
				if(ArmyManager.slotTwoIdsB[slot] == unitId) {
					inSlotTwoB = true;
					break;
				}
			}
			for(int slot = 0; slot < ArmyManager.slotTwoCountC; slot++) {
				if(ArmyManager.slotTwoIdsC[slot] == unitId) {
					inSlotTwoC = true;
					break;
				}
			}
			if(inSlotTwo || inSlotTwoB || inSlotTwoC) {
				int[] remaining = new int[40];
				if(inSlotTwo) {
					int remainingCount = 0;
					for(int slot = 0; slot < ArmyManager.slotTwoCount; slot++) {
						if(ArmyManager.slotTwoIds[slot] != unitId) {
							remaining[remainingCount] = ArmyManager.slotTwoIds[slot];
							remainingCount++;
						}
					}
					ArmyManager.slotTwoCount--;
					if(ArmyManager.slotTwoCount < 0) {
						ArmyManager.slotTwoCount = 0;
					}
					for(int slot = 0; slot < ArmyManager.slotTwoCount; slot++) {
						ArmyManager.slotTwoIds[slot] = remaining[slot];
					}
				}
				if(inSlotTwoB) {
					int remainingCount = 0;
					for(int slot = 0; slot < ArmyManager.slotTwoCountB; slot++) {
						if(ArmyManager.slotTwoIdsB[slot] != unitId) {
							remaining[remainingCount] = ArmyManager.slotTwoIdsB[slot];
							remainingCount++;
						}
					}
					ArmyManager.slotTwoCountB--;
					if(ArmyManager.slotTwoCountB < 0) {
						ArmyManager.slotTwoCountB = 0;
					}
					for(int slot = 0; slot < ArmyManager.slotTwoCountB; slot++) {
						ArmyManager.slotTwoIdsB[slot] = remaining[slot];
					}
				}
				if(inSlotTwoC) {
					int remainingCount = 0;
					for(int slot = 0; slot < ArmyManager.slotTwoCountC; slot++) {
						if(ArmyManager.slotTwoIdsC[slot] != unitId) {
							remaining[remainingCount] = ArmyManager.slotTwoIdsC[slot];
							remainingCount++;
						}
					}
					ArmyManager.slotTwoCountC--;
					if(ArmyManager.slotTwoCountC < 0) {
						ArmyManager.slotTwoCountC = 0;
					}
					for(int slot = 0; slot < ArmyManager.slotTwoCountC; slot++) {
						ArmyManager.slotTwoIdsC[slot] = remaining[slot];
					}
				}
				// The same applies to the lists of group two, with groupTwoButton set to 0.5.
				if(ArmyManager.slotTwoCount == 0 && ArmyManager.slotTwoCountB == 0 && ArmyManager.slotTwoCountC == 0) {
					ArmyManager.slotTwoActive = false;
					HudScreen.groupTwoButton.bB = 0.5f;
				}
			}
		}
	}

	/**
	 * Reskins a player unit as type 0 soldier, 1 archer or 2 cleric. It sets frame counts, the
	 * eight-direction texture sets, size, selection tint and hit box, and any other type leaves
	 * the unit unchanged. Type 0 does not touch health, so a recruited soldier keeps the 100 that
	 * recruitUnits set before the call, while archers get 80 and clerics 120.
	 */
	private static void applyUnitType(Unit unit, int type) {
		if(type == 0) {
			unit.frameCount = 9;
			unit.idleUpLeft = GameTextures.blueSoldierIdleUpLeft;
			unit.idleDownLeft = GameTextures.blueSoldierIdleDownLeft;
			unit.idleUpRight = GameTextures.blueSoldierIdleUpRight;
			unit.idleDownRight = GameTextures.blueSoldierIdleDownRight;
			unit.idleLeft = GameTextures.blueSoldierIdleLeft;
			unit.idleRight = GameTextures.blueSoldierIdleRight;
			unit.idleDown = GameTextures.blueSoldierIdleDown;
			unit.idleUp = GameTextures.blueSoldierIdleUp;
			unit.walkFrames = 8;
			unit.walkLeft = GameTextures.blueSoldierWalkLeft;
			unit.walkRight = GameTextures.blueSoldierWalkRight;
			unit.walkDown = GameTextures.blueSoldierWalkDown;
			unit.walkUp = GameTextures.blueSoldierWalkUp;
			unit.walkUpLeft = GameTextures.blueSoldierWalkUpLeft;
			unit.walkDownLeft = GameTextures.blueSoldierWalkDownLeft;
			unit.walkUpRight = GameTextures.blueSoldierWalkUpRight;
			unit.walkDownRight = GameTextures.blueSoldierWalkDownRight;
			unit.runFrames = 8;
			unit.runLeft = GameTextures.blueSoldierRunLeft;
			unit.runRight = GameTextures.blueSoldierRunRight;
			unit.runDown = GameTextures.blueSoldierRunDown;
			unit.runUp = GameTextures.blueSoldierRunUp;
			unit.runUpLeft = GameTextures.blueSoldierRunUpLeft;
			unit.runDownLeft = GameTextures.blueSoldierRunDownLeft;
			unit.runUpRight = GameTextures.blueSoldierRunUpRight;
			unit.runDownRight = GameTextures.blueSoldierRunDownRight;
			unit.attackFrames = 13;
			unit.attackLeft = GameTextures.blueSoldierAttackLeft;
			unit.attackRight = GameTextures.blueSoldierAttackRight;
			unit.attackDown = GameTextures.blueSoldierAttackDown;
			unit.attackUp = GameTextures.blueSoldierAttackUp;
			unit.attackUpLeft = GameTextures.blueSoldierAttackUpLeft;
			unit.attackDownLeft = GameTextures.blueSoldierAttackDownLeft;
			unit.attackUpRight = GameTextures.blueSoldierAttackUpRight;
			unit.attackDownRight = GameTextures.blueSoldierAttackDownRight;
			unit.flinchFrames = 9;
			unit.flinchLeft = GameTextures.blueSoldierFlinchLeft;
			unit.flinchRight = GameTextures.blueSoldierFlinchRight;
			unit.flinchDown = GameTextures.blueSoldierFlinchDown;
			unit.flinchUp = GameTextures.blueSoldierFlinchUp;
			unit.flinchUpLeft = GameTextures.blueSoldierFlinchUpLeft;
			unit.flinchDownLeft = GameTextures.blueSoldierFlinchDownLeft;
			unit.flinchUpRight = GameTextures.blueSoldierFlinchUpRight;
			unit.flinchDownRight = GameTextures.blueSoldierFlinchDownRight;
			unit.deadFrames = 9;
			unit.deadLeft = GameTextures.blueSoldierDeadLeft;
			unit.deadRight = GameTextures.blueSoldierDeadRight;
			unit.deadDown = GameTextures.blueSoldierDeadDown;
			unit.deadUp = GameTextures.blueSoldierDeadUp;
			unit.deadUpLeft = GameTextures.blueSoldierDeadUpLeft;
			unit.deadDownLeft = GameTextures.blueSoldierDeadDownLeft;
			unit.deadUpRight = GameTextures.blueSoldierDeadUpRight;
			unit.deadDownRight = GameTextures.blueSoldierDeadDownRight;
			unit.setWidth(ArmyManager.unitSpriteWidth);
			unit.setHeight(ArmyManager.unitSpriteHeight);
			// Selection tint per type: white for soldiers, (0.5, 1, 0.5) for archers and (0.5, 1,
			// 1) for clerics, the same values spawnArmies uses.
			unit.selectionEffect.setRed(1.0f);
			unit.selectionEffect.setGreen(1.0f);
			unit.selectionEffect.setBlue(1.0f);
			unit.hitWidth = 20.0f;
			unit.hitHeight = 14.0f;
			unit.isCleric = false;
			unit.isArcher = false;
		} else if(type == 1) {
			unit.frameCount = 9;
			unit.idleUpLeft = GameTextures.playerArcherIdleUpLeft;
			unit.idleDownLeft = GameTextures.playerArcherIdleDownLeft;
			unit.idleUpRight = GameTextures.playerArcherIdleUpRight;
			unit.idleDownRight = GameTextures.playerArcherIdleDownRight;
			unit.idleLeft = GameTextures.playerArcherIdleLeft;
			unit.idleRight = GameTextures.playerArcherIdleRight;
			unit.idleDown = GameTextures.playerArcherIdleDown;
			unit.idleUp = GameTextures.playerArcherIdleUp;
			unit.walkFrames = 8;
			unit.walkLeft = GameTextures.playerArcherWalkLeft;
			unit.walkRight = GameTextures.playerArcherWalkRight;
			unit.walkDown = GameTextures.playerArcherWalkDown;
			unit.walkUp = GameTextures.playerArcherWalkUp;
			unit.walkUpLeft = GameTextures.playerArcherWalkUpLeft;
			unit.walkDownLeft = GameTextures.playerArcherWalkDownLeft;
			unit.walkUpRight = GameTextures.playerArcherWalkUpRight;
			unit.walkDownRight = GameTextures.playerArcherWalkDownRight;
			unit.runFrames = 8;
			unit.runLeft = GameTextures.playerArcherRunLeft;
			unit.runRight = GameTextures.playerArcherRunRight;
			unit.runDown = GameTextures.playerArcherRunDown;
			unit.runUp = GameTextures.playerArcherRunUp;
			unit.runUpLeft = GameTextures.playerArcherRunUpLeft;
			unit.runDownLeft = GameTextures.playerArcherRunDownLeft;
			unit.runUpRight = GameTextures.playerArcherRunUpRight;
			unit.runDownRight = GameTextures.playerArcherRunDownRight;
			// Archers use 12 attack, 8 flinch and 13 death frames, where soldiers use 13, 9 and 9.
			unit.attackFrames = 12;
			unit.attackLeft = GameTextures.playerArcherAttackLeft;
			unit.attackRight = GameTextures.playerArcherAttackRight;
			unit.attackDown = GameTextures.playerArcherAttackDown;
			unit.attackUp = GameTextures.playerArcherAttackUp;
			unit.attackUpLeft = GameTextures.playerArcherAttackUpLeft;
			unit.attackDownLeft = GameTextures.playerArcherAttackDownLeft;
			unit.attackUpRight = GameTextures.playerArcherAttackUpRight;
			unit.attackDownRight = GameTextures.playerArcherAttackDownRight;
			unit.flinchFrames = 8;
			unit.flinchLeft = GameTextures.playerArcherFlinchLeft;
			unit.flinchRight = GameTextures.playerArcherFlinchRight;
			unit.flinchDown = GameTextures.playerArcherFlinchDown;
			unit.flinchUp = GameTextures.playerArcherFlinchUp;
			unit.flinchUpLeft = GameTextures.playerArcherFlinchUpLeft;
			unit.flinchDownLeft = GameTextures.playerArcherFlinchDownLeft;
			unit.flinchUpRight = GameTextures.playerArcherFlinchUpRight;
			unit.flinchDownRight = GameTextures.playerArcherFlinchDownRight;
			unit.deadFrames = 13;
			unit.deadLeft = GameTextures.playerArcherDeadLeft;
			unit.deadRight = GameTextures.playerArcherDeadRight;
			unit.deadDown = GameTextures.playerArcherDeadDown;
			unit.deadUp = GameTextures.playerArcherDeadUp;
			unit.deadUpLeft = GameTextures.playerArcherDeadUpLeft;
			unit.deadDownLeft = GameTextures.playerArcherDeadDownLeft;
			unit.deadUpRight = GameTextures.playerArcherDeadUpRight;
			unit.deadDownRight = GameTextures.playerArcherDeadDownRight;
			unit.setWidth(ArmyManager.unitSpriteWidth);
			unit.setHeight(ArmyManager.unitSpriteHeight);
			unit.selectionEffect.setRed(0.5f);
			unit.selectionEffect.setGreen(1.0f);
			unit.selectionEffect.setBlue(0.5f);
			unit.hitWidth = 20.0f;
			unit.hitHeight = 14.0f;
			unit.health = 80;
			unit.maxHealth = 80;
			unit.isArcher = true;
			unit.isCleric = false;
		} else if(type == 2) {
			unit.frameCount = 9;
			unit.idleUpLeft = GameTextures.playerClericIdleUpLeft;
			unit.idleDownLeft = GameTextures.playerClericIdleDownLeft;
			unit.idleUpRight = GameTextures.playerClericIdleUpRight;
			unit.idleDownRight = GameTextures.playerClericIdleDownRight;
			unit.idleLeft = GameTextures.playerClericIdleLeft;
			unit.idleRight = GameTextures.playerClericIdleRight;
			unit.idleDown = GameTextures.playerClericIdleDown;
			unit.idleUp = GameTextures.playerClericIdleUp;
			unit.walkFrames = 8;
			unit.walkLeft = GameTextures.playerClericWalkLeft;
			unit.walkRight = GameTextures.playerClericWalkRight;
			unit.walkDown = GameTextures.playerClericWalkDown;
			unit.walkUp = GameTextures.playerClericWalkUp;
			unit.walkUpLeft = GameTextures.playerClericWalkUpLeft;
			unit.walkDownLeft = GameTextures.playerClericWalkDownLeft;
			unit.walkUpRight = GameTextures.playerClericWalkUpRight;
			unit.walkDownRight = GameTextures.playerClericWalkDownRight;
			unit.runFrames = 8;
			unit.runLeft = GameTextures.playerClericRunLeft;
			unit.runRight = GameTextures.playerClericRunRight;
			unit.runDown = GameTextures.playerClericRunDown;
			unit.runUp = GameTextures.playerClericRunUp;
			unit.runUpLeft = GameTextures.playerClericRunUpLeft;
			unit.runDownLeft = GameTextures.playerClericRunDownLeft;
			unit.runUpRight = GameTextures.playerClericRunUpRight;
			unit.runDownRight = GameTextures.playerClericRunDownRight;
			unit.attackFrames = 13;
			unit.attackLeft = GameTextures.playerClericAttackLeft;
			unit.attackRight = GameTextures.playerClericAttackRight;
			unit.attackDown = GameTextures.playerClericAttackDown;
			unit.attackUp = GameTextures.playerClericAttackUp;
			unit.attackUpLeft = GameTextures.playerClericAttackUpLeft;
			unit.attackDownLeft = GameTextures.playerClericAttackDownLeft;
			unit.attackUpRight = GameTextures.playerClericAttackUpRight;
			unit.attackDownRight = GameTextures.playerClericAttackDownRight;
			unit.flinchFrames = 9;
			unit.flinchLeft = GameTextures.playerClericFlinchLeft;
			unit.flinchRight = GameTextures.playerClericFlinchRight;
			unit.flinchDown = GameTextures.playerClericFlinchDown;
			unit.flinchUp = GameTextures.playerClericFlinchUp;
			unit.flinchUpLeft = GameTextures.playerClericFlinchUpLeft;
			unit.flinchDownLeft = GameTextures.playerClericFlinchDownLeft;
			unit.flinchUpRight = GameTextures.playerClericFlinchUpRight;
			unit.flinchDownRight = GameTextures.playerClericFlinchDownRight;
			unit.deadFrames = 13;
			unit.deadLeft = GameTextures.playerClericDeadLeft;
			unit.deadRight = GameTextures.playerClericDeadRight;
			unit.deadDown = GameTextures.playerClericDeadDown;
			unit.deadUp = GameTextures.playerClericDeadUp;
			unit.deadUpLeft = GameTextures.playerClericDeadUpLeft;
			unit.deadDownLeft = GameTextures.playerClericDeadDownLeft;
			unit.deadUpRight = GameTextures.playerClericDeadUpRight;
			unit.deadDownRight = GameTextures.playerClericDeadDownRight;
			// Only clerics get a cast animation set, 13 frames per direction.
			unit.castFrames = 13;
			unit.castLeft = GameTextures.playerClericCastLeft;
			unit.castRight = GameTextures.playerClericCastRight;
			unit.castDown = GameTextures.playerClericCastDown;
			unit.castUp = GameTextures.playerClericCastUp;
			unit.castUpLeft = GameTextures.playerClericCastUpLeft;
			unit.castDownLeft = GameTextures.playerClericCastDownLeft;
			unit.castUpRight = GameTextures.playerClericCastUpRight;
			unit.castDownRight = GameTextures.playerClericCastDownRight;
			// Clerics are drawn 4 px larger on each axis and get a larger hit box, 22 by 15
			// instead of 20 by 14.
			unit.setWidth(ArmyManager.unitSpriteWidth + 4);
			unit.setHeight(ArmyManager.unitSpriteHeight + 4);
			unit.selectionEffect.setRed(0.5f);
			unit.selectionEffect.setGreen(1.0f);
			unit.selectionEffect.setBlue(1.0f);
			unit.hitWidth = 22.0f;
			unit.hitHeight = 15.0f;
			unit.health = 120;
			unit.maxHealth = 120;
			unit.isCleric = true;
			unit.isArcher = false;
			// Every call with type 2 counts a new cleric. tryOpenRecruit compares this count
			// with maxClerics.
			SpritePool.clericCount++;
		}
	}

	/**
	 * Builds and shows the confirmation or refusal dialog. The three flags pick a refusal message,
	 * checked in the order full army, full clerics, no gold. Otherwise it offers soldiers or
	 * archers in soldier mode, or one cleric for 40 gold outside it. It pauses the game before
	 * showing, and only the Yes button recruits.
	 */
	static void showRecruitDialog(MainActivity activity, boolean fullArmy, boolean fullClerics, boolean noGold, int unitType) {
		ArmyManager.dialogUnitType = unitType;
		View view = ((LayoutInflater)activity.getApplicationContext().getSystemService("layout_inflater"))
				.inflate(R.layout.herodialog, (ViewGroup)activity.findViewById(R.id.layout_root));
		TextView message = (TextView)view.findViewById(R.id.text);
		if(fullArmy) {
			message.setText("You have a full army.");
		} else if(fullClerics) {
			message.setText("You have a full group of clerics.");
		} else if(noGold) {
			if(ArmyManager.isSoldierMode) {
				message.setText("Not enough gold to recruit units.");
			} else {
				message.setText("Not enough gold to recruit a cleric.");
			}
		} else if(ArmyManager.isSoldierMode) {
			// The offer is capped by gold, by the 32-unit army and at 3. Example: budget 130 gives
			// 6; with playerUnitCount 31 the total 37 cuts it to 1 for 20 gold, and with
			// playerUnitCount 10 the cap of 3 gives 3 for 60 gold.
			ArmyManager.recruitCount = DifficultySettings.budget / 20;
			int total = ArmyManager.playerUnitCount + ArmyManager.recruitCount;
			if(total > 32) {
				ArmyManager.recruitCount -= total - 32;
			}
			if(ArmyManager.recruitCount > 3) {
				ArmyManager.recruitCount = 3;
			}
			int cost = ArmyManager.recruitCount * 20;
			// In soldier mode the text follows dialogUnitType 0 or 1 and uses the singular noun
			// for one unit.
			if(ArmyManager.dialogUnitType == 0) {
				if(ArmyManager.recruitCount > 1) {
					message.setText("Recruit " + ArmyManager.recruitCount + " soldiers for " + cost + " gold?");
				} else {
					message.setText("Recruit " + ArmyManager.recruitCount + " soldier for " + cost + " gold?");
				}
			} else if(ArmyManager.dialogUnitType == 1) {
				if(ArmyManager.recruitCount > 1) {
					message.setText("Recruit " + ArmyManager.recruitCount + " archers for " + cost + " gold?");
				} else {
					message.setText("Recruit " + ArmyManager.recruitCount + " archer for " + cost + " gold?");
				}
			}
		} else {
			message.setText("Recruit a cleric for 40 gold?");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(view);
		// Icon and title follow the same mode and type. Type -1 in soldier mode gives the generic
		// hero icon and the title Recruit units, which is what a blocked soldier tap shows.
		if(ArmyManager.isSoldierMode) {
			if(ArmyManager.dialogUnitType == 0) {
				builder.setIcon(R.drawable.blacksmith);
			} else if(ArmyManager.dialogUnitType == 1) {
				builder.setIcon(R.drawable.archer);
			} else if(ArmyManager.dialogUnitType == -1) {
				builder.setIcon(R.drawable.hero1);
			}
		} else {
			builder.setIcon(R.drawable.cleric);
		}
		// Yes, No and OK all call dialog.cancel(), which runs this listener, so every button and
		// the back key resume the game.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public final void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				GameScene.resumeGame();
			}
		});
		if(ArmyManager.isSoldierMode) {
			if(ArmyManager.dialogUnitType == 0) {
				builder.setTitle("Recruit soldiers");
			} else if(ArmyManager.dialogUnitType == 1) {
				builder.setTitle("Recruit archers");
			} else if(ArmyManager.dialogUnitType == -1) {
				builder.setTitle("Recruit units");
			}
		} else {
			builder.setTitle("Recruit clerics");
		}
		// Only an offer gets Yes and No; a refusal gets a single OK that recruits nothing.
		if(!fullArmy && !noGold && !fullClerics) {
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					if(MainActivity.soundEnabled) {
						SoundClip clickSound = SoundBank.buttonSound.play();
						if(clickSound != null) {
							clickSound.setVolume(0.7f);
						}
					}
					// recruitUnits applies the 32-unit cap again and charges 20 gold per unit, or
					// 40 for a cleric.
					ArmyManager.recruitUnits(true, ArmyManager.recruitCount);
					dialog.cancel();
					dialog.dismiss();
					System.gc();
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					if(MainActivity.soundEnabled) {
						SoundClip clickSound = SoundBank.buttonSound.play();
						if(clickSound != null) {
							clickSound.setVolume(0.7f);
						}
					}
					dialog.cancel();
					dialog.dismiss();
					System.gc();
				}
			});
		} else {
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					if(MainActivity.soundEnabled) {
						SoundClip clickSound = SoundBank.buttonSound.play();
						if(clickSound != null) {
							clickSound.setVolume(0.7f);
						}
					}
					dialog.cancel();
					dialog.dismiss();
					System.gc();
				}
			});
		}
		// The game is paused before the dialog shows and resumes through the cancel listener.
		GameScene.pauseGame();
		builder.create().show();
		System.gc();
	}

	/**
	 * With show false it hides all nine count sprites. With show true it lays out an icon and two
	 * digits for each non-empty stack along the bottom, packed from the left, so each stack shown
	 * moves the next one 140 px right.
	 */
	public static void refreshSelectionHighlight(boolean show) {
		if(!show) {
			HudScreen.soldiersSelectedIcon.hide();
			HudScreen.soldiersSelectedTens.hide();
			HudScreen.soldiersSelectedOnes.hide();
			HudScreen.eliteSelectedIcon.hide();
			HudScreen.eliteSelectedTens.hide();
			HudScreen.eliteSelectedOnes.hide();
			HudScreen.clericsSelectedIcon.hide();
			HudScreen.clericsSelectedTens.hide();
			HudScreen.clericsSelectedOnes.hide();
		} else {
			n[] digitTextures = {
					GameTextures.digitZero, GameTextures.digitOne, GameTextures.digitTwo, GameTextures.digitThree, GameTextures.digitFour,
					GameTextures.digitFive, GameTextures.digitSix, GameTextures.digitSeven, GameTextures.digitEight, GameTextures.digitNine
			};
			int shownGroups;
			// Each selected group gets an icon followed by a two-digit count
			if(ArmyManager.selectedCount > 0) {
				HudScreen.soldiersSelectedIcon.show();
				HudScreen.soldiersSelectedTens.show();
				HudScreen.soldiersSelectedOnes.show();
				int count = ArmyManager.selectedCount;
				// Digits come from integer division. Example: 23 puts a tens digit 2 at x 60 and a
				// ones digit 3 at x 85, while 7 hides the tens digit and moves the 7 to x 60.
				int tens = count / 10;
				int ones = count % 10;
				n tensTexture = tens <= 9 ? digitTextures[tens] : null;
				n onesTexture = digitTextures[ones];
				boolean hideTens = tens == 0;
				boolean hideOnes = ones == 0 && count < 9;
				// Stack A's icon keeps whatever position it already has; only its digits are
				// placed, at y 438.
				HudScreen.soldiersSelectedTens.setLocation(60.0f, 438.0f);
				HudScreen.soldiersSelectedTens.offsetX = 60;
				HudScreen.soldiersSelectedTens.offsetY = 438;
				HudScreen.soldiersSelectedTens.setTexture(tensTexture);
				if(hideTens) {
					HudScreen.soldiersSelectedTens.hide();
				}
				int onesX;
				if(hideTens) {
					onesX = 60;
				} else {
					onesX = 85;
				}
				HudScreen.soldiersSelectedOnes.setLocation(onesX, 438.0f);
				HudScreen.soldiersSelectedOnes.offsetX = onesX;
				HudScreen.soldiersSelectedOnes.offsetY = 438;
				HudScreen.soldiersSelectedOnes.setTexture(onesTexture);
				if(hideOnes) {
					HudScreen.soldiersSelectedOnes.hide();
				}
				shownGroups = 1;
			} else {
				shownGroups = 0;
			}
			if(ArmyManager.selectedCountB > 0) {
				int iconX = 10;
				// Stack B moves right by 140 when stack A is shown. Example: with A and B selected
				// and B holding 12, B's icon goes to x 150 and its digits to 200 and 225.
				if(shownGroups == 1) {
					iconX = 10 + 140;
				}
				HudScreen.eliteSelectedIcon.setLocation(iconX, 430.0f);
				HudScreen.eliteSelectedIcon.offsetX = iconX;
				HudScreen.eliteSelectedIcon.offsetY = 430;
				HudScreen.eliteSelectedIcon.show();
				HudScreen.eliteSelectedTens.show();
				HudScreen.eliteSelectedOnes.show();
				int count = ArmyManager.selectedCountB;
				int tens = count / 10;
				int ones = count % 10;
				n tensTexture = tens <= 9 ? digitTextures[tens] : null;
				n onesTexture = digitTextures[ones];
				boolean hideTens = tens == 0;
				boolean hideOnes = ones == 0 && count < 9;
				int tensX = 60;
				if(shownGroups == 1) {
					tensX = 60 + 140;
				}
				HudScreen.eliteSelectedTens.setLocation(tensX, 438.0f);
				HudScreen.eliteSelectedTens.offsetX = tensX;
				HudScreen.eliteSelectedTens.offsetY = 438;
				HudScreen.eliteSelectedTens.setTexture(tensTexture);
				if(hideTens) {
					HudScreen.eliteSelectedTens.hide();
				}
				int onesX;
				if(hideTens) {
					onesX = 60;
				} else {
					onesX = 85;
				}
				if(shownGroups == 1) {
					onesX += 140;
				}
				HudScreen.eliteSelectedOnes.setLocation(onesX, 438.0f);
				HudScreen.eliteSelectedOnes.offsetX = onesX;
				HudScreen.eliteSelectedOnes.offsetY = 438;
				HudScreen.eliteSelectedOnes.setTexture(onesTexture);
				if(hideOnes) {
					HudScreen.eliteSelectedOnes.hide();
				}
				shownGroups++;
			}
			if(ArmyManager.selectedCountC > 0) {
				int iconX = 10;
				// Stack C moves by 140 for each earlier stack shown. Example: with A empty and B
				// and C selected, C's icon goes to x 150; with all three selected it goes to 290.
				if(shownGroups == 1) {
					iconX = 10 + 140;
				} else if(shownGroups == 2) {
					iconX = 10 + 280;
				}
				HudScreen.clericsSelectedIcon.setLocation(iconX, 430.0f);
				HudScreen.clericsSelectedIcon.offsetX = iconX;
				HudScreen.clericsSelectedIcon.offsetY = 430;
				HudScreen.clericsSelectedIcon.show();
				HudScreen.clericsSelectedTens.show();
				HudScreen.clericsSelectedOnes.show();
				int count = ArmyManager.selectedCountC;
				int tens = count / 10;
				int ones = count % 10;
				n tensTexture = tens <= 9 ? digitTextures[tens] : null;
				n onesTexture = digitTextures[ones];
				boolean hideTens = tens == 0;
				boolean hideOnes = ones == 0 && count < 9;
				int tensX = 60;
				if(shownGroups == 1) {
					tensX = 60 + 140;
				} else if(shownGroups == 2) {
					tensX = 60 + 280;
				}
				HudScreen.clericsSelectedTens.setLocation(tensX, 438.0f);
				HudScreen.clericsSelectedTens.offsetX = tensX;
				HudScreen.clericsSelectedTens.offsetY = 438;
				HudScreen.clericsSelectedTens.setTexture(tensTexture);
				if(hideTens) {
					HudScreen.clericsSelectedTens.hide();
				}
				int onesX;
				if(hideTens) {
					onesX = 60;
				} else {
					onesX = 85;
				}
				if(shownGroups == 1) {
					onesX += 140;
				} else if(shownGroups == 2) {
					onesX += 280;
				}
				HudScreen.clericsSelectedOnes.setLocation(onesX, 438.0f);
				HudScreen.clericsSelectedOnes.offsetX = onesX;
				HudScreen.clericsSelectedOnes.offsetY = 438;
				HudScreen.clericsSelectedOnes.setTexture(onesTexture);
				if(hideOnes) {
					HudScreen.clericsSelectedOnes.hide();
				}
			}
		}
	}

	/**
	 * Adds units to one side and charges for them. The player side spends
	 * DifficultySettings.budget, places recruits below spawn point 0 in free slots, reskins them
	 * by dialogUnitType and plays the sound, message and achievements. The other side spends
	 * DifficultySettings.credits and places recruits below spawn point 3. In soldier mode, amount
	 * -1 means as many as the budget pays for.
	 */
	public static void recruitUnits(boolean playerSide, int amount) {
		if(playerSide) {
			if(ArmyManager.isSoldierMode) {
				if(amount == -1) {
					// Example: budget 95 with amount -1 gives 4 units.
					amount = DifficultySettings.budget / 20;
				}
				// The player army is capped at 32. Example: playerUnitCount 30 and amount 4 give a
				// total of 34, so amount drops by 2 to 2 and the cost is 40.
				int total = ArmyManager.playerUnitCount + amount;
				if(total > 32) {
					amount -= total - 32;
				}
				int cost = amount * 20;
				DifficultySettings.budget -= cost;
				ArmyManager.playerUnitCount += amount;
				Controller.soldiersRecruited += amount;
			} else {
				// Outside soldier mode one cleric is recruited for 40 gold, whatever amount was
				// passed.
				amount = 1;
				DifficultySettings.budget -= 40;
				// A cleric also counts toward playerUnitCount, so clerics share the 32-unit army
				// cap.
				ArmyManager.playerUnitCount++;
				Controller.clericsRecruited++;
			}
			SpawnPoint spawn;
			if(playerSide) {
				spawn = (SpawnPoint) GameConfig.spawnPoints.get(0);
			} else {
				spawn = (SpawnPoint) GameConfig.spawnPoints.get(3);
			}
			// Recruits start 200 px left of the spawn centre and 250 px below it, each 40 px
			// further right than the last. After recruit index 8, a new row starts 60 px lower at
			// the left edge. Example: amount 3 places units at centre -200, -160 and -120; clerics
			// sit 10 px further right and down.
			float centerX = spawn.getCenterX();
			float rowY = spawn.getCenterY() + 250.0f;
			float startX = centerX - 200.0f;
			if(!ArmyManager.isSoldierMode) {
				startX += 10.0f;
				rowY += 10.0f;
			}
			float posX = startX;
			for(int recruit = 0; recruit < amount; recruit++) {
				boolean placed = false;
				int slot = 0;
				// First choice, among slots 0 to 31 only: an inactive unit, or an active one with
				// bF false, in state 3 and not pending removal. The reserve slots 32 to 34 are
				// never used here.
				while(slot < 32) {
					Unit unit = ArmyManager.playerUnits[slot];
					if(unit.active && (unit.bF || unit.controller.state != 3 || unit.pendingRemoval)) {
						slot++;
						continue;
					}
					unit.bI = posX;
					unit.bJ = rowY;
					unit.gridX = spawn.col;
					unit.gridY = spawn.row;
					unit.health = 100;
					unit.maxHealth = 100;
					unit.experience = 0;
					unit.controller.isVeteran = false;
					unit.speed = 5;
					if(unit.healthBar != null) {
						unit.healthBar.g(0.0f);
						unit.healthBar.h(1.0f);
						unit.healthBar.i(0.0f);
					}
					unit.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					unit.forceIdle = false;
					unit.controller.holdPosition = false;
					unit.controller.isMovingToCastle = false;
					unit.controller.isAttackingCastle = false;
					unit.controller.castleSlotIndex = -1;
					unit.controller.isMovingToTower = false;
					unit.controller.isAttackingTower = false;
					unit.controller.assistIndex = -1;
					unit.controller.assistSide = -1;
					unit.controller.assisting = false;
					unit.setWidth(ArmyManager.unitSpriteWidth);
					unit.setHeight(ArmyManager.unitSpriteHeight);
					unit.controller.targetIndex = -1;
					unit.controller.targetPass = -1;
					unit.controller.offsetRolled = false;
					unit.controller.lockedTargetIndex = -1;
					unit.controller.nearbyEnemyCount = 0;
					unit.healthBar.bE = true;
					unit.xpIcon.bE = true;
					unit.activate();
					unit.bE = false;
					unit.flashing = false;
					unit.g(0.0f);
					unit.h(1.0f);
					unit.i(1.0f);
					unit.bB = 0.8f;
					// The type is applied after the generic reset, so archer and cleric health and
					// size override the values set above.
					ArmyManager.applyUnitType(unit, ArmyManager.dialogUnitType);
					unit.controller.setState(0);
					unit.controller.lastActionTime = GameScene.currentTime;
					unit.setAnimation(unit.idleDown);
					unit.playAnimation(unit.frameCount - 1, unit.animDelay, false);
					unit.show();
					placed = true;
					break;
				}
				// Fallback when no slot passed the first test: the first unit in state 3 that is
				// not pending removal, with no active or bF check.
				if(!placed) {
					for(int reuse = 0; reuse < 32; reuse++) {
						Unit unit = ArmyManager.playerUnits[reuse];
						if(unit.controller.state == 3 && !unit.pendingRemoval) {
							unit.bI = posX;
							unit.bJ = rowY;
							unit.gridX = spawn.col;
							unit.gridY = spawn.row;
							unit.health = 100;
							unit.maxHealth = 100;
							unit.experience = 0;
							unit.controller.isVeteran = false;
							unit.speed = 5;
							if(unit.healthBar != null) {
								unit.healthBar.g(0.0f);
								unit.healthBar.h(1.0f);
								unit.healthBar.i(0.0f);
							}
							unit.setColor(1.0f, 1.0f, 1.0f, 1.0f);
							unit.forceIdle = false;
							unit.controller.holdPosition = false;
							unit.controller.isMovingToCastle = false;
							unit.controller.isAttackingCastle = false;
							unit.controller.castleSlotIndex = -1;
							unit.controller.isMovingToTower = false;
							unit.controller.isAttackingTower = false;
							unit.controller.assistIndex = -1;
							unit.controller.assistSide = -1;
							unit.controller.assisting = false;
							unit.setWidth(ArmyManager.unitSpriteWidth);
							unit.setHeight(ArmyManager.unitSpriteHeight);
							unit.controller.targetIndex = -1;
							unit.controller.targetPass = -1;
							unit.controller.offsetRolled = false;
							unit.controller.lockedTargetIndex = -1;
							unit.controller.nearbyEnemyCount = 0;
							unit.healthBar.bE = true;
							unit.xpIcon.bE = true;
							unit.activate();
							unit.bE = false;
							unit.flashing = false;
							unit.g(0.0f);
							unit.h(1.0f);
							unit.i(1.0f);
							unit.bB = 0.8f;
							ArmyManager.applyUnitType(unit, ArmyManager.dialogUnitType);
							unit.controller.setState(0);
							unit.controller.lastActionTime = GameScene.currentTime;
							unit.setAnimation(unit.idleDown);
							unit.playAnimation(unit.frameCount - 1, unit.animDelay, false);
							unit.show();
							break;
						}
					}
				}
				// posX advances once per recruit, whether or not a slot was found.
				posX += 40.0f;
				if(recruit == 8) {
					rowY += 60.0f;
					posX = startX;
				}
			}
			// Achievement 20 is reported when applyUnitType has counted at least 8 clerics.
			if(SpritePool.clericCount >= 8) {
				MainActivity.reportAchievement(20);
			}
			HudScreen.refreshDisplay();
		} else {
			if(ArmyManager.isSoldierMode) {
				// Opposing recruits are capped at 32 too. Example: enemyUnitCount 30 and amount 5
				// give amount 2, costing 40 credits.
				if(ArmyManager.enemyUnitCount + amount > 32) {
					amount = 32 - ArmyManager.enemyUnitCount;
				}
				int cost = amount * 20;
				DifficultySettings.credits -= cost;
				ArmyManager.enemyUnitCount += amount;
			} else {
				amount = 1;
				// An opposing cleric costs 20 credits, not the 40 gold the player pays.
				DifficultySettings.credits -= 20;
				ArmyManager.enemyUnitCount++;
			}
			// Credits never go below 0 here, and the recruit goes ahead whatever the balance was.
			if(DifficultySettings.credits < 0) {
				DifficultySettings.credits = 0;
			}
			SpawnPoint spawn = (SpawnPoint) GameConfig.spawnPoints.get(3);
			float centerX = spawn.getCenterX();
			float rowY = spawn.getCenterY() + 250.0f;
			float posX;
			float startX = posX = centerX - 200.0f;
			for(int recruit = 0; recruit < amount; recruit++) {
				boolean placed = false;
				int slot = 0;
				while(slot < 32) {
					Unit unit = ArmyManager.enemyUnits[slot];
					if(unit.active && (unit.bF || unit.controller.state != 3 || unit.pendingRemoval)) {
						slot++;
						continue;
					}
					unit.bI = posX;
					unit.bJ = rowY;
					unit.gridX = spawn.col;
					unit.gridY = spawn.row;
					unit.controller.setState(0);
					unit.controller.lastActionTime = GameScene.currentTime;
					unit.setAnimation(unit.idleDown);
					unit.playAnimation(unit.frameCount - 1, unit.animDelay, false);
					unit.health = 100;
					unit.maxHealth = 100;
					unit.experience = 0;
					unit.controller.isVeteran = false;
					unit.speed = 5;
					unit.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					unit.forceIdle = false;
					unit.controller.holdPosition = false;
					unit.controller.isMovingToCastle = false;
					unit.controller.isAttackingCastle = false;
					unit.controller.castleSlotIndex = -1;
					unit.controller.isMovingToTower = false;
					unit.controller.isAttackingTower = false;
					unit.controller.assistIndex = -1;
					unit.controller.assistSide = -1;
					unit.controller.assisting = false;
					// Enemy units grow 4 px on each side with faction 1, 2 and 3, the same rule
					// spawnArmies uses for enemy soldiers.
					int unitWidth = ArmyManager.unitSpriteWidth;
					int unitHeight = ArmyManager.unitSpriteHeight;
					if(MainActivity.faction == 1) {
						unitWidth += 4;
						unitHeight += 4;
					}
					if(MainActivity.faction == 2) {
						unitWidth += 4;
						unitHeight += 4;
					}
					if(MainActivity.faction == 3) {
						unitWidth += 4;
						unitHeight += 4;
					}
					unit.setWidth(unitWidth);
					unit.setHeight(unitHeight);
					unit.controller.targetIndex = -1;
					unit.controller.targetPass = -1;
					unit.controller.offsetRolled = false;
					unit.controller.lockedTargetIndex = -1;
					unit.controller.nearbyEnemyCount = 0;
					unit.waypointX = -1;
					unit.waypointY = -1;
					unit.waypointIndex = -1;
					unit.controller.movementPath = null;
					unit.controller.targetGridX = -1;
					unit.controller.targetGridY = -1;
					unit.controller.pathStep = -1;
					// Formation changes health after the type is applied. Example: an archer's 80
					// becomes 50 with formation 0 and 100 with formation 2, and a soldier's 100
					// becomes 70 or 120.
					ArmyManager.applyEnemyUnitType(unit, ArmyManager.dialogUnitType);
					if(MainActivity.formation == 0) {
						unit.health -= 30;
						unit.maxHealth -= 30;
					} else if(MainActivity.formation == 2) {
						unit.health += 20;
						unit.maxHealth += 20;
					}
					unit.controller.setState(0);
					unit.controller.lastActionTime = GameScene.currentTime;
					unit.setAnimation(unit.idleDown);
					unit.playAnimation(unit.frameCount - 1, unit.animDelay, false);
					unit.activate();
					placed = true;
					break;
				}
				if(!placed) {
					for(int reuse = 0; reuse < 32; reuse++) {
						Unit unit = ArmyManager.enemyUnits[reuse];
						if(unit.controller.state == 3 && !unit.pendingRemoval) {
							unit.bI = posX;
							unit.bJ = rowY;
							unit.gridX = spawn.col;
							unit.gridY = spawn.row;
							unit.controller.setState(0);
							unit.controller.lastActionTime = GameScene.currentTime;
							unit.setAnimation(unit.idleDown);
							unit.playAnimation(unit.frameCount - 1, unit.animDelay, false);
							unit.health = 100;
							unit.maxHealth = 100;
							unit.experience = 0;
							unit.controller.isVeteran = false;
							unit.speed = 5;
							unit.setColor(1.0f, 1.0f, 1.0f, 1.0f);
							unit.forceIdle = false;
							unit.controller.holdPosition = false;
							unit.controller.isMovingToCastle = false;
							unit.controller.isAttackingCastle = false;
							unit.controller.castleSlotIndex = -1;
							unit.controller.isMovingToTower = false;
							unit.controller.isAttackingTower = false;
							unit.controller.assistIndex = -1;
							unit.controller.assistSide = -1;
							unit.controller.assisting = false;
							int unitWidth = ArmyManager.unitSpriteWidth;
							int unitHeight = ArmyManager.unitSpriteHeight;
							if(MainActivity.faction == 1) {
								unitWidth += 4;
								unitHeight += 4;
							}
							if(MainActivity.faction == 2) {
								unitWidth += 4;
								unitHeight += 4;
							}
							if(MainActivity.faction == 3) {
								unitWidth += 4;
								unitHeight += 4;
							}
							unit.setWidth(unitWidth);
							unit.setHeight(unitHeight);
							unit.controller.targetIndex = -1;
							unit.controller.targetPass = -1;
							unit.controller.offsetRolled = false;
							unit.controller.lockedTargetIndex = -1;
							unit.controller.nearbyEnemyCount = 0;
							unit.waypointX = -1;
							unit.waypointY = -1;
							unit.waypointIndex = -1;
							unit.controller.movementPath = null;
							unit.controller.targetGridX = -1;
							unit.controller.targetGridY = -1;
							unit.controller.pathStep = -1;
							ArmyManager.applyEnemyUnitType(unit, ArmyManager.dialogUnitType);
							if(MainActivity.formation == 0) {
								unit.health -= 30;
								unit.maxHealth -= 30;
							} else if(MainActivity.formation == 2) {
								unit.health += 20;
								unit.maxHealth += 20;
							}
							unit.controller.setState(0);
							unit.controller.lastActionTime = GameScene.currentTime;
							unit.setAnimation(unit.idleDown);
							unit.playAnimation(unit.frameCount - 1, unit.animDelay, false);
							unit.activate();
							break;
						}
					}
				}
				posX += 40.0f;
				if(recruit == 8) {
					rowY += 60.0f;
					posX = startX;
				}
			}
		}
		// The recruit sound, message and achievements apply to the player side only.
		if(playerSide && MainActivity.soundEnabled) {
			SoundClip recruitSound = SoundBank.heroRecruitedSound.play();
			if(recruitSound != null) {
				recruitSound.setVolume(0.4f);
			}
		}
		if(playerSide) {
			if(ArmyManager.isSoldierMode) {
				// Achievement 5 follows a soldier or archer recruit, and 6 follows a cleric.
				if(amount > 1) {
					GameScene.showMessage("You recruited new soldiers!");
				} else {
					GameScene.showMessage("You recruited a new soldier!");
				}
				MainActivity.reportAchievement(5);
			} else {
				GameScene.showMessage("You recruited a new cleric!");
				MainActivity.reportAchievement(6);
			}
		}
	}

	/**
	 * Handles a tap on the player's barracks at spawn point 0. With checkOnly true it only reports
	 * whether the tap hit a building, but it still updates isSoldierMode. It returns false once
	 * the game is over or when the base is out of view.
	 */
	public static boolean tryOpenRecruit(float touchX, float touchY, MainActivity activity, boolean checkOnly) {
		boolean handled;
		if(GameScene.gameOver) {
			handled = false;
		} else {
			SpawnPoint base = (SpawnPoint)GameConfig.spawnPoints.get(0);
			if(!base.bF) {
				handled = false;
			} else {
				// Soldier mode is assumed first and turned off below for any tap right of x 510 in
				// the base cell, even one that misses the building, such as local x 700.
				ArmyManager.isSoldierMode = true;
				// The base's top-left corner in world pixels is its cell times 800 by 480.
				int baseX = base.col * 800;
				int baseY = base.row * 480;
				int localX = (int)touchX - baseX;
				// Example: a tap at local (220, 200) is on the left building and recruits soldiers
				// or archers; (400, 200) lies in the gap and is not handled; (560, 200) is on the
				// right building and offers a cleric.
				boolean inBuildingX = localX > 180 && localX < 620;
				boolean inGap;
				if(localX > 290 && localX < 510) {
					inGap = true;
				} else {
					// The right-hand building recruits clerics
					if(localX > 510) {
						ArmyManager.isSoldierMode = false;
					}
					inGap = false;
				}
				int localY = (int)touchY - baseY;
				// The tap must also lie strictly between y 80 and 330.
				if(inBuildingX && localY > 80 && localY < 330 && !inGap) {
					if(checkOnly) {
						handled = true;
					} else {
						if(MainActivity.soundEnabled) {
							SoundClip selectSound = SoundBank.heroDialogSound.play();
							if(selectSound != null) {
								selectSound.setVolume(0.7f);
							}
						}
						boolean fullClerics;
						boolean fullArmy;
						if(ArmyManager.isSoldierMode) {
							// The full-army check uses playerUnitCount, which includes clerics.
							// The cleric check is an exact equality with maxClerics.
							if(ArmyManager.playerUnitCount >= 32) {
								fullClerics = false;
								fullArmy = true;
							} else {
								fullClerics = false;
								fullArmy = false;
							}
						} else if(ArmyManager.playerUnitCount >= 32) {
							fullClerics = false;
							fullArmy = true;
						} else if(SpritePool.clericCount == SpritePool.maxClerics) {
							fullClerics = true;
							fullArmy = false;
						} else {
							fullClerics = false;
							fullArmy = false;
						}
						boolean noGold;
						// Soldiers need at least 20 gold for one unit, a cleric 40.
						if(ArmyManager.isSoldierMode) {
							noGold = DifficultySettings.budget < 20;
						} else {
							noGold = DifficultySettings.budget < 40;
						}
						// An open soldier recruit first asks soldiers or archers, and each button
						// opens showRecruitDialog with type 0 or 1. Blocked taps and cleric taps
						// go straight to showRecruitDialog.
						if(ArmyManager.isSoldierMode && !fullArmy && !noGold) {
							View view = ((LayoutInflater)activity.getApplicationContext().getSystemService("layout_inflater"))
									.inflate(R.layout.herodialog, (ViewGroup)activity.findViewById(R.id.layout_root));
							((TextView)view.findViewById(R.id.text)).setText("Recruit soldiers or archers?");
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setView(view);
							builder.setIcon(R.drawable.hero1);
							builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public final void onCancel(DialogInterface dialog) {
									dialog.dismiss();
									GameScene.resumeGame();
								}
							});
							if(ArmyManager.isSoldierMode) {
								builder.setTitle("Recruit units");
							}
							// The listeners read these fields when tapped, after this method has
							// returned.
							ArmyManager.dialogActivity = activity;
							ArmyManager.dialogFullArmy = fullArmy;
							// dialogFullClerics carries fullClerics. On this path that value is
							// always false, since this branch runs only in soldier mode.
							ArmyManager.dialogFullClerics = fullClerics;
							ArmyManager.dialogNoGold = noGold;
							builder.setPositiveButton("Soldiers", new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									ArmyManager.showRecruitDialog(ArmyManager.dialogActivity, ArmyManager.dialogFullArmy, ArmyManager.dialogFullClerics, ArmyManager.dialogNoGold, 0);
								}
							});
							builder.setNegativeButton("Archers", new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									ArmyManager.showRecruitDialog(ArmyManager.dialogActivity, ArmyManager.dialogFullArmy, ArmyManager.dialogFullClerics, ArmyManager.dialogNoGold, 1);
								}
							});
							GameScene.pauseGame();
							builder.create().show();
							System.gc();
						} else {
							// Type -1 marks a refusal; otherwise type 2 makes the recruit a
							// cleric. Example: soldier mode with 10 gold gives noGold, type -1,
							// the title Recruit units and the not-enough-gold text for units.
							ArmyManager.showRecruitDialog(activity, fullArmy, fullClerics, noGold, fullArmy || noGold ? -1 : 2);
						}
						handled = true;
					}
				} else {
					handled = false;
				}
			}
		}
		return handled;
	}

	/**
	 * Drops the sorting and selection arrays and destroys both markers. Afterwards the constructor
	 * and spawnArmies must run again before updateBattle or commandSelection, which read these
	 * fields, and it must not run twice in a row, since the markers are null after the first call.
	 */
	public static void release() {
		ArmyManager.sortedUnitIds = null;
		ArmyManager.sortedDistances = null;
		ArmyManager.cacheX = null;
		ArmyManager.cacheY = null;
		ArmyManager.destinationMarker.destroy();
		ArmyManager.destinationMarker = null;
		ArmyManager.selectionMarker.destroy();
		ArmyManager.selectionMarker = null;
		ArmyManager.selectedIds = null;
		ArmyManager.selectedIdsB = null;
		ArmyManager.selectedIdsC = null;
		ArmyManager.playerSlotIds = null;
		ArmyManager.enemySlotIds = null;
		System.gc();
	}

	/**
	 * Opposing-side counterpart of applyUnitType, using the enemy texture sets. Type 0 sets
	 * neither size nor health, so the faction-based size and 100 health from recruitUnits stand;
	 * archers get 80 and base size, clerics 120 and 4 px more. It sets no selection tint or hit
	 * box, and type 2 adds to SpritePool.enemyClericCount.
	 */
	private static void applyEnemyUnitType(Unit unit, int type) {
		if(type == 0) {
			unit.frameCount = 9;
			unit.idleUpLeft = GameTextures.enemySoldierIdleUpLeft;
			unit.idleDownLeft = GameTextures.enemySoldierIdleDownLeft;
			unit.idleUpRight = GameTextures.enemySoldierIdleUpRight;
			unit.idleDownRight = GameTextures.enemySoldierIdleDownRight;
			unit.idleLeft = GameTextures.enemySoldierIdleLeft;
			unit.idleRight = GameTextures.enemySoldierIdleRight;
			unit.idleDown = GameTextures.enemySoldierIdleDown;
			unit.idleUp = GameTextures.enemySoldierIdleUp;
			unit.walkFrames = 8;
			unit.walkLeft = GameTextures.enemySoldierWalkLeft;
			unit.walkRight = GameTextures.enemySoldierWalkRight;
			unit.walkDown = GameTextures.enemySoldierWalkDown;
			unit.walkUp = GameTextures.enemySoldierWalkUp;
			unit.walkUpLeft = GameTextures.enemySoldierWalkUpLeft;
			unit.walkDownLeft = GameTextures.enemySoldierWalkDownLeft;
			unit.walkUpRight = GameTextures.enemySoldierWalkUpRight;
			unit.walkDownRight = GameTextures.enemySoldierWalkDownRight;
			unit.runFrames = 8;
			unit.runLeft = GameTextures.enemySoldierRunLeft;
			unit.runRight = GameTextures.enemySoldierRunRight;
			unit.runDown = GameTextures.enemySoldierRunDown;
			unit.runUp = GameTextures.enemySoldierRunUp;
			unit.runUpLeft = GameTextures.enemySoldierRunUpLeft;
			unit.runDownLeft = GameTextures.enemySoldierRunDownLeft;
			unit.runUpRight = GameTextures.enemySoldierRunUpRight;
			unit.runDownRight = GameTextures.enemySoldierRunDownRight;
			unit.attackFrames = 13;
			// With faction 2, enemy soldiers use 11 attack frames with hitFrame 8 instead of 13.
			// Flinch and death frame counts also vary by faction.
			if(MainActivity.faction == 2) {
				unit.attackFrames = 11;
				unit.controller.hitFrame = 8;
			}
			unit.attackLeft = GameTextures.enemySoldierAttackLeft;
			unit.attackRight = GameTextures.enemySoldierAttackRight;
			unit.attackDown = GameTextures.enemySoldierAttackDown;
			unit.attackUp = GameTextures.enemySoldierAttackUp;
			unit.attackUpLeft = GameTextures.enemySoldierAttackUpLeft;
			unit.attackDownLeft = GameTextures.enemySoldierAttackDownLeft;
			unit.attackUpRight = GameTextures.enemySoldierAttackUpRight;
			unit.attackDownRight = GameTextures.enemySoldierAttackDownRight;
			unit.flinchFrames = 9;
			// Faction 1 gives soldiers 7 flinch frames and faction 2 gives 8, and factions 1 to 3
			// give 11 death frames instead of 9.
			if(MainActivity.faction == 1) {
				unit.flinchFrames = 7;
			}
			if(MainActivity.faction == 2) {
				unit.flinchFrames = 8;
			}
			unit.flinchLeft = GameTextures.enemySoldierFlinchLeft;
			unit.flinchRight = GameTextures.enemySoldierFlinchRight;
			unit.flinchDown = GameTextures.enemySoldierFlinchDown;
			unit.flinchUp = GameTextures.enemySoldierFlinchUp;
			unit.flinchUpLeft = GameTextures.enemySoldierFlinchUpLeft;
			unit.flinchDownLeft = GameTextures.enemySoldierFlinchDownLeft;
			unit.flinchUpRight = GameTextures.enemySoldierFlinchUpRight;
			unit.flinchDownRight = GameTextures.enemySoldierFlinchDownRight;
			unit.deadFrames = 9;
			if(MainActivity.faction == 1) {
				unit.deadFrames = 11;
			}
			if(MainActivity.faction == 2) {
				unit.deadFrames = 11;
			}
			if(MainActivity.faction == 3) {
				unit.deadFrames = 11;
			}
			unit.deadLeft = GameTextures.enemySoldierDeadLeft;
			unit.deadRight = GameTextures.enemySoldierDeadRight;
			unit.deadDown = GameTextures.enemySoldierDeadDown;
			unit.deadUp = GameTextures.enemySoldierDeadUp;
			unit.deadUpLeft = GameTextures.enemySoldierDeadUpLeft;
			unit.deadDownLeft = GameTextures.enemySoldierDeadDownLeft;
			unit.deadUpRight = GameTextures.enemySoldierDeadUpRight;
			unit.deadDownRight = GameTextures.enemySoldierDeadDownRight;
			unit.isCleric = false;
			unit.isArcher = false;
		} else if(type == 1) {
			unit.frameCount = 9;
			unit.idleUpLeft = GameTextures.enemyArcherIdleUpLeft;
			unit.idleDownLeft = GameTextures.enemyArcherIdleDownLeft;
			unit.idleUpRight = GameTextures.enemyArcherIdleUpRight;
			unit.idleDownRight = GameTextures.enemyArcherIdleDownRight;
			unit.idleLeft = GameTextures.enemyArcherIdleLeft;
			unit.idleRight = GameTextures.enemyArcherIdleRight;
			unit.idleDown = GameTextures.enemyArcherIdleDown;
			unit.idleUp = GameTextures.enemyArcherIdleUp;
			unit.walkFrames = 8;
			unit.walkLeft = GameTextures.enemyArcherWalkLeft;
			unit.walkRight = GameTextures.enemyArcherWalkRight;
			unit.walkDown = GameTextures.enemyArcherWalkDown;
			unit.walkUp = GameTextures.enemyArcherWalkUp;
			unit.walkUpLeft = GameTextures.enemyArcherWalkUpLeft;
			unit.walkDownLeft = GameTextures.enemyArcherWalkDownLeft;
			unit.walkUpRight = GameTextures.enemyArcherWalkUpRight;
			unit.walkDownRight = GameTextures.enemyArcherWalkDownRight;
			unit.runFrames = 8;
			unit.runLeft = GameTextures.enemyArcherRunLeft;
			unit.runRight = GameTextures.enemyArcherRunRight;
			unit.runDown = GameTextures.enemyArcherRunDown;
			unit.runUp = GameTextures.enemyArcherRunUp;
			unit.runUpLeft = GameTextures.enemyArcherRunUpLeft;
			unit.runDownLeft = GameTextures.enemyArcherRunDownLeft;
			unit.runUpRight = GameTextures.enemyArcherRunUpRight;
			unit.runDownRight = GameTextures.enemyArcherRunDownRight;
			unit.attackFrames = 12;
			unit.attackLeft = GameTextures.enemyArcherAttackLeft;
			unit.attackRight = GameTextures.enemyArcherAttackRight;
			unit.attackDown = GameTextures.enemyArcherAttackDown;
			unit.attackUp = GameTextures.enemyArcherAttackUp;
			unit.attackUpLeft = GameTextures.enemyArcherAttackUpLeft;
			unit.attackDownLeft = GameTextures.enemyArcherAttackDownLeft;
			unit.attackUpRight = GameTextures.enemyArcherAttackUpRight;
			unit.attackDownRight = GameTextures.enemyArcherAttackDownRight;
			unit.flinchFrames = 8;
			unit.flinchLeft = GameTextures.enemyArcherFlinchLeft;
			unit.flinchRight = GameTextures.enemyArcherFlinchRight;
			unit.flinchDown = GameTextures.enemyArcherFlinchDown;
			unit.flinchUp = GameTextures.enemyArcherFlinchUp;
			unit.flinchUpLeft = GameTextures.enemyArcherFlinchUpLeft;
			unit.flinchDownLeft = GameTextures.enemyArcherFlinchDownLeft;
			unit.flinchUpRight = GameTextures.enemyArcherFlinchUpRight;
			unit.flinchDownRight = GameTextures.enemyArcherFlinchDownRight;
			unit.deadFrames = 13;
			unit.deadLeft = GameTextures.enemyArcherDeadLeft;
			unit.deadRight = GameTextures.enemyArcherDeadRight;
			unit.deadDown = GameTextures.enemyArcherDeadDown;
			unit.deadUp = GameTextures.enemyArcherDeadUp;
			unit.deadUpLeft = GameTextures.enemyArcherDeadUpLeft;
			unit.deadDownLeft = GameTextures.enemyArcherDeadDownLeft;
			unit.deadUpRight = GameTextures.enemyArcherDeadUpRight;
			unit.deadDownRight = GameTextures.enemyArcherDeadDownRight;
			unit.setWidth(ArmyManager.unitSpriteWidth);
			unit.setHeight(ArmyManager.unitSpriteHeight);
			unit.health = 80;
			unit.maxHealth = 80;
			unit.isCleric = false;
			unit.isArcher = true;
		} else if(type == 2) {
			unit.frameCount = 9;
			unit.idleUpLeft = GameTextures.enemyClericIdleUpLeft;
			unit.idleDownLeft = GameTextures.enemyClericIdleDownLeft;
			unit.idleUpRight = GameTextures.enemyClericIdleUpRight;
			unit.idleDownRight = GameTextures.enemyClericIdleDownRight;
			unit.idleLeft = GameTextures.enemyClericIdleLeft;
			unit.idleRight = GameTextures.enemyClericIdleRight;
			unit.idleDown = GameTextures.enemyClericIdleDown;
			unit.idleUp = GameTextures.enemyClericIdleUp;
			unit.walkFrames = 8;
			unit.walkLeft = GameTextures.enemyClericWalkLeft;
			unit.walkRight = GameTextures.enemyClericWalkRight;
			unit.walkDown = GameTextures.enemyClericWalkDown;
			unit.walkUp = GameTextures.enemyClericWalkUp;
			unit.walkUpLeft = GameTextures.enemyClericWalkUpLeft;
			unit.walkDownLeft = GameTextures.enemyClericWalkDownLeft;
			unit.walkUpRight = GameTextures.enemyClericWalkUpRight;
			unit.walkDownRight = GameTextures.enemyClericWalkDownRight;
			unit.runFrames = 8;
			unit.runLeft = GameTextures.enemyClericRunLeft;
			unit.runRight = GameTextures.enemyClericRunRight;
			unit.runDown = GameTextures.enemyClericRunDown;
			unit.runUp = GameTextures.enemyClericRunUp;
			unit.runUpLeft = GameTextures.enemyClericRunUpLeft;
			unit.runDownLeft = GameTextures.enemyClericRunDownLeft;
			unit.runUpRight = GameTextures.enemyClericRunUpRight;
			unit.runDownRight = GameTextures.enemyClericRunDownRight;
			unit.attackFrames = 13;
			unit.attackLeft = GameTextures.enemyClericAttackLeft;
			unit.attackRight = GameTextures.enemyClericAttackRight;
			unit.attackDown = GameTextures.enemyClericAttackDown;
			unit.attackUp = GameTextures.enemyClericAttackUp;
			unit.attackUpLeft = GameTextures.enemyClericAttackUpLeft;
			unit.attackDownLeft = GameTextures.enemyClericAttackDownLeft;
			unit.attackUpRight = GameTextures.enemyClericAttackUpRight;
			unit.attackDownRight = GameTextures.enemyClericAttackDownRight;
			unit.flinchFrames = 9;
			unit.flinchLeft = GameTextures.enemyClericFlinchLeft;
			unit.flinchRight = GameTextures.enemyClericFlinchRight;
			unit.flinchDown = GameTextures.enemyClericFlinchDown;
			unit.flinchUp = GameTextures.enemyClericFlinchUp;
			unit.flinchUpLeft = GameTextures.enemyClericFlinchUpLeft;
			unit.flinchDownLeft = GameTextures.enemyClericFlinchDownLeft;
			unit.flinchUpRight = GameTextures.enemyClericFlinchUpRight;
			unit.flinchDownRight = GameTextures.enemyClericFlinchDownRight;
			unit.deadFrames = 13;
			unit.deadLeft = GameTextures.enemyClericDeadLeft;
			unit.deadRight = GameTextures.enemyClericDeadRight;
			unit.deadDown = GameTextures.enemyClericDeadDown;
			unit.deadUp = GameTextures.enemyClericDeadUp;
			unit.deadUpLeft = GameTextures.enemyClericDeadUpLeft;
			unit.deadDownLeft = GameTextures.enemyClericDeadDownLeft;
			unit.deadUpRight = GameTextures.enemyClericDeadUpRight;
			unit.deadDownRight = GameTextures.enemyClericDeadDownRight;
			unit.castFrames = 13;
			unit.castLeft = GameTextures.enemyClericCastLeft;
			unit.castRight = GameTextures.enemyClericCastRight;
			unit.castDown = GameTextures.enemyClericCastDown;
			unit.castUp = GameTextures.enemyClericCastUp;
			unit.castUpLeft = GameTextures.enemyClericCastUpLeft;
			unit.castDownLeft = GameTextures.enemyClericCastDownLeft;
			unit.castUpRight = GameTextures.enemyClericCastUpRight;
			unit.castDownRight = GameTextures.enemyClericCastDownRight;
			unit.setWidth(ArmyManager.unitSpriteWidth + 4);
			unit.setHeight(ArmyManager.unitSpriteHeight + 4);
			unit.health = 120;
			unit.maxHealth = 120;
			unit.isCleric = true;
			unit.isArcher = false;
			SpritePool.enemyClericCount++;
		}
	}

	/**
	 * Hides slots maxUnits - 3 to maxUnits - 1 on both sides, 32 to 34 with maxUnits 35, the
	 * reserves that spawnArmies leaves out of the unit counts.
	 */
	public static void hideReserveUnits() {
		int playerIdx = ArmyManager.maxUnits - 3;
		for(int slot = 0; slot < 3; slot++) {
			ArmyManager.playerUnits[playerIdx].hide();
			playerIdx++;
		}
		int enemyIdx = ArmyManager.maxUnits - 3;
		for(int slot = 0; slot < 3; slot++) {
			ArmyManager.enemyUnits[enemyIdx].hide();
			enemyIdx++;
		}
	}

	/**
	 * Clears markerShown on every selected unit, so the next drag sets the selection effect's
	 * blend mode again. It does nothing when no selection is active.
	 */
	public static void clearSelectionFlags() {
		if(ArmyManager.selectionActive) {
			for(int slot = 0; slot < ArmyManager.selectedCount; slot++) {
				Unit unit = SpritePool.get(ArmyManager.selectedIds[slot]);
				if(unit != null) {
					unit.markerShown = false;
				}
			}
			for(int slot = 0; slot < ArmyManager.selectedCountB; slot++) {
				Unit unit = SpritePool.get(ArmyManager.selectedIdsB[slot]);
				if(unit != null) {
					unit.markerShown = false;
				}
			}
			for(int slot = 0; slot < ArmyManager.selectedCountC; slot++) {
				Unit unit = SpritePool.get(ArmyManager.selectedIdsC[slot]);
				if(unit != null) {
					unit.markerShown = false;
				}
			}
			return;
		}
	}

	/**
	 * Walks the first EnemyList.count monsters. Those in state 2 go back to 0, and every target is
	 * reset to the same empty values updateBattle uses: -1, -1 and 4096.
	 */
	public static void refreshEnemies() {
		// The Monster Stone no longer holds the monsters: each drops the target it took while it
		// fought for the player, and picks again on its next update.
		for(int i = 0; i < EnemyList.count; i++) {
			ArmyController monster = EnemyList.monsters[i].controller;
			if(monster.state == 2) {
				monster.setState(0);
			}
			monster.targetIndex = -1;
			monster.targetPass = -1;
			monster.targetDistance = 4096.0f;
		}
	}

	/**
	 * Removes units with status 3 from stack A, the first list of group one and of group two,
	 * then refreshes the HUD and group flags. Stacks B and C and the other lists are left as they
	 * are.
	 */
	public static void removeDeadFromSelection() {
		int[] remaining = null;
		ArrayList sprites = SpritePool.sprites;
		int remainingCount = 0;
		// Stack A is filtered only while a selection is active; the groups below are filtered in
		// any case.
		if(ArmyManager.selectionActive) {
			remaining = new int[48];
			remainingCount = 0;
			for(int slot = 0; slot < ArmyManager.selectedCount; slot++) {
				Unit unit = (Unit)sprites.get(ArmyManager.selectedIds[slot]);
				if(unit.controller.state != 3) {
					remaining[remainingCount] = ArmyManager.selectedIds[slot];
					remainingCount++;
				}
			}
			if(remainingCount > 0) {
				ArmyManager.selectedCount = remainingCount;
				for(int slot = 0; slot < ArmyManager.selectedCount; slot++) {
					ArmyManager.selectedIds[slot] = remaining[slot];
				}
			} else {
				ArmyManager.selectedCount = 0;
			}
			if(ArmyManager.selectedCount == 0 && ArmyManager.selectedCountB == 0 && ArmyManager.selectedCountC == 0) {
				ArmyManager.selectionActive = false;
				ArmyManager.refreshSelectionHighlight(false);
			} else {
				ArmyManager.refreshSelectionHighlight(true);
			}
		}
		// A fresh 48-entry buffer serves both groups, since each list is copied back before the
		// next one reuses it.
		remaining = new int[48];
		remainingCount = 0;
		for(int slot = 0; slot < ArmyManager.slotOneCount; slot++) {
			Unit unit = (Unit)sprites.get(ArmyManager.slotOneIds[slot]);
			if(unit.controller.state != 3) {
				remaining[remainingCount] = ArmyManager.slotOneIds[slot];
				remainingCount++;
			}
		}
		ArmyManager.slotOneCount = remainingCount;
		for(int slot = 0; slot < ArmyManager.slotOneCount; slot++) {
			ArmyManager.slotOneIds[slot] = remaining[slot];
		}
		// A group is dropped only when its other two lists are empty too.
		if(ArmyManager.slotOneCount == 0 && ArmyManager.slotOneCountB == 0 && ArmyManager.slotOneCountC == 0) {
			ArmyManager.slotOneActive = false;
			HudScreen.groupOneButton.bB = 0.5f;
		}
		remainingCount = 0;
		for(int slot = 0; slot < ArmyManager.slotTwoCount; slot++) {
			Unit unit = (Unit)sprites.get(ArmyManager.slotTwoIds[slot]);
			if(unit.controller.state != 3) {
				remaining[remainingCount] = ArmyManager.slotTwoIds[slot];
				remainingCount++;
			}
		}
		ArmyManager.slotTwoCount = remainingCount;
		for(int slot = 0; slot < ArmyManager.slotTwoCount; slot++) {
			ArmyManager.slotTwoIds[slot] = remaining[slot];
		}
		if(ArmyManager.slotTwoCount == 0 && ArmyManager.slotTwoCountB == 0 && ArmyManager.slotTwoCountC == 0) {
			ArmyManager.slotTwoActive = false;
			HudScreen.groupTwoButton.bB = 0.5f;
		}
	}

	/**
	 * Creates maxUnits units per side through SpritePool.spawn, gives each an ArmyController and a
	 * type by slot, and fills the unit and id arrays. It then tints both sides, registers them
	 * with OverlayManager, marks the last three of each side as reserves and creates the two
	 * markers. The constructor must have allocated playerSlotIds and enemySlotIds first.
	 */
	public final void spawnArmies() {
		SpawnPoint spawn = (SpawnPoint) GameConfig.spawnPoints.get(0);
		float spawnX = spawn.getCenterX();
		float spawnY = spawn.getCenterY();
		for(int slot = 0; slot < ArmyManager.maxUnits; slot++) {
			float startX;
			float startY;
			// x is startX + slot * 50, so each block's base absorbs the slot offset. Example:
			// slots 0-5 run from spawnX-270 to -20 at +195, 6-11 from -245 to +5 at +235, 12-17
			// from +130 to +380 at +195, 18-23 from +155 to +405 at +235, 24-27 from -215 to -65
			// at +275, and 28-34 from +185 to +485 at +275.
			if(slot < 6) {
				startX = spawnX - 270.0f;
				startY = 195.0f + spawnY;
			} else if(slot < 12) {
				startX = spawnX - 545.0f;
				startY = 235.0f + spawnY;
			} else if(slot < 18) {
				startX = spawnX - 200.0f - 270.0f;
				startY = 195.0f + spawnY;
			} else if(slot < 24) {
				startX = spawnX - 200.0f - 545.0f;
				startY = 235.0f + spawnY;
			} else if(slot < 28) {
				startX = spawnX - 1415.0f;
				startY = 275.0f + spawnY;
			} else {
				startX = spawnX - 1215.0f;
				startY = 275.0f + spawnY;
			}
			float unitX = startX + slot * 50;
			n idleTexture = GameTextures.blueSoldierIdleDownRight;
			// Player composition by slot: archers at 0 to 5 and 12 to 17, clerics at 25, 27, 29
			// and 31, and soldiers in the other 19 slots.
			if(slot == 0 || slot == 1 || slot == 2 || slot == 3 || slot == 4 || slot == 5 || slot == 12 || slot == 13 || slot == 14 || slot == 15 || slot == 16 || slot == 17) {
				idleTexture = GameTextures.playerArcherIdleDownRight;
			}
			if(slot == 25 || slot == 27 || slot == 29 || slot == 31) {
				idleTexture = GameTextures.playerClericIdleDownRight;
			}
			// Player units are spawned with side 0 and opposing units with side 1.
			Unit unit = SpritePool.spawn(0, -1, unitX, startY, ArmyManager.unitSpriteWidth, ArmyManager.unitSpriteHeight, idleTexture);
			unit.controller = new ArmyController(unit);
			if(slot == 0 || slot == 1 || slot == 2 || slot == 3 || slot == 4 || slot == 5 || slot == 12 || slot == 13 || slot == 14 || slot == 15 || slot == 16 || slot == 17) {
				unit.frameCount = 9;
				unit.idleUpLeft = GameTextures.playerArcherIdleUpLeft;
				unit.idleDownLeft = GameTextures.playerArcherIdleDownLeft;
				unit.idleUpRight = GameTextures.playerArcherIdleUpRight;
				unit.idleDownRight = GameTextures.playerArcherIdleDownRight;
				unit.idleLeft = GameTextures.playerArcherIdleLeft;
				unit.idleRight = GameTextures.playerArcherIdleRight;
				unit.idleDown = GameTextures.playerArcherIdleDown;
				unit.idleUp = GameTextures.playerArcherIdleUp;
				unit.walkFrames = 8;
				unit.walkLeft = GameTextures.playerArcherWalkLeft;
				unit.walkRight = GameTextures.playerArcherWalkRight;
				unit.walkDown = GameTextures.playerArcherWalkDown;
				unit.walkUp = GameTextures.playerArcherWalkUp;
				unit.walkUpLeft = GameTextures.playerArcherWalkUpLeft;
				unit.walkDownLeft = GameTextures.playerArcherWalkDownLeft;
				unit.walkUpRight = GameTextures.playerArcherWalkUpRight;
				unit.walkDownRight = GameTextures.playerArcherWalkDownRight;
				unit.runFrames = 8;
				unit.runLeft = GameTextures.playerArcherRunLeft;
				unit.runRight = GameTextures.playerArcherRunRight;
				unit.runDown = GameTextures.playerArcherRunDown;
				unit.runUp = GameTextures.playerArcherRunUp;
				unit.runUpLeft = GameTextures.playerArcherRunUpLeft;
				unit.runDownLeft = GameTextures.playerArcherRunDownLeft;
				unit.runUpRight = GameTextures.playerArcherRunUpRight;
				unit.runDownRight = GameTextures.playerArcherRunDownRight;
				unit.attackFrames = 12;
				unit.attackLeft = GameTextures.playerArcherAttackLeft;
				unit.attackRight = GameTextures.playerArcherAttackRight;
				unit.attackDown = GameTextures.playerArcherAttackDown;
				unit.attackUp = GameTextures.playerArcherAttackUp;
				unit.attackUpLeft = GameTextures.playerArcherAttackUpLeft;
				unit.attackDownLeft = GameTextures.playerArcherAttackDownLeft;
				unit.attackUpRight = GameTextures.playerArcherAttackUpRight;
				unit.attackDownRight = GameTextures.playerArcherAttackDownRight;
				unit.flinchFrames = 8;
				unit.flinchLeft = GameTextures.playerArcherFlinchLeft;
				unit.flinchRight = GameTextures.playerArcherFlinchRight;
				unit.flinchDown = GameTextures.playerArcherFlinchDown;
				unit.flinchUp = GameTextures.playerArcherFlinchUp;
				unit.flinchUpLeft = GameTextures.playerArcherFlinchUpLeft;
				unit.flinchDownLeft = GameTextures.playerArcherFlinchDownLeft;
				unit.flinchUpRight = GameTextures.playerArcherFlinchUpRight;
				unit.flinchDownRight = GameTextures.playerArcherFlinchDownRight;
				unit.deadFrames = 13;
				unit.deadLeft = GameTextures.playerArcherDeadLeft;
				unit.deadRight = GameTextures.playerArcherDeadRight;
				unit.deadDown = GameTextures.playerArcherDeadDown;
				unit.deadUp = GameTextures.playerArcherDeadUp;
				unit.deadUpLeft = GameTextures.playerArcherDeadUpLeft;
				unit.deadDownLeft = GameTextures.playerArcherDeadDownLeft;
				unit.deadUpRight = GameTextures.playerArcherDeadUpRight;
				unit.deadDownRight = GameTextures.playerArcherDeadDownRight;
				// Archers spawned here start with 70 health, while applyUnitType gives recruited
				// archers 80.
				unit.health = 70;
				unit.maxHealth = 70;
				unit.isArcher = true;
				unit.isCleric = false;
			} else if(slot == 25 || slot == 27 || slot == 29 || slot == 31) {
				unit.frameCount = 9;
				unit.idleUpLeft = GameTextures.playerClericIdleUpLeft;
				unit.idleDownLeft = GameTextures.playerClericIdleDownLeft;
				unit.idleUpRight = GameTextures.playerClericIdleUpRight;
				unit.idleDownRight = GameTextures.playerClericIdleDownRight;
				unit.idleLeft = GameTextures.playerClericIdleLeft;
				unit.idleRight = GameTextures.playerClericIdleRight;
				unit.idleDown = GameTextures.playerClericIdleDown;
				unit.idleUp = GameTextures.playerClericIdleUp;
				unit.walkFrames = 8;
				unit.walkLeft = GameTextures.playerClericWalkLeft;
				unit.walkRight = GameTextures.playerClericWalkRight;
				unit.walkDown = GameTextures.playerClericWalkDown;
				unit.walkUp = GameTextures.playerClericWalkUp;
				unit.walkUpLeft = GameTextures.playerClericWalkUpLeft;
				unit.walkDownLeft = GameTextures.playerClericWalkDownLeft;
				unit.walkUpRight = GameTextures.playerClericWalkUpRight;
				unit.walkDownRight = GameTextures.playerClericWalkDownRight;
				unit.runFrames = 8;
				unit.runLeft = GameTextures.playerClericRunLeft;
				unit.runRight = GameTextures.playerClericRunRight;
				unit.runDown = GameTextures.playerClericRunDown;
				unit.runUp = GameTextures.playerClericRunUp;
				unit.runUpLeft = GameTextures.playerClericRunUpLeft;
				unit.runDownLeft = GameTextures.playerClericRunDownLeft;
				unit.runUpRight = GameTextures.playerClericRunUpRight;
				unit.runDownRight = GameTextures.playerClericRunDownRight;
				unit.attackFrames = 13;
				unit.attackLeft = GameTextures.playerClericAttackLeft;
				unit.attackRight = GameTextures.playerClericAttackRight;
				unit.attackDown = GameTextures.playerClericAttackDown;
				unit.attackUp = GameTextures.playerClericAttackUp;
				unit.attackUpLeft = GameTextures.playerClericAttackUpLeft;
				unit.attackDownLeft = GameTextures.playerClericAttackDownLeft;
				unit.attackUpRight = GameTextures.playerClericAttackUpRight;
				unit.attackDownRight = GameTextures.playerClericAttackDownRight;
				unit.flinchFrames = 9;
				unit.flinchLeft = GameTextures.playerClericFlinchLeft;
				unit.flinchRight = GameTextures.playerClericFlinchRight;
				unit.flinchDown = GameTextures.playerClericFlinchDown;
				unit.flinchUp = GameTextures.playerClericFlinchUp;
				unit.flinchUpLeft = GameTextures.playerClericFlinchUpLeft;
				unit.flinchDownLeft = GameTextures.playerClericFlinchDownLeft;
				unit.flinchUpRight = GameTextures.playerClericFlinchUpRight;
				unit.flinchDownRight = GameTextures.playerClericFlinchDownRight;
				unit.deadFrames = 13;
				unit.deadLeft = GameTextures.playerClericDeadLeft;
				unit.deadRight = GameTextures.playerClericDeadRight;
				unit.deadDown = GameTextures.playerClericDeadDown;
				unit.deadUp = GameTextures.playerClericDeadUp;
				unit.deadUpLeft = GameTextures.playerClericDeadUpLeft;
				unit.deadDownLeft = GameTextures.playerClericDeadDownLeft;
				unit.deadUpRight = GameTextures.playerClericDeadUpRight;
				unit.deadDownRight = GameTextures.playerClericDeadDownRight;
				unit.castFrames = 13;
				unit.castLeft = GameTextures.playerClericCastLeft;
				unit.castRight = GameTextures.playerClericCastRight;
				unit.castDown = GameTextures.playerClericCastDown;
				unit.castUp = GameTextures.playerClericCastUp;
				unit.castUpLeft = GameTextures.playerClericCastUpLeft;
				unit.castDownLeft = GameTextures.playerClericCastDownLeft;
				unit.castUpRight = GameTextures.playerClericCastUpRight;
				unit.castDownRight = GameTextures.playerClericCastDownRight;
				unit.setWidth(ArmyManager.unitSpriteWidth + 4);
				unit.setHeight(ArmyManager.unitSpriteHeight + 4);
				unit.hitWidth = 22.0f;
				unit.hitHeight = 15.0f;
				unit.health = 120;
				unit.maxHealth = 120;
				unit.isArcher = false;
				unit.isCleric = true;
			} else {
				unit.frameCount = 9;
				unit.idleUpLeft = GameTextures.blueSoldierIdleUpLeft;
				unit.idleDownLeft = GameTextures.blueSoldierIdleDownLeft;
				unit.idleUpRight = GameTextures.blueSoldierIdleUpRight;
				unit.idleDownRight = GameTextures.blueSoldierIdleDownRight;
				unit.idleLeft = GameTextures.blueSoldierIdleLeft;
				unit.idleRight = GameTextures.blueSoldierIdleRight;
				unit.idleDown = GameTextures.blueSoldierIdleDown;
				unit.idleUp = GameTextures.blueSoldierIdleUp;
				unit.walkFrames = 8;
				unit.walkLeft = GameTextures.blueSoldierWalkLeft;
				unit.walkRight = GameTextures.blueSoldierWalkRight;
				unit.walkDown = GameTextures.blueSoldierWalkDown;
				unit.walkUp = GameTextures.blueSoldierWalkUp;
				unit.walkUpLeft = GameTextures.blueSoldierWalkUpLeft;
				unit.walkDownLeft = GameTextures.blueSoldierWalkDownLeft;
				unit.walkUpRight = GameTextures.blueSoldierWalkUpRight;
				unit.walkDownRight = GameTextures.blueSoldierWalkDownRight;
				unit.runFrames = 8;
				unit.runLeft = GameTextures.blueSoldierRunLeft;
				unit.runRight = GameTextures.blueSoldierRunRight;
				unit.runDown = GameTextures.blueSoldierRunDown;
				unit.runUp = GameTextures.blueSoldierRunUp;
				unit.runUpLeft = GameTextures.blueSoldierRunUpLeft;
				unit.runDownLeft = GameTextures.blueSoldierRunDownLeft;
				unit.runUpRight = GameTextures.blueSoldierRunUpRight;
				unit.runDownRight = GameTextures.blueSoldierRunDownRight;
				unit.attackFrames = 13;
				unit.attackLeft = GameTextures.blueSoldierAttackLeft;
				unit.attackRight = GameTextures.blueSoldierAttackRight;
				unit.attackDown = GameTextures.blueSoldierAttackDown;
				unit.attackUp = GameTextures.blueSoldierAttackUp;
				unit.attackUpLeft = GameTextures.blueSoldierAttackUpLeft;
				unit.attackDownLeft = GameTextures.blueSoldierAttackDownLeft;
				unit.attackUpRight = GameTextures.blueSoldierAttackUpRight;
				unit.attackDownRight = GameTextures.blueSoldierAttackDownRight;
				unit.flinchFrames = 9;
				unit.flinchLeft = GameTextures.blueSoldierFlinchLeft;
				unit.flinchRight = GameTextures.blueSoldierFlinchRight;
				unit.flinchDown = GameTextures.blueSoldierFlinchDown;
				unit.flinchUp = GameTextures.blueSoldierFlinchUp;
				unit.flinchUpLeft = GameTextures.blueSoldierFlinchUpLeft;
				unit.flinchDownLeft = GameTextures.blueSoldierFlinchDownLeft;
				unit.flinchUpRight = GameTextures.blueSoldierFlinchUpRight;
				unit.flinchDownRight = GameTextures.blueSoldierFlinchDownRight;
				unit.deadFrames = 9;
				unit.deadLeft = GameTextures.blueSoldierDeadLeft;
				unit.deadRight = GameTextures.blueSoldierDeadRight;
				unit.deadDown = GameTextures.blueSoldierDeadDown;
				unit.deadUp = GameTextures.blueSoldierDeadUp;
				unit.deadUpLeft = GameTextures.blueSoldierDeadUpLeft;
				unit.deadDownLeft = GameTextures.blueSoldierDeadDownLeft;
				unit.deadUpRight = GameTextures.blueSoldierDeadUpRight;
				unit.deadDownRight = GameTextures.blueSoldierDeadDownRight;
				unit.health = 100;
				unit.maxHealth = 100;
				unit.isArcher = false;
				unit.isCleric = false;
			}
			// The id recorded here is how the drag selection and the stack lists find this unit
			// through SpritePool.
			ArmyManager.playerSlotIds[slot] = unit.id;
			unit.initSprite();
			unit.gridX = spawn.col; unit.gridY = spawn.row;
			// Only player units get their own health icon, xp icon and 72 x 72 selection effect.
			// Opposing units get none, which is why the drag loop and commandSelection test these
			// fields for null.
			unit.healthBar = new IconSprite(24, 24);
			unit.healthBar.a(GameTextures.healthIcon);
			unit.healthBar.g(0.0f);
			unit.healthBar.h(1.0f);
			unit.healthBar.i(0.0f);
			unit.healthBar.bB = 0.7f;
			unit.healthBar.keepAlive = false;
			unit.healthBar.bE = true;
			MainActivity.scene.a(5, unit.healthBar);
			unit.xpIcon = new IconSprite(20, 20);
			unit.xpIcon.a(GameTextures.xpIcon);
			unit.xpIcon.setRed(1.0f);
			unit.xpIcon.setGreen(1.0f);
			unit.xpIcon.setBlue(1.0f);
			unit.xpIcon.bB = 1.0f;
			unit.xpIcon.keepAlive = false;
			unit.xpIcon.bE = true;
			MainActivity.scene.a(5, unit.xpIcon);
			unit.selectionEffect = new IconSprite(72, 72);
			unit.selectionEffect.a(GameTextures.selectionEffect);
			unit.selectionEffect.setRed(1.0f);
			unit.selectionEffect.setGreen(1.0f);
			unit.selectionEffect.setBlue(1.0f);
			unit.selectionEffect.bB = 0.9f;
			unit.selectionEffect.keepAlive = false;
			unit.selectionEffect.bE = true;
			MainActivity.scene.a(3, unit.selectionEffect);
			unit.selectionEffect.playAnimation(2, 200L, true);
			// The selection effect is tinted as in applyUnitType: white by default, (0.5, 1, 1)
			// for clerics and (0.5, 1, 0.5) for archers.
			if(unit.isCleric) {
				unit.selectionEffect.setRed(0.5f);
				unit.selectionEffect.setGreen(1.0f);
				unit.selectionEffect.setBlue(1.0f);
				unit.selectionEffect.bB = 0.9f;
			}
			if(unit.isArcher) {
				unit.selectionEffect.setRed(0.5f);
				unit.selectionEffect.setGreen(1.0f);
				unit.selectionEffect.setBlue(0.5f);
				unit.selectionEffect.bB = 0.9f;
			}
			unit.speed = 5;
			// Both sides start with speed 5, minDamage 4 and damageRange 8.
			unit.controller.minDamage = 4;
			unit.controller.damageRange = 8;
			ArmyManager.playerUnits[slot] = unit;
		}
		spawn = (SpawnPoint) GameConfig.spawnPoints.get(3);
		spawnX = spawn.getCenterX();
		spawnY = spawn.getCenterY();
		for(int slot = 0; slot < ArmyManager.maxUnits; slot++) {
			float startX;
			float startY;
			if(slot < 6) {
				startX = spawnX - 270.0f;
				startY = 195.0f + spawnY;
			} else if(slot < 12) {
				startX = spawnX - 545.0f;
				startY = 235.0f + spawnY;
			} else if(slot < 18) {
				startX = spawnX - 200.0f - 270.0f;
				startY = 195.0f + spawnY;
			} else if(slot < 24) {
				startX = spawnX - 200.0f - 545.0f;
				startY = 235.0f + spawnY;
			} else if(slot < 28) {
				startX = spawnX - 1415.0f;
				startY = 275.0f + spawnY;
			} else {
				startX = spawnX - 1215.0f;
				startY = 275.0f + spawnY;
			}
			// Same block layout as the player side, measured from spawn point 3.
			float unitX = startX + slot * 50;
			n idleTexture = GameTextures.enemySoldierIdleDownRight;
			// Opposing composition: archers at slots 1, 5, ..., 29, clerics at multiples of 4 up
			// to 28, and soldiers in the other 19 slots.
			if(slot == 1 || slot == 5 || slot == 9 || slot == 13 || slot == 17 || slot == 21 || slot == 25 || slot == 29) {
				idleTexture = GameTextures.enemyArcherIdleDownRight;
			}
			if(slot == 0 || slot == 4 || slot == 8 || slot == 12 || slot == 16 || slot == 20 || slot == 24 || slot == 28) {
				idleTexture = GameTextures.enemyClericIdleDownRight;
			}
			int unitWidth = ArmyManager.unitSpriteWidth;
			int unitHeight = ArmyManager.unitSpriteHeight;
			// Only enemy soldiers are enlarged by faction at spawn. Archers and clerics set
			// their own size afterwards.
			if(slot != 1 && slot != 5 && slot != 9 && slot != 13 && slot != 17 && slot != 21 && slot != 25 && slot != 29
					&& slot != 0 && slot != 4 && slot != 8 && slot != 12 && slot != 16 && slot != 20 && slot != 24 && slot != 28) {
				if(MainActivity.faction == 1) {
					unitWidth += 4;
					unitHeight += 4;
				}
				if(MainActivity.faction == 2) {
					unitWidth += 4;
					unitHeight += 4;
				}
				if(MainActivity.faction == 3) {
					unitWidth += 4;
					unitHeight += 4;
				}
			}
			Unit unit = SpritePool.spawn(1, -1, unitX, startY, unitWidth, unitHeight, idleTexture);
			unit.controller = new ArmyController(unit);
			if(slot == 1 || slot == 5 || slot == 9 || slot == 13 || slot == 17 || slot == 21 || slot == 25 || slot == 29) {
				unit.frameCount = 9;
				unit.idleUpLeft = GameTextures.enemyArcherIdleUpLeft;
				unit.idleDownLeft = GameTextures.enemyArcherIdleDownLeft;
				unit.idleUpRight = GameTextures.enemyArcherIdleUpRight;
				unit.idleDownRight = GameTextures.enemyArcherIdleDownRight;
				unit.idleLeft = GameTextures.enemyArcherIdleLeft;
				unit.idleRight = GameTextures.enemyArcherIdleRight;
				unit.idleDown = GameTextures.enemyArcherIdleDown;
				unit.idleUp = GameTextures.enemyArcherIdleUp;
				unit.walkFrames = 8;
				unit.walkLeft = GameTextures.enemyArcherWalkLeft;
				unit.walkRight = GameTextures.enemyArcherWalkRight;
				unit.walkDown = GameTextures.enemyArcherWalkDown;
				unit.walkUp = GameTextures.enemyArcherWalkUp;
				unit.walkUpLeft = GameTextures.enemyArcherWalkUpLeft;
				unit.walkDownLeft = GameTextures.enemyArcherWalkDownLeft;
				unit.walkUpRight = GameTextures.enemyArcherWalkUpRight;
				unit.walkDownRight = GameTextures.enemyArcherWalkDownRight;
				unit.runFrames = 8;
				unit.runLeft = GameTextures.enemyArcherRunLeft;
				unit.runRight = GameTextures.enemyArcherRunRight;
				unit.runDown = GameTextures.enemyArcherRunDown;
				unit.runUp = GameTextures.enemyArcherRunUp;
				unit.runUpLeft = GameTextures.enemyArcherRunUpLeft;
				unit.runDownLeft = GameTextures.enemyArcherRunDownLeft;
				unit.runUpRight = GameTextures.enemyArcherRunUpRight;
				unit.runDownRight = GameTextures.enemyArcherRunDownRight;
				unit.attackFrames = 12;
				unit.attackLeft = GameTextures.enemyArcherAttackLeft;
				unit.attackRight = GameTextures.enemyArcherAttackRight;
				unit.attackDown = GameTextures.enemyArcherAttackDown;
				unit.attackUp = GameTextures.enemyArcherAttackUp;
				unit.attackUpLeft = GameTextures.enemyArcherAttackUpLeft;
				unit.attackDownLeft = GameTextures.enemyArcherAttackDownLeft;
				unit.attackUpRight = GameTextures.enemyArcherAttackUpRight;
				unit.attackDownRight = GameTextures.enemyArcherAttackDownRight;
				unit.flinchFrames = 8;
				unit.flinchLeft = GameTextures.enemyArcherFlinchLeft;
				unit.flinchRight = GameTextures.enemyArcherFlinchRight;
				unit.flinchDown = GameTextures.enemyArcherFlinchDown;
				unit.flinchUp = GameTextures.enemyArcherFlinchUp;
				unit.flinchUpLeft = GameTextures.enemyArcherFlinchUpLeft;
				unit.flinchDownLeft = GameTextures.enemyArcherFlinchDownLeft;
				unit.flinchUpRight = GameTextures.enemyArcherFlinchUpRight;
				unit.flinchDownRight = GameTextures.enemyArcherFlinchDownRight;
				unit.deadFrames = 13;
				unit.deadLeft = GameTextures.enemyArcherDeadLeft;
				unit.deadRight = GameTextures.enemyArcherDeadRight;
				unit.deadDown = GameTextures.enemyArcherDeadDown;
				unit.deadUp = GameTextures.enemyArcherDeadUp;
				unit.deadUpLeft = GameTextures.enemyArcherDeadUpLeft;
				unit.deadDownLeft = GameTextures.enemyArcherDeadDownLeft;
				unit.deadUpRight = GameTextures.enemyArcherDeadUpRight;
				unit.deadDownRight = GameTextures.enemyArcherDeadDownRight;
				unit.setWidth(ArmyManager.unitSpriteWidth);
				unit.setHeight(ArmyManager.unitSpriteHeight);
				unit.health = 80;
				unit.maxHealth = 80;
				unit.isArcher = true;
				unit.isCleric = false;
			} else if(slot == 0 || slot == 4 || slot == 8 || slot == 12 || slot == 16 || slot == 20 || slot == 24 || slot == 28) {
				unit.frameCount = 9;
				unit.idleUpLeft = GameTextures.enemyClericIdleUpLeft;
				unit.idleDownLeft = GameTextures.enemyClericIdleDownLeft;
				unit.idleUpRight = GameTextures.enemyClericIdleUpRight;
				unit.idleDownRight = GameTextures.enemyClericIdleDownRight;
				unit.idleLeft = GameTextures.enemyClericIdleLeft;
				unit.idleRight = GameTextures.enemyClericIdleRight;
				unit.idleDown = GameTextures.enemyClericIdleDown;
				unit.idleUp = GameTextures.enemyClericIdleUp;
				unit.walkFrames = 8;
				unit.walkLeft = GameTextures.enemyClericWalkLeft;
				unit.walkRight = GameTextures.enemyClericWalkRight;
				unit.walkDown = GameTextures.enemyClericWalkDown;
				unit.walkUp = GameTextures.enemyClericWalkUp;
				unit.walkUpLeft = GameTextures.enemyClericWalkUpLeft;
				unit.walkDownLeft = GameTextures.enemyClericWalkDownLeft;
				unit.walkUpRight = GameTextures.enemyClericWalkUpRight;
				unit.walkDownRight = GameTextures.enemyClericWalkDownRight;
				unit.runFrames = 8;
				unit.runLeft = GameTextures.enemyClericRunLeft;
				unit.runRight = GameTextures.enemyClericRunRight;
				unit.runDown = GameTextures.enemyClericRunDown;
				unit.runUp = GameTextures.enemyClericRunUp;
				unit.runUpLeft = GameTextures.enemyClericRunUpLeft;
				unit.runDownLeft = GameTextures.enemyClericRunDownLeft;
				unit.runUpRight = GameTextures.enemyClericRunUpRight;
				unit.runDownRight = GameTextures.enemyClericRunDownRight;
				unit.attackFrames = 13;
				unit.attackLeft = GameTextures.enemyClericAttackLeft;
				unit.attackRight = GameTextures.enemyClericAttackRight;
				unit.attackDown = GameTextures.enemyClericAttackDown;
				unit.attackUp = GameTextures.enemyClericAttackUp;
				unit.attackUpLeft = GameTextures.enemyClericAttackUpLeft;
				unit.attackDownLeft = GameTextures.enemyClericAttackDownLeft;
				unit.attackUpRight = GameTextures.enemyClericAttackUpRight;
				unit.attackDownRight = GameTextures.enemyClericAttackDownRight;
				unit.flinchFrames = 9;
				unit.flinchLeft = GameTextures.enemyClericFlinchLeft;
				unit.flinchRight = GameTextures.enemyClericFlinchRight;
				unit.flinchDown = GameTextures.enemyClericFlinchDown;
				unit.flinchUp = GameTextures.enemyClericFlinchUp;
				unit.flinchUpLeft = GameTextures.enemyClericFlinchUpLeft;
				unit.flinchDownLeft = GameTextures.enemyClericFlinchDownLeft;
				unit.flinchUpRight = GameTextures.enemyClericFlinchUpRight;
				unit.flinchDownRight = GameTextures.enemyClericFlinchDownRight;
				unit.deadFrames = 13;
				unit.deadLeft = GameTextures.enemyClericDeadLeft;
				unit.deadRight = GameTextures.enemyClericDeadRight;
				unit.deadDown = GameTextures.enemyClericDeadDown;
				unit.deadUp = GameTextures.enemyClericDeadUp;
				unit.deadUpLeft = GameTextures.enemyClericDeadUpLeft;
				unit.deadDownLeft = GameTextures.enemyClericDeadDownLeft;
				unit.deadUpRight = GameTextures.enemyClericDeadUpRight;
				unit.deadDownRight = GameTextures.enemyClericDeadDownRight;
				unit.castFrames = 13;
				unit.castLeft = GameTextures.enemyClericCastLeft;
				unit.castRight = GameTextures.enemyClericCastRight;
				unit.castDown = GameTextures.enemyClericCastDown;
				unit.castUp = GameTextures.enemyClericCastUp;
				unit.castUpLeft = GameTextures.enemyClericCastUpLeft;
				unit.castDownLeft = GameTextures.enemyClericCastDownLeft;
				unit.castUpRight = GameTextures.enemyClericCastUpRight;
				unit.castDownRight = GameTextures.enemyClericCastDownRight;
				unit.setWidth(ArmyManager.unitSpriteWidth + 4);
				unit.setHeight(ArmyManager.unitSpriteHeight + 4);
				unit.health = 120;
				unit.maxHealth = 120;
				unit.isArcher = false;
				unit.isCleric = true;
			} else {
				unit.frameCount = 9;
				unit.idleUpLeft = GameTextures.enemySoldierIdleUpLeft;
				unit.idleDownLeft = GameTextures.enemySoldierIdleDownLeft;
				unit.idleUpRight = GameTextures.enemySoldierIdleUpRight;
				unit.idleDownRight = GameTextures.enemySoldierIdleDownRight;
				unit.idleLeft = GameTextures.enemySoldierIdleLeft;
				unit.idleRight = GameTextures.enemySoldierIdleRight;
				unit.idleDown = GameTextures.enemySoldierIdleDown;
				unit.idleUp = GameTextures.enemySoldierIdleUp;
				unit.walkFrames = 8;
				unit.walkLeft = GameTextures.enemySoldierWalkLeft;
				unit.walkRight = GameTextures.enemySoldierWalkRight;
				unit.walkDown = GameTextures.enemySoldierWalkDown;
				unit.walkUp = GameTextures.enemySoldierWalkUp;
				unit.walkUpLeft = GameTextures.enemySoldierWalkUpLeft;
				unit.walkDownLeft = GameTextures.enemySoldierWalkDownLeft;
				unit.walkUpRight = GameTextures.enemySoldierWalkUpRight;
				unit.walkDownRight = GameTextures.enemySoldierWalkDownRight;
				unit.runFrames = 8;
				unit.runLeft = GameTextures.enemySoldierRunLeft;
				unit.runRight = GameTextures.enemySoldierRunRight;
				unit.runDown = GameTextures.enemySoldierRunDown;
				unit.runUp = GameTextures.enemySoldierRunUp;
				unit.runUpLeft = GameTextures.enemySoldierRunUpLeft;
				unit.runDownLeft = GameTextures.enemySoldierRunDownLeft;
				unit.runUpRight = GameTextures.enemySoldierRunUpRight;
				unit.runDownRight = GameTextures.enemySoldierRunDownRight;
				unit.attackFrames = 13;
				if(MainActivity.faction == 2) {
					unit.attackFrames = 11;
					unit.controller.hitFrame = 8;
				}
				unit.attackLeft = GameTextures.enemySoldierAttackLeft;
				unit.attackRight = GameTextures.enemySoldierAttackRight;
				unit.attackDown = GameTextures.enemySoldierAttackDown;
				unit.attackUp = GameTextures.enemySoldierAttackUp;
				unit.attackUpLeft = GameTextures.enemySoldierAttackUpLeft;
				unit.attackDownLeft = GameTextures.enemySoldierAttackDownLeft;
				unit.attackUpRight = GameTextures.enemySoldierAttackUpRight;
				unit.attackDownRight = GameTextures.enemySoldierAttackDownRight;
				unit.flinchFrames = 9;
				if(MainActivity.faction == 1) {
					unit.flinchFrames = 7;
				}
				if(MainActivity.faction == 2) {
					unit.flinchFrames = 8;
				}
				unit.flinchLeft = GameTextures.enemySoldierFlinchLeft;
				unit.flinchRight = GameTextures.enemySoldierFlinchRight;
				unit.flinchDown = GameTextures.enemySoldierFlinchDown;
				unit.flinchUp = GameTextures.enemySoldierFlinchUp;
				unit.flinchUpLeft = GameTextures.enemySoldierFlinchUpLeft;
				unit.flinchDownLeft = GameTextures.enemySoldierFlinchDownLeft;
				unit.flinchUpRight = GameTextures.enemySoldierFlinchUpRight;
				unit.flinchDownRight = GameTextures.enemySoldierFlinchDownRight;
				unit.deadFrames = 9;
				if(MainActivity.faction == 1) {
					unit.deadFrames = 11;
				}
				if(MainActivity.faction == 2) {
					unit.deadFrames = 11;
				}
				if(MainActivity.faction == 3) {
					unit.deadFrames = 11;
				}
				unit.deadLeft = GameTextures.enemySoldierDeadLeft;
				unit.deadRight = GameTextures.enemySoldierDeadRight;
				unit.deadDown = GameTextures.enemySoldierDeadDown;
				unit.deadUp = GameTextures.enemySoldierDeadUp;
				unit.deadUpLeft = GameTextures.enemySoldierDeadUpLeft;
				unit.deadDownLeft = GameTextures.enemySoldierDeadDownLeft;
				unit.deadUpRight = GameTextures.enemySoldierDeadUpRight;
				unit.deadDownRight = GameTextures.enemySoldierDeadDownRight;
				unit.health = 100;
				unit.maxHealth = 100;
				unit.isArcher = false;
				unit.isCleric = false;
			}
			ArmyManager.enemySlotIds[slot] = unit.id;
			// Only opposing units get faction set to 1 here.
			unit.faction = 1;
			unit.initSprite();
			unit.gridX = spawn.col; unit.gridY = spawn.row;
			unit.speed = 5;
			unit.controller.minDamage = 4;
			unit.controller.damageRange = 8;
			ArmyManager.enemyUnits[slot] = unit;
			// Formation changes opposing health by -30 or +20, as in recruitUnits.
			if(MainActivity.formation == 0) {
				ArmyManager.enemyUnits[slot].health -= 30;
				ArmyManager.enemyUnits[slot].maxHealth -= 30;
			} else if(MainActivity.formation == 2) {
				ArmyManager.enemyUnits[slot].health += 20;
				ArmyManager.enemyUnits[slot].maxHealth += 20;
			}
		}
		// The last three units of each side start as reserves
		int reserveStart = ArmyManager.maxUnits - 3;
		// The counts are set to maxUnits so the two loops also cover the reserve slots, then cut
		// back to maxUnits - 3 below.
		ArmyManager.playerUnitCount = ArmyManager.maxUnits;
		ArmyManager.enemyUnitCount = ArmyManager.maxUnits;
		for(int slot = 0; slot < ArmyManager.enemyUnitCount; slot++) {
			Unit unit = SpritePool.get(ArmyManager.enemySlotIds[slot]);
			// Base tint is red (1, 0, 0) for opposing units and (0, 1, 1) for player units. Both
			// sides go on layer 3 and into OverlayManager.
			unit.baseRed = 1.0f;
			unit.baseGreen = 0.0f;
			unit.baseBlue = 0.0f;
			unit.layer = 3;
			unit.bB = 0.8f;
			OverlayManager.addSprite(unit, true, true, false);
			// Reserve slots, 32 to 34, also get l().
			if(slot >= reserveStart) {
				unit.l();
			}
		}
		for(int slot = 0; slot < ArmyManager.playerUnitCount; slot++) {
			Unit unit = SpritePool.get(ArmyManager.playerSlotIds[slot]);
			unit.baseRed = 0.0f;
			unit.baseGreen = 1.0f;
			unit.baseBlue = 1.0f;
			unit.layer = 3;
			unit.bB = 0.8f;
			OverlayManager.addSprite(unit, true, true, false);
			if(slot >= reserveStart) {
				unit.l();
			}
		}
		ArmyManager.playerUnitCount = ArmyManager.maxUnits - 3;
		ArmyManager.enemyUnitCount = ArmyManager.maxUnits - 3;
		// Both markers are sized from their textures, start hidden and are added to the scene.
		// commandSelection shows the destination marker, and updateBattle fades each marker while
		// its fading flag is set.
		ArmyManager.selectionMarker = new IconSprite(GameTextures.selectionMarker.f(), GameTextures.selectionMarker.g());
		ArmyManager.selectionMarker.setTexture(GameTextures.selectionMarker);
		ArmyManager.selectionMarker.bB = 0.4f;
		ArmyManager.selectionMarker.hide();
		this.scene.addSprite(3, ArmyManager.selectionMarker);
		ArmyManager.destinationMarker = new IconSprite(GameTextures.destinationMarker.f(), GameTextures.destinationMarker.g());
		ArmyManager.destinationMarker.a(GameTextures.destinationMarker);
		ArmyManager.destinationMarker.bB = 0.5f;
		ArmyManager.destinationMarker.hide();
		this.scene.addSprite(3, ArmyManager.destinationMarker);
	}

}
