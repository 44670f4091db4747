/*
 * Runs one unit's behaviour each frame as a small state machine: -1 before the first setState, 0
 * idle, 1 moving, 2 fighting, 3 dying and 4 casting a heal. update dispatches on state and calls
 * the try* helpers to approach the current target, reserve castle or tower slots, find heal
 * targets and plan detours around obstacle tiles. setState applies the side effects of each
 * transition, such as attacker counts, slot release, running sound and death bookkeeping. moveTo
 * and moveAlongPath set a unit-length velocity and a waypoint and enter state 1, where update
 * advances the unit until it is within 36 of that waypoint. Static fields shared by every
 * controller cap how many running-sound loops play at once and space out castle and tower alerts.
 */
package com.a.a.unitai;

import com.android.storm.GameScene;
import com.android.storm.MainActivity;
import com.game.core.army.ArmyManager;
import com.game.core.audio.SoundClip;
import com.game.core.sprite.SpawnPoint;
import com.game.core.difficulty.DifficultySettings;
import com.game.core.effects.EffectPool;
import com.game.core.effects.HitEffectPool;
import com.game.core.enemy.EnemyList;
import com.a.a.hud.FollowSprite;
import com.a.a.hud.HudScreen;
import com.a.a.hud.OverlayManager;
import com.game.core.map.GameConfig;
import com.game.core.map.Tile;
import com.game.core.path.graph.MovementPath;
import com.ixlalia.TerritoryControl;
import com.game.sound.SoundBank;
import com.game.core.control.Controller;
import com.veltatec.VeltaTec;
import com.game.core.units.SpritePool;
import com.game.core.units.Unit;
import com.game.core.math.MathUtil;
import com.game.core.view.ViewState;
import com.stickycoding.rokon.n;

public final class ArmyController {
	private static String soldierVeteranMessage =
			"One of your soldiers is now battle hardened!";
	private static String archerVeteranMessage =
			"One of your achers is now battle hardened!";
	private static String castleUnderAttackMessage =
			"Your castle is under attack!";
	/**
	 * Time of the last castle alert. Being static, the 30000 ms gap between castle messages holds
	 * across all attacking units, and the time only advances when GameScene.showMessage returns
	 * true.
	 */
	private static long lastCastleAlertTime = 0L;
	/**
	 * At most this many running loops play at once across all units. activeRunLoops is the
	 * shared tally and is floored at 0 on every decrement.
	 */
	private static int maxRunLoops = 2;
	private static String towerUnderAttackMessage =
			"One of your archer towers is under attack!";
	private static long lastTowerAlertTime = 0L;
	/**
	 * Running-sound loops now playing across all controllers. It rises only when play returns a
	 * clip, and the constructor sets it back to 0 for every new controller.
	 */
	private static int activeRunLoops = 0;
	/**
	 * waitStartTime and waitDuration time the pause between attacks in state 2. In state 3
	 * waitStartTime is the start of the 60000 ms corpse delay.
	 */
	public long waitStartTime;
	/**
	 * Approach offset from the target, rolled once per target by tryAttackTarget. Other attackers
	 * read it through target.controller, and state 1 zeroes it when melee reach is made.
	 */
	private int offsetX;
	private int offsetY;
	private long waitDuration;
	private Unit unit = null;
	/**
	 * -1 until the first setState, then 0 idle, 1 moving, 2 attacking (melee, or shooting for
	 * archers), 3 dying or dead, 4 casting a heal. setState acts only when the value changes.
	 */
	public int state = -1;
	public long lastActionTime = 0L;
	private long idleRandom = 0L;
	/**
	 * SpritePool index of the unit being fought, or -1. Whenever a target is lost, left for a
	 * sidestep or dropped in moveNearby, it goes back to -1 together with targetPass,
	 * targetDistance, offsetRolled and lockedTargetIndex.
	 */
	public int targetIndex = -1;
	public int targetPass = -1;
	public float targetDistance = 4096.0F;
	/**
	 * Bounds for the approach roll: nextInt(70) raised to 40 gives 40 to 69 px per axis. Against
	 * an archer target both bounds become 20, so each axis is exactly 20 before its sign is drawn.
	 */
	private int minApproachOffset = 40;
	private int maxApproachOffset = 70;
	/**
	 * True once the offset for the current target is rolled. It stays true until the target is
	 * dropped, or until a queued detour forces a re-roll.
	 */
	public boolean offsetRolled = false;
	public int lockedTargetIndex = -1;
	public int meleeAttackerCount = 0;
	/**
	 * Number of units in state 2 that target this one. setState raises it when an attacker enters
	 * state 2 with a target. Each loss, sidestep, moveNearby or attacker death lowers it, and the
	 * lowering is skipped at 0.
	 */
	private int attackersCount = 0;
	/**
	 * Time of the last full tryAttackTarget pass. Calls within 1000 ms of it return false at once,
	 * so the approach point is recomputed at most once a second.
	 */
	private long lastRetargetTime = 0L;
	public int nearbyEnemyCount = 0;
	/**
	 * sidestepScheduled, engageTime and sidestepDelay arm the circling move in state 2. They are
	 * set when the unit enters state 2 with a unit target, with a delay of 3 to 8 s.
	 */
	private boolean sidestepScheduled = false;
	private long engageTime = 0L;
	private long sidestepDelay = 0L;
	/**
	 * Grid route followed in state 1 when non-null. pathStep indexes its nodes and moves by +1
	 * when pathDirection is 0, otherwise by -1. When the unit enters cell (targetGridX,
	 * targetGridY), the route ends and the unit heads for (destX, destY).
	 */
	public MovementPath movementPath = null;
	public int targetGridX = -1;
	public int targetGridY = -1;
	public int pathStep = -1;
	public int destX = -1;
	public int destY = -1;
	public int pathDirection = 0;
	public boolean isVeteran = false;
	private boolean veteranMessageShown = false;
	/** Type of the map spot (SpawnPoint.type) the unit stands on, or -1. */
	public int spotType = -1;
	public boolean canAttackCastle = false;
	public boolean isMovingToCastle = false;
	public boolean isAttackingCastle = false;
	/**
	 * Slot reserved on the castle ring, freed when the unit leaves state 2 or when the castle
	 * attack ends inside state 2.
	 */
	public int castleSlotIndex = -1;
	public boolean canAttackTower = false;
	public boolean isMovingToTower = false;
	public boolean isAttackingTower = false;
	/**
	 * Index into the enemy or player tower array, picked by faction and, for faction 3, by
	 * attacksPlayerTowers. -1 means no tower, and tryAssignTowerSlot then refuses.
	 */
	public int targetTowerIndex = -1;
	/** Tile distance to the nearest tower found this frame; 32 when none. */
	public int towerDistX = 32;
	public int towerDistY = 32;
	public boolean fortified = false;
	public boolean attacksPlayerTowers = false;
	public int towerSlotIndex = -1;
	private long idleInterval = 0L;
	/**
	 * Last chosen direction: 0 left, 1 right, 2 up, 3 down, 4 up-left, 5 down-left, 6 up-right, 7
	 * down-right, -1 none. setState turns it back into an idle pose, and a change of value
	 * restarts the walk, run, cast or attack animation.
	 */
	public int facingIndex = -1;
	/**
	 * Unit-length direction set by moveTo and moveAlongPath. Each frame of state 1 adds it times
	 * frameDelta times the chosen speed, and the walk and run tables read velY to grade the
	 * direction.
	 */
	private float velX = 0.0F;
	private float velY = 0.0F;
	/**
	 * Current waypoint. In state 1 the unit counts as arrived once the sum of its absolute
	 * differences from this point drops below 36.
	 */
	private int goalX = 0;
	private int goalY = 0;
	/**
	 * Set by chooseRunAnimation and cleared on entering state 1. It also decides whether runPitch
	 * or walkPitch is applied to the running loop.
	 */
	public boolean isRunning = false;
	/**
	 * Scratch ring of 16 (x, y) pairs around a tile centre, rebuilt on every tryPlanDetour pass.
	 * Pair k sits at indices 2k and 2k+1.
	 */
	private int[] ringPoints = new int[32];
	/**
	 * pathPoints holds queued detour waypoints as (x, y) pairs. pathLength counts them and
	 * pathCursor is the next one to send. pathLength drops to 0 once the cursor reaches it, and
	 * tryPlanDetour fills at most 9 of the 16 pairs.
	 */
	public int pathLength = 0;
	private int pathCursor = 0;
	private int[] pathPoints = new int[32];
	/**
	 * Running-sound clip owned by this controller, or null. A non-null clip accounts for one in
	 * activeRunLoops, so each place that stops it also lowers the tally, never below 0.
	 */
	public SoundClip runLoop = null;
	/**
	 * runPitch is applied while isRunning, walkPitch otherwise. runPitchSet records which one was
	 * applied last, so setPitch is only called on a change.
	 */
	private float runPitch = 1.0F;
	private float walkPitch = 0.8F;
	private float runLoopVolume = 0.0F;
	private boolean runPitchSet = false;
	/**
	 * runLoopPending, runLoopStartTime and runLoopDelay hold back the first attempt to start
	 * runLoop by 0 to 1499 ms after entering state 1.
	 */
	private boolean runLoopPending = false;
	private long runLoopStartTime = 0L;
	private long runLoopDelay = 0L;
	public int attackFrame = 0;
	public int idleFrame = 0;
	/**
	 * True during the pause between swings or shots. In state 3 it marks that the corpse delay has
	 * not yet run out.
	 */
	public boolean isWaiting = false;
	/**
	 * Melee swings resolve on frame hitFrame, and arrows leave on shotFrame. attackTriggered
	 * limits each to once per animation until the pause that follows resets it.
	 */
	public int hitFrame = 10;
	private boolean attackTriggered = false;
	/**
	 * Set on a unit that is hit while fighting. A staggered unit skips its own hit or shot and
	 * takes no melee damage. The flag clears when its animation ends.
	 */
	public boolean isStaggered = false;
	private boolean sfxPlayed = false;
	/**
	 * Damage roll bounds: nextInt(damageRange) gives 0 to damageRange-1, and lower values are
	 * raised to minDamage. With minDamage 2 and damageRange 5 the roll is 2, 2, 2, 3 or 4.
	 */
	public int minDamage = 0;
	public int damageRange = 0;
	public boolean impactSoundEnabled = true;
	private int shotFrame = 8;
	private long lastFadeTime = 0L;
	/**
	 * Position of the last unit that landed a melee hit on this one. The attacker writes it so
	 * that playHitAnimation can turn toward it.
	 */
	public float attackerX = 0.0F;
	public float attackerY = 0.0F;
	/**
	 * Heal cooldown is (minCooldown + nextInt(cooldownRange)) seconds, 10 to 19 s with these
	 * values. healAmount is added to the target on each cast.
	 */
	private int minCooldown = 10;
	private int cooldownRange = 10;
	private int healAmount = 6;
	private long nextHealDelay = 0L;
	private long lastHealTime = 0L;
	/**
	 * healTarget is the unit whose health changes. healTargetId looks it up again at frame 9 to
	 * check whether it has died. Both are set together when a cast starts.
	 */
	private Unit healTarget = null;
	private float targetCenterX = 0.0F;
	private float targetCenterY = 0.0F;
	private float targetWidth = 0.0F;
	private float targetHeight = 0.0F;
	private boolean healApplied = false;
	private boolean castSoundPlayed = false;
	private int healTargetId = -1;
	/** Flags other classes clear when they recruit, restore or regroup a unit. */
	public boolean holdPosition, assisting, stuck, waiting, blockedX, blockedY, enabled = true, holding, rushing;
	public int assistIndex = -1, assistSide = -1;
	/** A busy unit does not turn to answer an arrow. */
	public boolean busy;

	/**
	 * Binds the controller to its unit and leaves state at -1, so the first setState takes the
	 * initial branch. It also zeroes the static run-loop tally that every controller shares.
	 */
	public ArmyController(Unit owner) {
		unit = owner;
		state = -1;
		activeRunLoops = 0;
	}

	/**
	 * Picks one of eight walk animations from the signs of dx and dy and the size of velY, the
	 * normalised vertical component: below 0.33 horizontal, below 0.66 diagonal, otherwise
	 * vertical. Moving from (100,100) to (400,500) gives velY 0.8, so walkDown and facing 3. A
	 * unit with a target, melee attackers or a graph route, or one already running, gets the run
	 * animation instead.
	 */
	private void chooseWalkAnimation(float dx, float dy) {
		if (targetIndex == -1 && meleeAttackerCount <= 0 && movementPath == null && !isRunning) {
			if (isRunning) {
				facingIndex = -1;
				isRunning = false;
			}

			boolean goesLeft = dx < 0.0F;
			boolean goesUp = dy < 0.0F;
			n anim = null;
			int prevFacing = facingIndex;

			if (goesLeft) {
				if (goesUp) {
					if (-velY < 0.33F) {
						anim = unit.walkLeft;
						facingIndex = 0;
					} else if (-velY < 0.66F) {
						anim = unit.walkUpLeft;
						facingIndex = 4;
					} else {
						anim = unit.walkUp;
						facingIndex = 2;
					}
				} else if (velY < 0.33F) {
					anim = unit.walkLeft;
					facingIndex = 0;
				} else if (velY < 0.66F) {
					anim = unit.walkDownLeft;
					facingIndex = 5;
				} else {
					anim = unit.walkDown;
					facingIndex = 3;
				}
			} else if (goesUp) {
				if (-velY < 0.33F) {
					anim = unit.walkRight;
					facingIndex = 1;
				} else if (-velY < 0.66F) {
					anim = unit.walkUpRight;
					facingIndex = 6;
				} else {
					anim = unit.walkUp;
					facingIndex = 2;
				}
			} else if (velY < 0.33F) {
				anim = unit.walkRight;
				facingIndex = 1;
			} else if (velY < 0.66F) {
				anim = unit.walkDownRight;
				facingIndex = 7;
			} else {
				anim = unit.walkDown;
				facingIndex = 3;
			}

			// The animation restarts only when the facing changes or nothing is playing, so
			// calling this every frame does not reset the cycle. playFrames gets the last frame
			// index, hence walkFrames - 1.
			if (prevFacing != facingIndex || !unit.animating) {
				if (anim != null) {
					unit.playAnimation(anim);
				}
				unit.playFrames(unit.walkFrames - 1, unit.walkDuration, true);
			}
		} else {
			chooseRunAnimation(dx, dy);
		}

	}

	/**
	 * Same eight-way table as the walk version, but with run animations. Switching into run mode
	 * sets facingIndex to -1, so the comparison below fails once and the run animation starts even
	 * when the direction is unchanged.
	 */
	private void chooseRunAnimation(float dx, float dy) {
		boolean goesLeft = dx < 0.0F;
		boolean goesUp = dy < 0.0F;
		n anim = null;

		if (!isRunning) {
			facingIndex = -1;
			isRunning = true;
		}

		int prevFacing = facingIndex;

		if (goesLeft) {
			if (goesUp) {
				if (-velY < 0.33F) {
					anim = unit.runLeft;
					facingIndex = 0;
				} else if (-velY < 0.66F) {
					anim = unit.runUpLeft;
					facingIndex = 4;
				} else {
					anim = unit.runUp;
					facingIndex = 2;
				}
			} else if (velY < 0.33F) {
				anim = unit.runLeft;
				facingIndex = 0;
			} else if (velY < 0.66F) {
				anim = unit.runDownLeft;
				facingIndex = 5;
			} else {
				anim = unit.runDown;
				facingIndex = 3;
			}
		} else if (goesUp) {
			if (-velY < 0.33F) {
				anim = unit.runRight;
				facingIndex = 1;
			} else if (-velY < 0.66F) {
				anim = unit.runUpRight;
				facingIndex = 6;
			} else {
				anim = unit.runUp;
				facingIndex = 2;
			}
		} else if (velY < 0.33F) {
			anim = unit.runRight;
			facingIndex = 1;
		} else if (velY < 0.66F) {
			anim = unit.runDownRight;
			facingIndex = 7;
		} else {
			anim = unit.runDown;
			facingIndex = 3;
		}

		if (prevFacing != facingIndex || !unit.animating) {
			if (anim != null) {
				unit.playAnimation(anim);
			}
			unit.playFrames(unit.runFrames - 1, unit.runDuration, true);
		}

	}

	// Plans a detour along the ring of points around an obstacle tile so the
	// unit walks around it instead of through it.
	private boolean tryPlanDetour() {
		// Units heading for or attacking a castle or tower keep their slot route, so no detour is
		// planned for them.
		if (isMovingToCastle || isAttackingCastle) {
			return false;
		}
		if (isMovingToTower || isAttackingTower) {
			return false;
		}
		// Row-major index of the unit's cell. Values outside 0 to 76 plan nothing and return
		// false.
		int gridIndex = unit.gridX + unit.gridY * GameConfig.gridColumns;
		if (gridIndex < 0 || gridIndex >= 77) {
			return false;
		}
		Tile tile = (Tile) GameConfig.tiles.get(gridIndex);
		// Only buildable tiles get a detour. For any buildable tile the result is true, even when
		// the unit is outside the box and nothing is queued.
		if (tile.buildable) {
			// Cells are 800 wide and 480 high in the units of bI and bJ, matching the gridX = bI /
			// 800 update in state 1, so goalTileX and goalTileY name the goal's cell.
			int goalTileX = this.goalX / 800;
			int goalTileY = this.goalY / 480;
			int goalPosX = this.goalX;
			int goalPosY = this.goalY;
			float posX = unit.bI;
			float posY = unit.bJ;
			int tileOriginX = unit.gridX * 800;
			int tileOriginY = unit.gridY * 480;
			boolean insideBox = false;
			boolean fitsWidth;
			boolean fitsHeight;
			int xDiff;
			int yDiff;
			// A detour is planned only when the unit is inside a box whose exclusive bounds depend
			// on the slot size, measured from the cell origin. For a large slot, offset (300, 200)
			// is inside, since 200 < 300 < 540 and 100 < 200 < 310. Offset (100, 200) is outside,
			// so the method returns true with nothing queued.
			if (tile.isLargeSlot) {
				xDiff = (int) posX - tileOriginX;
				if (xDiff > 200 && xDiff < 540) {
					fitsWidth = true;
				} else {
					fitsWidth = false;
				}

				yDiff = (int) posY - tileOriginY;
				if (yDiff > 100 && yDiff < 310) {
					fitsHeight = true;
				} else {
					fitsHeight = false;
				}
				if (fitsWidth && fitsHeight) {
					insideBox = true;
				}

			} else if (tile.isMediumSlot) {
				xDiff = (int) posX - tileOriginX;
				if (xDiff > 250 && xDiff < 500) {
					fitsWidth = true;
				} else {
					fitsWidth = false;
				}
				yDiff = (int) posY - tileOriginY;
				if (yDiff > 100 && yDiff < 310) {
					fitsHeight = true;
				} else {
					fitsHeight = false;
				}
				if (fitsWidth && fitsHeight) {
					insideBox = true;
				}
			} else if (tile.isSmallSlot) {
				xDiff = (int) posX - tileOriginX;
				if (xDiff > 150 && xDiff < 600) {
					fitsWidth = true;
				} else {
					fitsWidth = false;
				}
				yDiff = (int) posY - tileOriginY;
				if (yDiff > 80 && yDiff < 330) {
					fitsHeight = true;
				} else {
					fitsHeight = false;
				}
				if (fitsWidth && fitsHeight) {
					insideBox = true;
				}
			} else {
				xDiff = (int) posX - tileOriginX;
				if (xDiff > 170 && xDiff < 560) {
					fitsWidth = true;
				} else {
					fitsWidth = false;
				}
				yDiff = (int) posY - tileOriginY;
				if (yDiff > 90 && yDiff < 310) {
					fitsHeight = true;
				} else {
					fitsHeight = false;
				}
				if (fitsWidth && fitsHeight) {
					insideBox = true;
				}
			}
			if (!insideBox) {
				return true;
			}
			// Ring around the cell centre: pairs 0 to 4 run along the row above, 4 to 8 down the
			// +x column, 8 to 12 back along the row below, and 12 to 16 up the -x column.
			// Consecutive indices are neighbours, and 15 wraps to 0.
			int centerX = tileOriginX + 400;
			int centerY = tileOriginY + 240;
			if (tile.isLargeSlot) {
				ringPoints[0] = centerX - 200;
				ringPoints[1] = centerY - 150;
				ringPoints[2] = centerX - 30;
				ringPoints[3] = centerY - 150;
				ringPoints[4] = centerX;
				ringPoints[5] = centerY - 150;
				ringPoints[6] = centerX + 30;
				ringPoints[7] = centerY - 150;
				ringPoints[8] = centerX + 200;
				ringPoints[9] = centerY - 150;
				ringPoints[10] = centerX + 200;
				ringPoints[11] = centerY - 60;
				ringPoints[12] = centerX + 200;
				ringPoints[13] = centerY;
				ringPoints[14] = centerX + 200;
				ringPoints[15] = centerY + 60;
				ringPoints[16] = centerX + 200;
				ringPoints[17] = centerY + 150;
				ringPoints[18] = centerX + 30;
				ringPoints[19] = centerY + 150;
				ringPoints[20] = centerX;
				ringPoints[21] = centerY + 150;
				ringPoints[22] = centerX - 30;
				ringPoints[23] = centerY + 150;
				ringPoints[24] = centerX - 200;
				ringPoints[25] = centerY + 150;
				ringPoints[26] = centerX - 200;
				ringPoints[27] = centerY + 60;
				ringPoints[28] = centerX - 200;
				ringPoints[29] = centerY;
				ringPoints[30] = centerX - 200;
				ringPoints[31] = centerY - 60;
			} else if (tile.isMediumSlot) {
				ringPoints[0] = centerX - 170;
				ringPoints[1] = centerY - 140;
				ringPoints[2] = centerX - 0;
				ringPoints[3] = centerY - 140;
				ringPoints[4] = centerX;
				ringPoints[5] = centerY - 140;
				ringPoints[6] = centerX + 0;
				ringPoints[7] = centerY - 140;
				ringPoints[8] = centerX + 170;
				ringPoints[9] = centerY - 140;
				ringPoints[10] = centerX + 170;
				ringPoints[11] = centerY - 50;
				ringPoints[12] = centerX + 190;
				ringPoints[13] = centerY;
				ringPoints[14] = centerX + 170;
				ringPoints[15] = centerY + 50;
				ringPoints[16] = centerX + 170;
				ringPoints[17] = centerY + 140;
				ringPoints[18] = centerX + 0;
				ringPoints[19] = centerY + 140;
				ringPoints[20] = centerX;
				ringPoints[21] = centerY + 140;
				ringPoints[22] = centerX - 0;
				ringPoints[23] = centerY + 140;
				ringPoints[24] = centerX - 170;
				ringPoints[25] = centerY + 140;
				ringPoints[26] = centerX - 170;
				ringPoints[27] = centerY + 50;
				ringPoints[28] = centerX - 170;
				ringPoints[29] = centerY;
				ringPoints[30] = centerX - 170;
				ringPoints[31] = centerY - 50;
			} else if (tile.isSmallSlot) {
				ringPoints[0] = centerX - 270;
				ringPoints[1] = centerY - 200;
				ringPoints[2] = centerX - 100;
				ringPoints[3] = centerY - 200;
				ringPoints[4] = centerX;
				ringPoints[5] = centerY - 200;
				ringPoints[6] = centerX + 100;
				ringPoints[7] = centerY - 200;
				ringPoints[8] = centerX + 270;
				ringPoints[9] = centerY - 200;
				ringPoints[10] = centerX + 270;
				ringPoints[11] = centerY - 70;
				ringPoints[12] = centerX + 270;
				ringPoints[13] = centerY;
				ringPoints[14] = centerX + 270;
				ringPoints[15] = centerY + 70;
				ringPoints[16] = centerX + 270;
				ringPoints[17] = centerY + 170;
				ringPoints[18] = centerX + 100;
				ringPoints[19] = centerY + 170;
				ringPoints[20] = centerX;
				ringPoints[21] = centerY + 170;
				ringPoints[22] = centerX - 100;
				ringPoints[23] = centerY + 170;
				ringPoints[24] = centerX - 270;
				ringPoints[25] = centerY + 200;
				ringPoints[26] = centerX - 270;
				ringPoints[27] = centerY + 70;
				ringPoints[28] = centerX - 270;
				ringPoints[29] = centerY;
				ringPoints[30] = centerX - 270;
				ringPoints[31] = centerY - 70;
			} else {
				ringPoints[0] = centerX - 240;
				ringPoints[1] = centerY - 140;
				ringPoints[2] = centerX - 70;
				ringPoints[3] = centerY - 140;
				ringPoints[4] = centerX;
				ringPoints[5] = centerY - 140;
				ringPoints[6] = centerX + 70;
				ringPoints[7] = centerY - 140;
				ringPoints[8] = centerX + 240;
				ringPoints[9] = centerY - 140;
				ringPoints[10] = centerX + 240;
				ringPoints[11] = centerY - 50;
				ringPoints[12] = centerX + 240;
				ringPoints[13] = centerY;
				ringPoints[14] = centerX + 240;
				ringPoints[15] = centerY + 50;
				ringPoints[16] = centerX + 240;
				ringPoints[17] = centerY + 140;
				ringPoints[18] = centerX + 70;
				ringPoints[19] = centerY + 140;
				ringPoints[20] = centerX;
				ringPoints[21] = centerY + 140;
				ringPoints[22] = centerX - 70;
				ringPoints[23] = centerY + 140;
				ringPoints[24] = centerX - 240;
				ringPoints[25] = centerY + 140;
				ringPoints[26] = centerX - 240;
				ringPoints[27] = centerY + 50;
				ringPoints[28] = centerX - 240;
				ringPoints[29] = centerY;
				ringPoints[30] = centerX - 240;
				ringPoints[31] = centerY - 50;
			}
			// Finds the ring pair nearest the unit by Manhattan distance. Only pairs closer than
			// 4096 qualify; if none does, the index stays -1 and the method ends with true and no
			// route.
			int minDist = 4096;
			int slotDist = 0;
			int nearestSlot = -1;
			for (int i = 0; i < 16; ++i) {
				int deltaX = (int) unit.bI - ringPoints[slotDist];
				int deltaY = (int) unit.bJ - ringPoints[slotDist + 1];
				if (deltaX < 0) {
					deltaX = -deltaX;
				}
				if (deltaY < 0) {
					deltaY = -deltaY;
				}
				int dist = deltaX + deltaY;
				if (dist < minDist) {
					minDist = dist;
					nearestSlot = i;
				}
				slotDist += 2;
			}
			// Same search for the pair nearest the goal, reusing minDist and slotDist.
			minDist = 4096;
			slotDist = 0;
			int nearestSlotB = -1;
			for (int i = 0; i < 16; ++i) {
				int deltaX = goalPosX - ringPoints[slotDist];
				int deltaY = goalPosY - ringPoints[slotDist + 1];
				if (deltaX < 0) {
					deltaX = -deltaX;
				}
				if (deltaY < 0) {
					deltaY = -deltaY;
				}
				int dist = deltaX + deltaY;
				if (dist < minDist) {
					minDist = dist;
					nearestSlotB = i;
				}
				slotDist += 2;
			}
			if (nearestSlot == -1 || nearestSlotB == -1) {
				return true;
			}
			// Adjacent or equal indices queue no intermediate pairs. Otherwise the first loop
			// counts pairs passed going up from nearestSlot into counterSteps, and the second
			// counts pairs passed going down into clockwiseSteps. The smaller count wins, and a
			// tie goes up. From 2 to 14, going up passes 11 pairs and going down passes 3 (1, 0,
			// 15), so clockwise becomes true and the route walks down.
			int indexGap = nearestSlot - nearestSlotB;
			if (indexGap < 0) {
				indexGap = -indexGap;
			}
			boolean clockwise = false;
			if (indexGap > 1) {
				int clockwiseSteps = 0;
				int checkSlot = nearestSlot + 1;
				if (checkSlot > 15) {
					checkSlot = 0;
				}
				int counterSlot = nearestSlot - 1;
				if (counterSlot < 0) {
					counterSlot = 15;
				}
				int counterSteps = 0;
				for (int i = 0; i < 16; ++i) {
					if (checkSlot == nearestSlotB) {
						break;
					}
					++counterSteps;
					++checkSlot;
					if (checkSlot > 15) {
						checkSlot = 0;
					}
				}
				for (int i = 0; i < 16; ++i) {
					if (counterSlot == nearestSlotB) {
						break;
					}
					++clockwiseSteps;
					--counterSlot;
					if (counterSlot < 0) {
						counterSlot = 15;
					}
				}
				if (clockwiseSteps < counterSteps) {
					clockwise = true;
				}
			}
			// The first waypoint is the unit's own nearest pair, sent straight to setDestination.
			// Each axis gets a jitter of 15 to 34 whose sign is flipped by a separate 50 percent
			// draw. The pairs queued below follow it from pathPoints.
			int baseIndex = nearestSlot * 2;
			int startX = ringPoints[baseIndex];
			int startY = ringPoints[baseIndex + 1];
			int offsetX = GameScene.random.nextInt(35);
			if (offsetX < 15) {
				offsetX = 15;
			}
			if (GameScene.random.nextInt(100) < 50) {
				offsetX = -offsetX;
			}
			int offsetY = GameScene.random.nextInt(35);
			if (offsetY < 15) {
				offsetY = 15;
			}
			if (GameScene.random.nextInt(100) < 50) {
				offsetY = -offsetY;
			}
			startX += offsetX;
			startY += offsetY;
			unit.setDestination(startX, startY);
			pathLength = 0;
			pathCursor = 0;
			// Queues the pairs strictly between the two nearest ones, walking in the chosen
			// direction. The shorter side has at most 7, so with the goal's pair and the goal
			// point no more than 9 of the 16 pathPoints pairs are used.
			if (indexGap > 1) {
				int currentSlot = nearestSlot + 1;
				if (currentSlot > 15) {
					currentSlot = 0;
				}
				if (clockwise) {
					currentSlot = nearestSlot - 1;
					if (currentSlot < 0) {
						currentSlot = 15;
					}
				}
				for (int i = 0; i < 16; ++i) {
					if (currentSlot == nearestSlotB) {
						break;
					}
					baseIndex = currentSlot * 2;
					pathPoints[pathLength * 2] = ringPoints[baseIndex];
					pathPoints[pathLength * 2 + 1] = ringPoints[baseIndex + 1];
					++pathLength;
					if (!clockwise) {
						++currentSlot;
						if (currentSlot > 15) {
							currentSlot = 0;
						}
					} else {
						--currentSlot;
						if (currentSlot < 0) {
							currentSlot = 15;
						}
					}
				}
			}
			// The goal's nearest pair gets its own jitter and is queued, unless it is the same
			// pair the unit started from.
			if (nearestSlot != nearestSlotB) {
				baseIndex = nearestSlotB * 2;
				int slotX = ringPoints[baseIndex];
				int slotY = ringPoints[baseIndex + 1];
				offsetX = GameScene.random.nextInt(35);
				if (offsetX < 15) {
					offsetX = 15;
				}
				if (GameScene.random.nextInt(100) < 50) {
					offsetX = -offsetX;
				}
				offsetY = GameScene.random.nextInt(35);
				if (offsetY < 15) {
					offsetY = 15;
				}
				if (GameScene.random.nextInt(100) < 50) {
					offsetY = -offsetY;
				}
				slotX += offsetX;
				slotY += offsetY;
				pathPoints[pathLength * 2] = slotX;
				pathPoints[pathLength * 2 + 1] = slotY;
				++pathLength;
			}
			// The goal itself is queued, with jitter, only when it lies in another cell. For a
			// goal in the same cell the route ends on the ring.
			if (goalTileX != unit.gridX || goalTileY != unit.gridY) {
				pathPoints[pathLength * 2] = goalPosX;
				pathPoints[pathLength * 2 + 1] = goalPosY;
				offsetX = GameScene.random.nextInt(35);
				if (offsetX < 15) {
					offsetX = 15;
				}
				if (GameScene.random.nextInt(100) < 50) {
					offsetX = -offsetX;
				}
				offsetY = GameScene.random.nextInt(35);
				if (offsetY < 15) {
					offsetY = 15;
				}
				if (GameScene.random.nextInt(100) < 50) {
					offsetY = -offsetY;
				}
				pathPoints[pathLength * 2] += offsetX;
				pathPoints[pathLength * 2 + 1] += offsetY;
				++pathLength;
			}
			return true;
		}
		return false;
	}

	/**
	 * Archer behaviour for state 2. A lost target, meaning dead, inactive or cleared, is released
	 * only once the current animation ends, and then the unit goes idle. Between shots the unit
	 * pauses for 2 to 3.999 s. When the pause ends, it steps aside if the target is within 60,
	 * otherwise it turns and starts the next shot.
	 */
	private void updateRangedAttack() {
		boolean targetLost = targetIndex == -1;
		Unit target;
		if (!targetLost && targetIndex != -1) {
			target = (Unit) SpritePool.sprites.get(targetIndex);
			// state 3 is dying, so a target playing its death animation already counts as lost.
			if (!target.active || target.controller.state == 3) {
				targetLost = true;
			}
		} else {
			target = null;
		}
		if (targetLost && !unit.animating) {
			// Returns this archer's share of the target's attackersCount, which setState raised on
			// entering state 2. The check keeps the count from going below 0.
			if (target != null && target.controller.attackersCount > 0) {
				target.controller.attackersCount--;
			}
			targetIndex = -1;
			targetPass = -1;
			targetDistance = 4096.0F;
			this.offsetRolled = false;
			lockedTargetIndex = -1;
			if (unit.faction == 0) {
				((FollowSprite) OverlayManager.sprites.get(unit.overlayIndex)).following = false;
			}
			setState(0);
		} else if (target != null) {
			if (isWaiting) {
				if (GameScene.currentTime - waitStartTime <= waitDuration) {
					return;
				}
				float dx = unit.bI - target.bI;
				float dy = unit.bJ - target.bJ;
				// If the target is closer than 60 when the pause ends, the archer repositions with
				// moveNearby and does not shoot this time.
				if (MathUtil.sqrt((int) (dx * dx + dy * dy)) < 60.0F) {
					isWaiting = false;
					moveNearby();
					return;
				}
				faceAndAttack();
				isWaiting = false;
			}
			// The shot fires once per attack animation, on frame shotFrame. attackTriggered stops
			// it repeating while unit.bD stays on that frame.
			if (unit.animating && !isStaggered && unit.bD == shotFrame && !attackTriggered) {
				attackTriggered = true;
				if (!sfxPlayed && !targetLost && unit.bF && MainActivity.soundEnabled
						&& !GameScene.gameOver) {
					SoundBank.bowSound.play(2, 0.2F);
				}
				// Hit chance starts at 50. A player target subtracts playerEvasion; otherwise a
				// faction 1 shooter's target subtracts enemyEvasion. A veteran target also
				// subtracts veteranEvasion, and the shooter's side adds its accuracy, with
				// veterans adding veteranAccuracy as well.
				int hitChance = 50;
				if (target.faction == 0) {
					hitChance = 50 - Controller.playerEvasion;
				} else if (unit.faction == 1) {
					hitChance = 50 - Controller.enemyEvasion;
				}
				if (target.controller.isVeteran) {
					hitChance -= Controller.veteranEvasion;
				}
				if (unit.faction == 0) {
					hitChance += Controller.playerAccuracy;
				} else if (unit.faction == 1) {
					hitChance += Controller.enemyAccuracy;
				}
				int finalChance = isVeteran ? hitChance + Controller.veteranAccuracy : hitChance;
				int baseDamage = unit.faction == 0 ? Controller.playerDamage
						: unit.faction == 1 ? Controller.enemyDamage : 0;
				int bonusDamage = isVeteran ? Controller.veteranDamage : baseDamage;
				int roll = GameScene.random.nextInt(damageRange);
				// The roll is 0 to damageRange-1, raised to at least minDamage.
				int damage = bonusDamage + (roll < minDamage ? minDamage : roll);
				// Arrow damage is capped at 3, or at 4 for a veteran shooter. A total of 5 becomes
				// 3 for an ordinary archer.
				if (damage > 3) {
					if (unit.controller.isVeteran) {
						damage = 4;
					} else {
						damage = 3;
					}
				}
				// Below a third of max hp the archer shoots one point weaker, never below 0. With
				// maxHealth 100 that starts at 33 hp.
				int weakThreshold = unit.maxHealth / 3;
				if (unit.health <= weakThreshold) {
					damage--;
					if (damage < 0) {
						damage = 0;
					}
				}
				float startX = unit.h() / 2.0F + unit.bI;
				float startY = unit.i() / 2.0F + unit.bJ;
				float endX = target.h() / 2.0F + target.bI;
				float endY = target.i() / 2.0F + target.bJ;
				MainActivity.arrows.launch(startX, startY, endX, endY, 0.6F, target, finalChance, damage,
						true, 24, 32, false, unit);
			} else if (!unit.animating) {
				isWaiting = true;
				waitStartTime = GameScene.currentTime;
				waitDuration = GameScene.random.nextInt(4000);
				if (waitDuration < 2000L) {
					waitDuration = 2000L;
				}
				boolean wasHit = isStaggered;
				attackTriggered = false;
				isStaggered = false;
				sfxPlayed = false;
				if (wasHit) {
					moveNearby();
				}
			}
		}
	}

	/**
	 * Sidestep of 50 to 74 px per axis, or 40 to 59 px for units on a spot. Only one axis can turn
	 * negative: X with 50 percent chance, otherwise Y with 25 percent.
	 */
	private void moveNearby() {
		int maxVal = 75;
		int minVal;
		if (spotType != -1) {
			minVal = 40;
			maxVal = 60;
		} else {
			minVal = 50;
		}
		int offsetX = GameScene.random.nextInt(maxVal);
		int offsetY = GameScene.random.nextInt(maxVal);
		if (offsetX < minVal) {
			offsetX = minVal;
		}
		if (offsetY < minVal) {
			offsetY = minVal;
		}
		if (GameScene.random.nextInt(100) < 50) {
			offsetX = -offsetX;
		} else if (GameScene.random.nextInt(100) < 50) {
			offsetY = -offsetY;
		}

		int pointX = (int) unit.bI + offsetX;
		int pointY = offsetY + (int) unit.bJ;

		// The point must lie strictly between 0 and 5120 on both axes and on a tile with
		// canDeploy; otherwise nothing changes and the unit keeps its target. From (1000, 500)
		// with offsets +60 and -55 the point is (1060, 445), which is tile 1 + 0 * gridColumns =
		// 1.
		boolean valid = pointX < 5120 && pointY < 5120 && pointX > 0 && pointY > 0;

		int tileIndex = pointX / 800 + pointY / 480 * GameConfig.gridColumns;
		Tile tile;
		if (tileIndex >= 0 && tileIndex < 77) {
			tile = (Tile) GameConfig.tiles.get(tileIndex);
		} else {
			tile = null;
		}
		// On success the target is released and its attackersCount lowered, then wandering and
		// forceIdle are set before the new destination.
		if (valid && tile != null && tile.canDeploy) {
			Unit current = null;
			if (targetIndex != -1) {
				current = (Unit) SpritePool.sprites.get(targetIndex);
			}
			if (current != null && current.controller.attackersCount > 0) {
				current.controller.attackersCount--;
			}
			targetIndex = -1;
			targetPass = -1;
			targetDistance = 4096.0F;
			offsetRolled = false;
			lockedTargetIndex = -1;
			unit.wandering = true;
			unit.forceIdle = true;
			unit.setDestination(pointX, pointY);
		}

	}

	/**
	 * Heal sequence for state 4. Frame 8 plays the cast sound and frame 9 applies the heal, each
	 * once per cast. tryFindHealTarget clears both flags when it starts a new cast, and the
	 * unit goes idle when the animation ends.
	 */
	private void updateHealCast() {
		// When the cast ends the unit goes idle. Castle flags are cleared here because setState
		// only handles castle slots when leaving state 2.
		if (!unit.animating) {
			if (isAttackingCastle) {
				isMovingToCastle = false;
				isAttackingCastle = false;
			}
			setState(0);
		} else if (unit.bD == 8 && !castSoundPlayed) {
			if (MainActivity.soundEnabled && unit.bF) {
				SoundBank.castHealSound.play(2, 0.08F);
			}
			castSoundPlayed = true;
		} else if (unit.bD == 9 && !healApplied) {
			// A cast with no target id, or whose target died after the cast began, still marks the
			// heal as applied, so frame 9 is not handled again.
			if (this.healTargetId == -1) {
				healApplied = true;
			} else {
				Unit target = SpritePool.get(this.healTargetId);
				if (target.controller.state == 3) {
					healApplied = true;
				} else {
					// The effect is placed at the target's current position plus half of the width
					// and height recorded when the cast began.
					this.targetCenterX = target.bI;
					this.targetCenterY = target.bJ;
					float cx = this.targetCenterX + this.targetWidth / 2.0F;
					float cy = this.targetCenterY + this.targetHeight / 2.0F;
					if (unit.faction == 0) {
						EffectPool.spawn(cx, cy, true);
					} else {
						EffectPool.spawn(cx, cy, false);
					}
					healTarget.health += this.healAmount;
					// Bar colours: red up to a third of max hp, yellow up to two thirds, green
					// above. With maxHealth 100, 33 hp is red and 50 hp is yellow.
					if (unit.faction == 0) {
						int oneThird = healTarget.maxHealth / 3;
						int twoThirds = oneThird + oneThird;
						if (healTarget.health <= oneThird) {
							healTarget.healthBar.setRed(1.0F);
							healTarget.healthBar.setGreen(0.0F);
							healTarget.healthBar.setBlue(0.0F);
						} else if (healTarget.health <= twoThirds) {
							healTarget.healthBar.setRed(1.0F);
							healTarget.healthBar.setGreen(1.0F);
							healTarget.healthBar.setBlue(0.0F);
						} else {
							healTarget.healthBar.setRed(0.0F);
							healTarget.healthBar.setGreen(1.0F);
							healTarget.healthBar.setBlue(0.0F);
						}
					}
					// Ordinary units are capped at their own maxHealth; heroes only at 400.
					if (healTarget.heroType == -1) {
						if (healTarget.health > healTarget.maxHealth) {
							healTarget.health = healTarget.maxHealth;
						}
					} else if (healTarget.health > 400) {
						healTarget.health = 400;
					}
					// Each player heal reports achievement 4 and counts towards repairCount.
					if (unit.faction == 0) {
						MainActivity.reportAchievement(4);
						Controller.repairCount++;
					}
					healApplied = true;
				}
			}
		}
	}

	// Healers look for the most wounded friendly unit nearby.
	private boolean tryFindHealTarget() {
		// The rescan waits out nextHealDelay, 10 to 19 s, counted from the last cast or from the
		// first setState.
		if (unit.isCleric && !unit.animating
				&& GameScene.currentTime - this.lastHealTime > this.nextHealDelay) {
			Unit[] candidates;
			if (unit.faction == 0) {
				candidates = ArmyManager.playerUnits;
			} else {
				candidates = ArmyManager.enemyUnits;
			}
			// Scans every unit of its own side and picks the active, living, non-healer unit
			// missing the most health within a Manhattan distance under 676. Ties keep the earlier
			// unit because the comparison is strict. A unit 300 right and 300 down (600 away) that
			// is missing 40 beats one missing 20.
			float ux = unit.bI;
			float uy = unit.bJ;
			int bestLost = 0;
			int count = candidates.length;
			Unit bestUnit = null;
			for (int i = 0; i < count; ++i) {
				Unit other = candidates[i];
				ArmyController otherController = other.controller;
				if (other.active && otherController.state != 3 && !other.isCleric
						&& other.health < other.maxHealth) {
					float dx = other.bI - ux;
					float dy = other.bJ - uy;
					if (dx < 0.0F) {
						dx = -dx;
					}
					if (dy < 0.0F) {
						dy = -dy;
					}
					if (dx + dy < 676.0F) {
						int lost = other.maxHealth - other.health;
						if (lost > bestLost) {
							bestLost = lost;
							bestUnit = other;
						}
					}
				}
			}
			// When a target is found, the per-cast flags are reset, the target data is stored for
			// updateHealCast, and the cast faces the target through the same eight-way ratio table
			// used for attacks.
			if (bestUnit != null) {
				healApplied = false;
				castSoundPlayed = false;
				this.healTarget = bestUnit;
				this.targetCenterX = bestUnit.bI;
				this.targetCenterY = bestUnit.bJ;
				this.targetWidth = bestUnit.getWidth();
				this.targetHeight = bestUnit.getHeight();
				healTargetId = bestUnit.id;
				float cx = this.targetCenterX;
				float cy = this.targetCenterY;
				float w = this.targetWidth;
				float h = this.targetHeight;
				float unitLeft = unit.bI - unit.h() / 2.0F;
				float unitTop = unit.bJ - unit.i() / 2.0F;
				float dx = cx - w / 2.0F - unitLeft;
				float dy = cy - h / 2.0F - unitTop;
				// ratio is the vertical share of the direction: under 0.33 in size faces sideways,
				// under 0.66 diagonally, otherwise straight up or down. With dx -100 and dy -50
				// the length is about 112 and the ratio about -0.45, so castUpLeft and facing 4.
				float ratio = dy / MathUtil.sqrt((int) (dx * dx + dy * dy));
				boolean goesLeft = dx < 0.0F;
				boolean goesUp = dy < 0.0F;
				n anim = null;
				if (goesLeft) {
					if (goesUp) {
						if (-ratio < 0.33F) {
							anim = unit.castLeft;
							facingIndex = 0;
						} else if (-ratio < 0.66F) {
							anim = unit.castUpLeft;
							facingIndex = 4;
						} else {
							anim = unit.castUp;
							facingIndex = 2;
						}

					} else if (ratio < 0.33F) {
						anim = unit.castLeft;
						facingIndex = 0;
					} else if (ratio < 0.66F) {
						anim = unit.castDownLeft;
						facingIndex = 5;
					} else {
						anim = unit.castDown;
						facingIndex = 3;
					}
				} else if (goesUp) {
					if (-ratio < 0.33F) {
						anim = unit.castRight;
						facingIndex = 1;
					} else if (-ratio < 0.66F) {
						anim = unit.castUpRight;
						facingIndex = 6;
					} else {
						anim = unit.castUp;
						facingIndex = 2;
					}

				} else if (ratio < 0.33F) {
					anim = unit.castRight;
					facingIndex = 1;
				} else if (ratio < 0.66F) {
					anim = unit.castDownRight;
					facingIndex = 7;
				} else {
					anim = unit.castDown;
					facingIndex = 3;
				}
				if (anim != null) {
					unit.playAnimation(anim);
				}
				int duration = unit.healDuration;
				// The cast plays once without looping, so updateHealCast returns the unit to idle
				// when it ends. The next scan waits 10 to 19 s from now.
				unit.a(unit.castFrames - 1, duration, false);
				setState(4);
				this.nextHealDelay = (this.minCooldown + GameScene.random.nextInt(this.cooldownRange)) * 1000;
				this.lastHealTime = GameScene.currentTime;
				return true;
			}
		}
		return false;
	}

	/**
	 * Recomputes the approach point to targetIndex at most once a second. It returns true for an
	 * archer locked on the target, which enters state 2 to shoot from where it stands, and for a
	 * target in the unit's own cell, where a direct move is issued. A target in another cell gets
	 * unit.moveTo and a false result, as does a call cut short by the one-second limit.
	 */
	private boolean tryAttackTarget() {
		if (targetIndex == -1) {
			return false;
		} else {
			// Having a target cancels a castle approach, even when this call is then cut short by
			// the one-second limit.
			isMovingToCastle = false;
			if (GameScene.currentTime - unit.controller.lastRetargetTime < 1000L) {
				return false;
			} else {
				unit.controller.lastRetargetTime = GameScene.currentTime;
				Unit target = (Unit) SpritePool.sprites.get(targetIndex);
				int targetX = (int) target.bI;
				int targetY = (int) target.bJ;

				int offX;
				int offY;
				// The offset is rolled once per target. x is nextInt(max) raised to min, so 40 to
				// 69. y is in effect the larger of its own draw and min. Each sign is then drawn
				// at 50 percent.
				if (!offsetRolled) {
					int offsetMax = maxApproachOffset;
					int offsetMin = minApproachOffset;
					if (target.isArcher) {
						offsetMin = 20;
						offsetMax = 20;
					}

					int offsetA = GameScene.random.nextInt(offsetMax);
					int offsetB = GameScene.random.nextInt(offsetMax);
					if (offsetA < offsetMin) {
						offsetA = offsetMin;
					}
					if (offsetB >= offsetMin) {
						offsetMin = offsetB;
					}
					int signedA = GameScene.random.nextInt(100) < 50 ? -offsetA : offsetA;
					int signedB = GameScene.random.nextInt(100) < 50 ? -offsetMin : offsetMin;

					this.offsetX = signedA;
					this.offsetY = signedB;

					// If the target has rolled an offset of its own and both are negative on an
					// axis, ours is flipped to positive on that axis.
					if (target.controller.offsetRolled) {
						if (offsetX < 0 && target.controller.offsetX < 0) {
							offsetX = -offsetX;
						}
						if (offsetY < 0 && target.controller.offsetY < 0) {
							offsetY = -offsetY;
						}
					}

					offX = targetX + offsetX;
					offY = targetY + offsetY;
					offsetRolled = true;
					lockedTargetIndex = targetIndex;
				} else {
					offX = targetX + offsetX;
					offY = targetY + offsetY;
				}
				// Archers skip the approach: an archer with a locked target goes to state 2 and
				// fires from where it stands.
				if (unit.isArcher && lockedTargetIndex != -1) {
					if (state != 2) {
						setState(2);
					}
					return true;
				} else if (unit.gridX != target.gridX || unit.gridY != target.gridY) {
					unit.moveTo(offX, offY, true);
					return false;
				} else {
					// While detour waypoints are still queued, no move is issued and the offset is
					// re-rolled on the next pass.
					if (pathLength == 0) {
						moveTo(offX, offY);
					} else {
						offsetRolled = false;
					}
					return true;
				}
			}
		}
	}

	/**
	 * Turns the unit toward its target, tower or cell centre and starts one non-looping attack
	 * animation. For two units the direction runs between positions shifted by half of h() and
	 * i(). When faction 3 is involved, half of getWidth and getHeight are used instead, with the
	 * faction 3 side counted as 64 by 64. A castle attack aims at the centre of the unit's own
	 * cell, and a tower attack at the tower position plus half of the tower size.
	 */
	private void faceAndAttack() {
		if (targetIndex != -1 || isAttackingCastle || isAttackingTower) {
			float targetX;
			float targetY;
			if (targetIndex != -1) {
				Unit targetUnit = (Unit) SpritePool.sprites.get(targetIndex);
				if (targetUnit.faction != 3 && unit.faction != 3) {
					float tLeft = targetUnit.bI - targetUnit.h() / 2.0F;
					float tTop = targetUnit.bJ - targetUnit.i() / 2.0F;
					float uLeft = unit.bI - unit.h() / 2.0F;
					float uTop = unit.bJ - unit.i() / 2.0F;
					targetX = tLeft - uLeft;
					targetY = tTop - uTop;
				} else {
					float uW = unit.getWidth();
					float uH = unit.getHeight();
					float tW = targetUnit.getWidth();
					float tH = targetUnit.getHeight();
					if (targetUnit.faction == 3) {
						tW = 64.0F;
						tH = 64.0F;
					} else {
						uH = 64.0F;
						uW = 64.0F;
					}
					float tLeft = targetUnit.bI - tW / 2.0F;
					float tTop = targetUnit.bJ - tH / 2.0F;
					float uLeft = unit.bI - uW / 2.0F;
					float uTop = unit.bJ - uH / 2.0F;
					targetX = tLeft - uLeft;
					targetY = tTop - uTop;
				}
			} else {
				float destX = unit.gridX * 800 + 400;
				float destY = unit.gridY * 480 + 240;
				if (isAttackingTower && targetTowerIndex != -1) {
					if (unit.faction == 0) {
						float towerX = VeltaTec.enemyTowers[targetTowerIndex].bI;
						float towerY = VeltaTec.enemyTowers[targetTowerIndex].bJ;
						destX = towerX + VeltaTec.towerWidth / 2;
						destY = towerY + VeltaTec.towerHeight / 2;
					} else if (unit.faction == 1) {
						float towerX = VeltaTec.playerTowers[targetTowerIndex].bI;
						float towerY = VeltaTec.playerTowers[targetTowerIndex].bJ;
						destX = towerX + VeltaTec.towerWidth / 2;
						destY = towerY + VeltaTec.towerHeight / 2;
					}
				}
				targetX = destX - unit.bI;
				targetY = destY - unit.bJ;
			}
			// Same grading as the walk table. A target at dx 40 and dy -30 gives a ratio of -0.6,
			// so attackUpRight and facing 6.
			float ratio = targetY / MathUtil.sqrt((int) (targetX * targetX + targetY * targetY));
			boolean goLeft = targetX < 0.0F;
			boolean goUp = targetY < 0.0F;
			n anim = null;
			if (goLeft) {
				if (goUp) {
					if (-ratio < 0.33F) {
						anim = unit.attackLeft;
						facingIndex = 0;
					} else if (-ratio < 0.66F) {
						anim = unit.attackUpLeft;
						facingIndex = 4;
					} else {
						anim = unit.attackUp;
						facingIndex = 2;
					}

				} else if (ratio < 0.33F) {
					anim = unit.attackLeft;
					facingIndex = 0;
				} else if (ratio < 0.66F) {
					anim = unit.attackDownLeft;
					facingIndex = 5;
				} else {
					anim = unit.attackDown;
					facingIndex = 3;
				}
			} else if (goUp) {
				if (-ratio < 0.33F) {
					anim = unit.attackRight;
					facingIndex = 1;
				} else if (-ratio < 0.66F) {
					anim = unit.attackUpRight;
					facingIndex = 6;
				} else {
					anim = unit.attackUp;
					facingIndex = 2;
				}

			} else if (ratio < 0.33F) {
				anim = unit.attackRight;
				facingIndex = 1;
			} else if (ratio < 0.66F) {
				anim = unit.attackDownRight;
				facingIndex = 7;
			} else {
				anim = unit.attackDown;
				facingIndex = 3;
			}
			if (anim != null) {
				unit.playAnimation(anim);
			}
			// For ordinary units the attack animation is shortened by attackSpeedBonus when their
			// side's attack-speed flag is set.
			int frames = unit.attackDuration;
			if (unit.heroType == -1) {
				if (Controller.playerAttackSpeedFlag && unit.faction == 0) {
					frames -= Controller.attackSpeedBonus;
				} else if (Controller.enemyAttackSpeedFlag && unit.faction == 1) {
					frames -= Controller.attackSpeedBonus;
				}
			}
			unit.playFrames(unit.attackFrames - 1, frames, false);
		}
	}

	/**
	 * Sends a unit with canAttackCastle to a free slot on the opposing castle: spawn point 3 for
	 * faction 0, spawn point 0 for faction 1. It refuses wandering units, units with a target,
	 * faction 3, and units already busy with the castle, a tower or a detour. A castle with no
	 * health left gets nobody.
	 */
	private boolean tryAssignCastleSlot() {
		if (unit.wandering || targetIndex != -1 || !canAttackCastle || unit.faction == 3) {
			return false;
		}
		if (isMovingToCastle || isAttackingCastle) {
			return false;
		}
		if (pathLength > 0) {
			return false;
		}
		if (isMovingToTower || isAttackingTower) {
			return false;
		}

		SpawnPoint castle = null;
		if (unit.faction == 0) {
			castle = (SpawnPoint) GameConfig.spawnPoints.get(3);
		} else if (unit.faction == 1) {
			castle = (SpawnPoint) GameConfig.spawnPoints.get(0);
		}
		if (castle.health > 0) {
			float ux = unit.bI;
			float uy = unit.bJ;
			float minDist = 4096.0F;
			int freeSlot = -1;
			// Nearest free slot of the 128 by Manhattan distance, strictly closer than 4096. Only
			// its group of 32 matters below.
			for (int i = 0; i < 128; ++i) {
				if (!castle.slotTaken[i]) {
					float dx = ux - castle.ringX[i];
					if (dx < 0.0F) {
						dx = -dx;
					}
					float dy = uy - castle.ringY[i];
					if (dy < 0.0F) {
						dy = -dy;
					}
					float dist = dx + dy;
					if (dist < minDist) {
						minDist = dist;
						freeSlot = i;
					}
				}
			}
			// Pick a random free slot on the same side of the building.
			if (freeSlot < 32) {
				// nextInt(31) gives offsets 0 to 30 within the group. A taken slot is advanced by
				// one and then scanned forward up to 32 times, wrapping inside the group. With 40
				// taken and 41 free, a draw of 40 in the 32 to 63 group lands on 41.
				freeSlot = GameScene.random.nextInt(31);
				if (castle.slotTaken[freeSlot]) {
					freeSlot++;
					for (int i = 0; i < 32 && castle.slotTaken[freeSlot]; i++) {
						if (++freeSlot >= 32) {
							freeSlot = 0;
						}
					}
				}
			} else if (freeSlot < 64) {
				freeSlot = GameScene.random.nextInt(31) + 32;
				if (freeSlot < 32) {
					freeSlot = 32;
				}
				if (castle.slotTaken[freeSlot]) {
					freeSlot++;
					for (int i = 0; i < 32 && castle.slotTaken[freeSlot]; i++) {
						if (++freeSlot >= 64) {
							freeSlot = 32;
						}
					}
				}
			} else if (freeSlot < 96) {
				freeSlot = GameScene.random.nextInt(31) + 64;
				if (freeSlot < 64) {
					freeSlot = 64;
				}
				if (castle.slotTaken[freeSlot]) {
					freeSlot++;
					for (int i = 0; i < 32 && castle.slotTaken[freeSlot]; i++) {
						if (++freeSlot >= 96) {
							freeSlot = 64;
						}
					}
				}
			} else if (freeSlot < 128) {
				freeSlot = GameScene.random.nextInt(31) + 96;
				if (freeSlot < 96) {
					freeSlot = 96;
				}
				if (castle.slotTaken[freeSlot]) {
					freeSlot++;
					for (int i = 0; i < 32 && castle.slotTaken[freeSlot]; i++) {
						if (++freeSlot >= 128) {
							freeSlot = 96;
						}
					}
				}
			}
			unit.setDestination(castle.ringX[freeSlot], castle.ringY[freeSlot]);
			isMovingToCastle = true;
			// The slot stays reserved until setState leaves state 2 with isAttackingCastle set, which
			// frees castle slot castleSlotIndex.
			castle.slotTaken[freeSlot] = true;
			castleSlotIndex = freeSlot;
			return true;
		}
		return false;
	}

	/**
	 * Sends an idle unit with canAttackTower to a slot around tower targetTowerIndex. Faction 0 goes to
	 * enemyTowers, faction 1 to playerTowers, and faction 3 to either, chosen by attacksPlayerTowers;
	 * faction 2 never goes. Healers, archers and wandering units are excluded, except wandering
	 * faction 1 units of squad 2.
	 */
	private boolean tryAssignTowerSlot() {
		if (targetIndex != -1) {
			return false;
		}
		if (!canAttackTower) {
			return false;
		}
		if (unit.wandering && !(unit.faction == 1 && unit.squadIndex == 2)) {
			return false;
		}
		if (unit.isCleric || unit.isArcher) {
			return false;
		}
		if (isMovingToTower || isAttackingTower) {
			return false;
		}
		if (pathLength > 0) {
			return false;
		}
		// targetTowerIndex must already be set, since this method only reserves a slot around that
		// tower.
		if (targetTowerIndex == -1) {
			return false;
		}
		if (isMovingToCastle || isAttackingCastle) {
			return false;
		}

		if (unit.faction == 2) {
			return false;
		} else {
			SpawnPoint tower = null;
			if (unit.faction != 3) {
				if (unit.faction != 0) {
					if (unit.faction == 1) {
						tower = VeltaTec.playerTowers[targetTowerIndex];
					}
				} else {
					tower = VeltaTec.enemyTowers[targetTowerIndex];
				}
			} else if (attacksPlayerTowers) {
				tower = VeltaTec.playerTowers[targetTowerIndex];
			} else {
				tower = VeltaTec.enemyTowers[targetTowerIndex];
			}
			// A tower at 0 health or below gets no new attackers.
			if (tower.health > 0) {
				float ux = unit.bI;
				float uy = unit.bJ;
				float minDist = 4096.0F;
				int freeSlot = -1;
				// Unlike the castle search, ties use <=, so among equally near free slots the
				// highest index decides the group.
				for (int i = 0; i < 128; ++i) {
					if (!tower.slotTaken[i]) {
						float dx = ux - tower.ringX[i];
						if (dx < 0.0F) {
							dx = -dx;
						}
						float dy = uy - tower.ringY[i];
						if (dy < 0.0F) {
							dy = -dy;
						}
						float dist = dx + dy;
						if (dist <= minDist) {
							minDist = dist;
							freeSlot = i;
						}
					}
				}
				if (freeSlot < 32) {
					freeSlot = GameScene.random.nextInt(31);
					if (tower.slotTaken[freeSlot]) {
						freeSlot++;
						for (int i = 0; i < 32 && tower.slotTaken[freeSlot]; i++) {
							if (++freeSlot >= 32) {
								freeSlot = 0;
							}
						}
					}
				} else if (freeSlot < 64) {
					freeSlot = GameScene.random.nextInt(31) + 32;
					if (freeSlot < 32) {
						freeSlot = 32;
					}
					if (tower.slotTaken[freeSlot]) {
						freeSlot++;
						for (int i = 0; i < 32 && tower.slotTaken[freeSlot]; i++) {
							if (++freeSlot >= 64) {
								freeSlot = 32;
							}
						}
					}
				} else if (freeSlot < 96) {
					freeSlot = GameScene.random.nextInt(31) + 64;
					if (freeSlot < 64) {
						freeSlot = 64;
					}
					if (tower.slotTaken[freeSlot]) {
						freeSlot++;
						for (int i = 0; i < 32 && tower.slotTaken[freeSlot]; i++) {
							if (++freeSlot >= 96) {
								freeSlot = 64;
							}
						}
					}
				} else if (freeSlot < 128) {
					freeSlot = GameScene.random.nextInt(31) + 96;
					if (freeSlot < 96) {
						freeSlot = 96;
					}
					if (tower.slotTaken[freeSlot]) {
						if (++freeSlot >= 128) {
							freeSlot = 96;
						}
						for (int i = 0; i < 32 && tower.slotTaken[freeSlot]; i++) {
							if (++freeSlot >= 128) {
								freeSlot = 96;
							}
						}
					}
				}
				unit.setDestination(tower.ringX[freeSlot], tower.ringY[freeSlot]);
				// Marks the unit as heading for a tower; arrival in state 1 turns this into
				// isAttackingTower. The slot is freed when setState leaves state 2.
				isMovingToTower = true;
				tower.slotTaken[freeSlot] = true;
				towerSlotIndex = freeSlot;
				return true;
			}
			return false;
		}
	}

	/**
	 * Advances this unit by one frame according to state, then refreshes the health bar and
	 * experience icon unless the unit is dying. Breaking out of the labelled block skips the rest
	 * of the state handling but never the block after it.
	 */
	public final void update() {
		body: {
			if (this.state == 0) {
				// An idle unit first tries a castle slot, then a tower slot. Idle behaviour runs
				// only when both fail.
				if (!tryAssignCastleSlot() && !tryAssignTowerSlot()) {
					if (GameScene.currentTime - this.lastActionTime > this.idleInterval && !unit.selected
							&& !unit.animating) {
						// A random idle pose plays every 10 to 19 s, unless the unit is selected
						// or already animating.
						this.idleRandom = GameScene.random.nextInt(10);
						this.idleInterval = (10L + this.idleRandom) * 1000L;
						this.lastActionTime = GameScene.currentTime;
						int idleChoice = GameScene.random.nextInt(8);
						n idleAnim = null;
						if (idleChoice == 0) {
							idleAnim = unit.idleUpLeft;
						} else if (idleChoice == 1) {
							idleAnim = unit.idleDownLeft;
						} else if (idleChoice == 2) {
							idleAnim = unit.idleUpRight;
						} else if (idleChoice == 3) {
							idleAnim = unit.idleDownRight;
						} else if (idleChoice == 4) {
							idleAnim = unit.idleLeft;
						} else if (idleChoice == 5) {
							idleAnim = unit.idleRight;
						} else if (idleChoice == 6) {
							idleAnim = unit.idleUp;
						} else if (idleChoice == 7) {
							idleAnim = unit.idleDown;
						}
						unit.playAnimation(idleAnim);
						unit.a(unit.frameCount - 1, unit.animDelay, false);
					} else if (!unit.animating) {
						isStaggered = false;
					}
					// All three run on every idle frame. The approach is limited to once a second,
					// the heal scan to its cooldown, and detours to buildable tiles.
					tryAttackTarget();
					tryFindHealTarget();
					tryPlanDetour();
				}
			} else if (this.state == 1) {
				// The delayed start scheduled by setState. The loop starts only if sound is on,
				// the game is running, fewer than maxRunLoops play, unit.bF is true and unit.bE is
				// false. Volume is nextFloat() + 0.1 capped at 0.2, so 0.1 to 0.2.
				if (this.runLoopPending && GameScene.currentTime - this.runLoopStartTime > this.runLoopDelay) {
					if (MainActivity.soundEnabled && !GameScene.gameOver && activeRunLoops < maxRunLoops
							&& this.runLoop == null && unit.bF && !unit.bE) {
						float volume = GameScene.random.nextFloat() + 0.1F;
						this.runLoopVolume = volume > 0.2F ? 0.2F : volume;
						this.runLoop = SoundBank.soldierRunningSound.play(1, this.runLoopVolume);
						if (this.runLoop != null) {
							++activeRunLoops;
						}
					}
					this.runLoopPending = false;
				}
				// While the unit is visible and the game not over, the loop is also retried every
				// frame, so a slot freed by another unit is picked up at once.
				if (unit.bF && !unit.bE && !GameScene.gameOver) {
					if (MainActivity.soundEnabled && activeRunLoops < maxRunLoops
							&& this.runLoop == null) {
						float volume = GameScene.random.nextFloat() + 0.1F;
						this.runLoopVolume = volume > 0.2F ? 0.2F : volume;
						this.runLoop = SoundBank.soldierRunningSound.play(1, this.runLoopVolume);
						if (this.runLoop != null) {
							++activeRunLoops;
						}
					}
					if (this.runLoop != null) {
						if (isRunning && !this.runPitchSet) {
							this.runLoop.setPitch(this.runPitch);
							this.runPitchSet = true;
						} else if (!isRunning && this.runPitchSet) {
							this.runLoop.setPitch(this.walkPitch);
							this.runPitchSet = false;
						}
					}
				} else if (this.runLoop != null) {
					this.runLoop.stop();
					this.runLoop = null;
					this.runPitchSet = false;
					--activeRunLoops;
					if (activeRunLoops < 0) {
						activeRunLoops = 0;
					}
				}
				if (this.movementPath != null) {
					if (!isMovingToCastle && !isMovingToTower && targetIndex == -1
							&& this.meleeAttackerCount == 0 && this.movementPath == null) {
						float spd = unit.walkSpeed;
						if (Controller.playerSpeedFlag && unit.faction == 0) {
							spd += Controller.speedBonus;
						} else if (Controller.enemySpeedFlag && unit.faction == 1) {
							spd += Controller.speedBonus;
						}
						unit.bI += this.velX * (GameScene.frameDelta * spd);
						unit.bJ = spd * GameScene.frameDelta * this.velY + unit.bJ;
						if (isRunning) {
							chooseWalkAnimation(this.velX, this.velY);
						}
					} else {
						// Speed is chaseSpeed, or weakSpeed at or below a third of max health,
						// plus speedBonus when the side's speed flag is set. With maxHealth 90,
						// weakSpeed applies from 30 health down.
						int threshold = unit.maxHealth / 3;
						float spd = unit.chaseSpeed;
						if (unit.health <= threshold) {
							spd = unit.weakSpeed;
						}
						if (Controller.playerSpeedFlag && unit.faction == 0) {
							spd += Controller.speedBonus;
						} else if (Controller.enemySpeedFlag && unit.faction == 1) {
							spd += Controller.speedBonus;
						}
						unit.bI += this.velX * (GameScene.frameDelta * spd);
						unit.bJ = spd * GameScene.frameDelta * this.velY + unit.bJ;
						if (!isRunning) {
							chooseRunAnimation(this.velX, this.velY);
						}
					}
					// The cell is recomputed from the new position by integer division by 800 and
					// 480.
					unit.gridX = (int) unit.bI / 800;
					unit.gridY = (int) unit.bJ / 480;
					float distX = unit.bI - goalX;
					float distY = unit.bJ - goalY;
					// Manhattan distance to the waypoint. A unit 20 off in x and 10 in y is at 30,
					// under 36, so it counts as arrived.
					float dist = (distX < 0.0F ? -distX : distX) + (distY < 0.0F ? -distY : distY);
					boolean advanced;
					// Entering the route's target cell ends the graph route and sends the unit to
					// destX, destY.
					if (unit.gridX == targetGridX && unit.gridY == targetGridY) {
						this.movementPath = null;
						targetGridX = -1;
						targetGridY = -1;
						this.pathStep = -1;
						unit.setDestination(destX, destY);
						advanced = false;
					} else if (dist < 36.0F) {
						// At a waypoint, queued detour points come before the next graph node.
						// When moveAlongPath returns false because the step ran past the route,
						// the route ends at destX, destY.
						int previousStep = pathStep;
						if (pathLength > 0) {
							int nextStep = pathCursor * 2;
							unit.setDestination(pathPoints[nextStep], pathPoints[nextStep + 1]);
							++pathCursor;
							if (pathCursor >= pathLength) {
								pathLength = 0;
							}
							advanced = true;
						} else {
							if (this.pathDirection == 0) {
								++this.pathStep;
							} else {
								--this.pathStep;
							}
							if (!moveAlongPath(this.pathStep, previousStep)) {
								this.movementPath = null;
								targetGridX = -1;
								targetGridY = -1;
								this.pathStep = -1;
								unit.setDestination(destX, destY);
							}
							advanced = false;
						}
					} else {
						advanced = false;
					}

					// A successful approach ends the graph route. A faction 3 unit with no target,
					// while monstersAllied is false, stops following it: it takes a tower slot if
					// one can be assigned, otherwise it goes idle.
					if (tryAttackTarget()) {
						this.movementPath = null;
						targetGridX = -1;
						targetGridY = -1;
						this.pathStep = -1;
					} else if (unit.faction == 3 && unit.controller.targetIndex == -1 && !EnemyList.monstersAllied) {
						if (tryAssignTowerSlot()) {
							this.movementPath = null;
							targetGridX = -1;
							targetGridY = -1;
							this.pathStep = -1;
							break body;
						}
						setState(0);
						break body;
					}
					// A newly reserved castle or tower slot also replaces the graph route.
					if (tryAssignCastleSlot() || tryAssignTowerSlot()) {
						this.movementPath = null;
						targetGridX = -1;
						targetGridY = -1;
						this.pathStep = -1;
					}
					// A detour is considered only when no detour points are queued and none was
					// taken this frame.
					if (pathLength == 0 && !advanced) {
						tryPlanDetour();
					}
				} else {
					// Free movement: a unit with canAttackTower, a castle or tower approach, a
					// target, melee attackers or a running gait moves at chase speed. All others
					// walk at walkSpeed.
					if (!canAttackTower && !isMovingToCastle && !isMovingToTower && targetIndex == -1
							&& meleeAttackerCount == 0 && !isRunning) {
						float spd = unit.walkSpeed;
						if (Controller.playerSpeedFlag && unit.faction == 0) {
							spd += Controller.speedBonus;
						} else if (Controller.enemySpeedFlag && unit.faction == 1) {
							spd += Controller.speedBonus;
						}
						unit.bI += this.velX * (GameScene.frameDelta * spd);
						unit.bJ = spd * GameScene.frameDelta * this.velY + unit.bJ;
						if (isRunning) {
							chooseWalkAnimation(this.velX, this.velY);
						}
					} else {
						int threshold = unit.maxHealth / 3;
						float spd = unit.chaseSpeed;
						if (unit.health <= threshold) {
							spd = unit.weakSpeed;
						}
						if (Controller.playerSpeedFlag && unit.faction == 0) {
							spd += Controller.speedBonus;
						} else if (Controller.enemySpeedFlag && unit.faction == 1) {
							spd += Controller.speedBonus;
						}
						unit.bI += this.velX * (GameScene.frameDelta * spd);
						unit.bJ = spd * GameScene.frameDelta * this.velY + unit.bJ;
						if (!isRunning) {
							chooseRunAnimation(this.velX, this.velY);
						}
					}
					unit.gridX = (int) unit.bI / 800;
					unit.gridY = (int) unit.bJ / 480;
					float distX = unit.bI - goalX;
					float distY = unit.bJ - goalY;
					float targetDist = (distY < 0.0F ? -distY : distY) + (distX < 0.0F ? -distX : distX);
					boolean reached;
					// Melee reach test against the live target, after the same half-size shifts as
					// faceAndAttack. A Manhattan gap of 36 or less counts as reached. Reaching it
					// zeroes the approach offset, resets the animation and sets targetDist to 0,
					// which forces the arrival branch below.
					if (targetIndex != -1 && !isMovingToCastle) {
						Unit targetUnit = (Unit) SpritePool.sprites.get(targetIndex);
						float atX;
						float atY;
						if (targetUnit.faction != 3 && unit.faction != 3) {
							float tLeft = targetUnit.bI - targetUnit.h() / 2.0F;
							float tTop = targetUnit.bJ - targetUnit.i() / 2.0F;
							float uLeft = unit.bI - unit.h() / 2.0F;
							float uTop = unit.bJ - unit.i() / 2.0F;
							atX = uLeft - tLeft;
							atY = uTop - tTop;
						} else {
							float uW = unit.getWidth();
							float uH = unit.getHeight();
							float tW = targetUnit.getWidth();
							float tH = targetUnit.getHeight();
							if (targetUnit.faction == 3) {
								tH = 64.0F;
								tW = 64.0F;
							} else {
								uW = 64.0F;
								uH = 64.0F;
							}
							float tLeft = targetUnit.bI - tW / 2.0F;
							float tTop = targetUnit.bJ - tH / 2.0F;
							float uLeft = unit.bI - uW / 2.0F;
							float uTop = unit.bJ - uH / 2.0F;
							atX = uLeft - tLeft;
							atY = uTop - tTop;
						}
						if ((atY < 0.0F ? -atY : atY) + (atX < 0.0F ? -atX : atX) <= 36.0F) {
							this.offsetX = 0;
							this.offsetY = 0;
							unit.animating = false;
							unit.bD = 0;
							targetDist = 0.0F;
							reached = true;
						} else {
							reached = false;
						}
						// Units with a spotType other than -1, 0 or 1 give up the chase when the
						// target is in another tile.
						if (spotType != -1 && spotType != 0 && spotType != 1
								&& (unit.gridX != targetUnit.gridX || unit.gridY != targetUnit.gridY)) {
							setState(0);
							break body;
						}
					} else {
						reached = false;
					}
					boolean advanced;
					// Arrival. With nothing to fight, the next queued point is taken or the unit
					// goes idle. With a target not yet reached, queued points still come first.
					// Otherwise castle and tower approaches become attacks and the unit enters
					// state 2.
					if (targetDist < 36.0F) {
						if (targetIndex == -1 && !isMovingToCastle && !isMovingToTower) {
							if (this.pathLength > 0) {
								int nextStep = this.pathCursor * 2;
								unit.setDestination(this.pathPoints[nextStep], this.pathPoints[nextStep + 1]);
								++this.pathCursor;
								if (this.pathCursor >= this.pathLength) {
									this.pathLength = 0;
								}
								advanced = true;
							} else {
								setState(0);
								advanced = false;
							}
						} else if (pathLength > 0 && !reached) {
							int nextStep = pathCursor * 2;
							unit.setDestination(pathPoints[nextStep], pathPoints[nextStep + 1]);
							++pathCursor;
							if (pathCursor >= pathLength) {
								pathLength = 0;
							}
							advanced = true;
						} else {
							if (isMovingToCastle) {
								isAttackingCastle = true;
								isMovingToCastle = false;
							}
							if (isMovingToTower) {
								isAttackingTower = true;
								isMovingToTower = false;
								unit.wandering = false;
							}
							setState(2);
							advanced = false;
						}
					} else {
						// Still travelling: re-check the target, let faction 3 switch to a tower
						// or go idle, and let a castle or tower slot take over.
						tryAttackTarget();
						if (unit.faction == 3 && unit.controller.targetIndex == -1 && !EnemyList.monstersAllied) {
							if (!tryAssignTowerSlot()) {
								setState(0);
							}
							break body;
						}
						if (tryAssignCastleSlot() || tryAssignTowerSlot()) {
							break body;
						}
						advanced = false;
					}
					if (pathLength == 0 && !advanced) {
						tryPlanDetour();
					}
				}
			} else if (this.state == 2) {
				// Melee units handle state 2 here, and archers go to updateRangedAttack.
				if (!unit.isArcher) {
					// The target is lost when it is inactive or dying, more than 48 away after the
					// half-size shifts, or, while monstersAllied is true, when faction 0 and
					// faction 3 face each other. A castle or tower attack without a unit target is
					// never lost here.
					boolean targetLost = targetIndex == -1 && !isAttackingCastle && !isAttackingTower;
					Unit targetUnit;
					if (!targetLost && targetIndex != -1) {
						targetUnit = (Unit) SpritePool.sprites.get(targetIndex);
						if (!targetUnit.active || targetUnit.controller.state == 3) {
							targetLost = true;
						}
						float distX;
						float distY;
						if (targetUnit.faction != 3 && unit.faction != 3) {
							float tLeft = targetUnit.bI - targetUnit.h() / 2.0F;
							float tTop = targetUnit.bJ - targetUnit.i() / 2.0F;
							float uLeft = unit.bI - unit.h() / 2.0F;
							float uTop = unit.bJ - unit.i() / 2.0F;
							distX = tLeft - uLeft;
							distY = tTop - uTop;
						} else {
							float uW = unit.getWidth();
							float uH = unit.getHeight();
							float tW = targetUnit.getWidth();
							float tH = targetUnit.getHeight();
							if (targetUnit.faction == 3) {
								tH = 64.0F;
								tW = 64.0F;
							} else {
								uW = 64.0F;
								uH = 64.0F;
							}
							float tLeft = targetUnit.bI - tW / 2.0F;
							float tTop = targetUnit.bJ - tH / 2.0F;
							float uLeft = unit.bI - uW / 2.0F;
							float uTop = unit.bJ - uH / 2.0F;
							distX = uLeft - tLeft;
							distY = uTop - tTop;
						}
						// Only a gap above 48 ends the fight, so a target that drifts to between
						// 36 and 48 away after contact keeps being fought.
						if ((distY < 0.0F ? -distY : distY) + (distX < 0.0F ? -distX : distX) > 48.0F) {
							unit.animating = false;
							targetLost = true;
						}
						if (EnemyList.monstersAllied) {
							if (unit.faction == 0 && targetUnit.faction == 3) {
								unit.animating = false;
								targetLost = true;
							} else if (unit.faction == 3 && targetUnit.faction == 0) {
								unit.animating = false;
								targetLost = true;
							}
						}
					} else {
						targetUnit = null;
					}
					// As with archers, the loss applies only after the current animation ends, so
					// a swing in progress completes first.
					if (targetLost && !unit.animating) {
						if (targetUnit != null && targetUnit.controller.attackersCount > 0) {
							targetUnit.controller.attackersCount--;
						}
						targetIndex = -1;
						targetPass = -1;
						targetDistance = 4096.0F;
						this.offsetRolled = false;
						this.lockedTargetIndex = -1;
						if (unit.faction == 0) {
							((FollowSprite) OverlayManager.sprites.get(unit.overlayIndex)).following = false;
						}
						setState(0);
					} else if (tryFindHealTarget()) {
						this.isWaiting = false;
					} else {
						if (this.isWaiting) {
							if (GameScene.currentTime - this.waitStartTime <= this.waitDuration) {
								break body;
							}
							this.isWaiting = false;
						}
						// After the 3 to 8 s delay set on engaging, the unit may circle to a
						// random point beside its target. The offset is 40 to 64 px per axis, or
						// 30 to 49 for units on a spot, with the same sign rule as moveNearby. It
						// moves only to a deployable tile inside the map, and then drops the
						// target.
						if (!isAttackingCastle && !isAttackingTower && targetUnit != null && sidestepScheduled
								&& !unit.animating
								&& GameScene.currentTime - this.engageTime > this.sidestepDelay) {
							int scale;
							int range;
							if (spotType != -1) {
								scale = 30;
								range = 50;
							} else {
								scale = 40;
								range = 65;
							}
							int moveX = GameScene.random.nextInt(range);
							int moveY = GameScene.random.nextInt(range);
							if (moveX < scale) {
								moveX = scale;
							}
							if (moveY < scale) {
								moveY = scale;
							}
							if (GameScene.random.nextInt(100) < 50) {
								moveX = -moveX;
							} else if (GameScene.random.nextInt(100) < 50) {
								moveY = -moveY;
							}
							int tx = moveX + (int) targetUnit.bI;
							int ty = (int) targetUnit.bJ + moveY;
							boolean validMove = tx < 5120 && ty < 5120 && tx > 0 && ty > 0;
							int tileIndex = tx / 800 + ty / 480 * GameConfig.gridColumns;
							Tile targetTile;
							if (tileIndex >= 0 && tileIndex < 77) {
								targetTile = (Tile) GameConfig.tiles.get(tileIndex);
							} else {
								targetTile = null;
							}
							if (validMove && targetTile != null && targetTile.canDeploy) {
								if (targetUnit != null && targetUnit.controller.attackersCount > 0) {
									targetUnit.controller.attackersCount--;
								}
								targetIndex = -1;
								targetPass = -1;
								targetDistance = 4096.0F;
								this.offsetRolled = false;
								this.lockedTargetIndex = -1;
								unit.wandering = true;
								unit.forceIdle = true;
								unit.setDestination(tx, ty);
								break body;
							}
						}
						// The swing sound plays on frame 9, once per swing, at a random pitch of
						// 0.5 to 2.0 and a volume of 0.05 to 0.5.
						if (!this.sfxPlayed && !targetLost && !this.isStaggered && unit.bD == 9
								&& unit.bF && MainActivity.soundEnabled && !GameScene.gameOver) {
							int soundIndex = GameScene.random.nextInt(3);
							SoundClip clip = SoundBank.attackSwordSounds[soundIndex].play();
							if (clip != null) {
								clip.setPitch((float) (Math.random() * 1.5) + 0.5F);
								float vol = GameScene.random.nextFloat() + 0.05F;
								clip.setVolume(vol > 0.5F ? 0.5F : vol);
								this.sfxPlayed = true;
							}
						}
						// The hit is resolved once per swing, on frame hitFrame.
						if (!targetLost && !this.isStaggered && unit.bD == this.hitFrame
								&& !this.attackTriggered) {
							this.attackTriggered = true;
							// A hit needs a roll of 0 to 99 below the chance. Starting at 50, a
							// playerEvasion of 5 and a playerAccuracy of 10 give 55, a 55
							// percent hit rate. Hero attackers skip the faction bonuses and add
							// heroAccuracyBonus.
							int successChance = 50;
							if (targetIndex != -1) {
								if (unit.heroType == -1) {
									if (targetUnit.faction == 0) {
										successChance = 50 - Controller.playerEvasion;
									} else if (unit.faction == 1) {
										successChance = 50 - Controller.enemyEvasion;
									}
								}
								if (targetUnit.controller.isVeteran) {
									successChance -= Controller.veteranEvasion;
								}
								if (targetUnit.heroType != -1) {
									successChance -= unit.heroEvasion;
								}
							}
							if (unit.heroType == -1) {
								if (unit.faction == 0) {
									successChance += Controller.playerAccuracy;
								} else if (unit.faction == 1) {
									successChance += Controller.enemyAccuracy;
								}
							}
							if (isVeteran) {
								successChance += Controller.veteranAccuracy;
							}
							int finalChance = unit.heroType != -1 ? successChance + unit.heroAccuracyBonus
									: successChance;
							// A faction 3 unit attacking a tower never misses. A miss against a
							// player unit counts in missCount, and any miss by a unit outside
							// faction 3 plays a quiet impact sound at volume 0.03 to 0.07.
							boolean alwaysHit = isAttackingTower && unit.faction == 3;
							boolean hit;
							if (GameScene.random.nextInt(100) >= finalChance && !alwaysHit) {
								if (targetUnit != null && targetUnit.faction == 0) {
									Controller.missCount++;
								}
								if (MainActivity.soundEnabled && !GameScene.gameOver && unit.bF
										&& unit.faction != 3) {
									float volume = GameScene.random.nextFloat() + 0.03F;
									float clipped = volume > 0.07F ? 0.07F : volume;
									SoundClip clip = SoundBank.swordImpactSounds[0].play(1, clipped);
									if (clip != null) {
										clip.setPitch((float) (Math.random() * 1.5) + 0.5F);
									}
								}
								hit = false;
							} else {
								if (targetUnit != null && unit.faction == 0) {
									Controller.hitCount++;
								}
								int baseDamage;
								if (unit.heroType == -1) {
									if (unit.faction == 0) {
										baseDamage = Controller.playerDamage;
									} else if (unit.faction == 1) {
										baseDamage = Controller.enemyDamage;
									} else {
										baseDamage = 0;
									}
								} else {
									baseDamage = 0;
								}
								int bonusDamage = isVeteran ? Controller.veteranDamage : baseDamage;
								int roll = GameScene.random.nextInt(this.damageRange);
								// A veteran's damage replaces the base, then the roll (raised to
								// minDamage) is added. Armor comes off next; against a hero the
								// attacker's heroDamageReduction is subtracted instead. The result
								// never drops below 0.
								int finalDamage = bonusDamage + (roll < this.minDamage ? this.minDamage : roll);
								if (targetIndex != -1) {
									int armor;
									if (targetUnit.faction == 0) {
										armor = Controller.playerArmor;
									} else if (targetUnit.faction == 1) {
										armor = Controller.enemyArmor;
									} else {
										armor = 0;
									}
									int totalArmor = targetUnit.controller.isVeteran
											? armor + Controller.veteranArmor : armor;
									finalDamage -= targetUnit.heroType != -1 ? unit.heroDamageReduction : totalArmor;
									if (finalDamage < 0) {
										finalDamage = 0;
									}
								}
								if (MainActivity.invulnerable) {
									finalDamage = 0;
								}
								// Healers deal 2 less, and non-healers at or below a third of
								// their max health also deal 2 less, each floored at 0. A veteran
								// bonus of 4 plus a roll of 3 against armor 2 gives 5; at low
								// health it becomes 3.
								if (unit.isCleric) {
									finalDamage -= 2;
									if (finalDamage < 0) {
										finalDamage = 0;
									}
								}
								int weakThreshold = unit.maxHealth / 3;
								if (unit.health <= weakThreshold && !unit.isCleric) {
									finalDamage -= 2;
									if (finalDamage < 0) {
										finalDamage = 0;
									}
								}
								// Damage lands only on a target that is moving or fighting and not
								// staggered. Otherwise the swing counts as neither damage nor hit.
								if (targetIndex != -1) {
									if ((targetUnit.controller.state == 2 || targetUnit.controller.state == 1)
											&& !targetUnit.controller.isStaggered) {
										targetUnit.health -= finalDamage;
										if (unit.faction == 3 && targetUnit.faction == 1 && EnemyList.monstersAllied) {
											MainActivity.reportAchievement(16);
										}
										if (MainActivity.soundEnabled && targetUnit.bF && targetUnit.health > 0) {
											SoundClip sound = null;
											if (targetUnit.faction != 3 && targetUnit.heroType != 1) {
												int painIndex = GameScene.random.nextInt(6);
												sound = SoundBank.attackPainSounds[painIndex].play();
											} else if (targetUnit.heroType != 1) {
												sound = SoundBank.monsterPainSound.play();
											}
											if (sound != null) {
												float volume = GameScene.random.nextFloat() + 0.1F;
												sound.setVolume(volume > 0.5F ? 0.5F : volume);
											}
										}
										if (targetUnit.healthBar != null) {
											int oneThird = targetUnit.maxHealth / 3;
											int twoThirds = oneThird + oneThird;
											if (targetUnit.health <= oneThird) {
												targetUnit.healthBar.setRed(1.0F);
												targetUnit.healthBar.setGreen(0.0F);
												targetUnit.healthBar.setBlue(0.0F);
											} else if (targetUnit.health <= twoThirds) {
												targetUnit.healthBar.setRed(1.0F);
												targetUnit.healthBar.setGreen(1.0F);
												targetUnit.healthBar.setBlue(0.0F);
											} else {
												targetUnit.healthBar.setRed(0.0F);
												targetUnit.healthBar.setGreen(1.0F);
												targetUnit.healthBar.setBlue(0.0F);
											}
										}
										// The target's attackerX and attackerY store the attacker's
										// position, so its hurt or death animation faces the
										// attacker.
										targetUnit.controller.attackerX = unit.bI;
										targetUnit.controller.attackerY = unit.bJ;
										// Attackers outside faction 3 gain 1 experience per landed
										// hit, or 2 against faction 3 or a hero. The player's side
										// adds the same amount to goldEarned, and promoteToVeteran
										// then checks the 60 threshold.
										if (unit.faction != 3) {
											int experience;
											if (targetUnit.faction == 3) {
												experience = 2;
											} else if (targetUnit.heroType != -1) {
												experience = 2;
											} else {
												experience = 1;
											}
											unit.experience += experience;
											promoteToVeteran(true);
											if (unit.faction == 0) {
												Controller.goldEarned = experience + Controller.goldEarned;
											}
										}
										hit = true;
									} else {
										hit = false;
									}
								} else if (isAttackingCastle) {
									SpawnPoint castle = null;
									int armor;
									if (unit.faction == 0) {
										castle = (SpawnPoint) GameConfig.spawnPoints.get(3);
										armor = Controller.enemyArmor;
									} else if (unit.faction == 1) {
										castle = (SpawnPoint) GameConfig.spawnPoints.get(0);
										armor = Controller.playerArmor;
										// A castle alert for a faction 1 attacker needs 30 s since
										// the last one and showMessage accepting it. It then
										// points the HUD marker at the castle centre.
										if (GameScene.currentTime - lastCastleAlertTime > 30000L
												&& GameScene.showMessage(castleUnderAttackMessage)) {
											float cx = castle.bI + castle.h() / 2.0F;
											float cy = castle.bJ + castle.i() / 2.0F;
											GameScene.alertX = (int) cx;
											GameScene.alertY = (int) cy;
											HudScreen.alertMarker.bB = 1.0F;
											lastCastleAlertTime = GameScene.currentTime;
										}
									} else {
										armor = 0;
									}
									int castleDamage = finalDamage - armor;
									if (castleDamage < 0) {
										castleDamage = 0;
									}
									castle.health -= castleDamage / 3;
									if (castle.health < 0) {
										castle.health = 0;
									}
									if (castle.health > 0) {
										// The bar shows health / 3 and turns red under 74, yellow
										// under 147. Each hit lights one flame, from the first
										// band that matches: a castle at health 200 (level 66)
										// lights flames[1]. Flames lit earlier are not turned off
										// here.
										int level = castle.health / 3;
										castle.healthBar.setValue(level);
										if (level < 74) {
											castle.healthBar.setColor(0.7F, 0.0F, 0.0F, 0.7F);
										} else if (level < 147) {
											castle.healthBar.setColor(0.7F, 0.7F, 0.0F, 0.7F);
										}
										if (level <= 44) {
											castle.flames[3].bE = false;
											castle.flameLit[3] = true;
										} else if (level <= 88) {
											castle.flames[1].bE = false;
											castle.flameLit[1] = true;
										} else if (level <= 132) {
											castle.flames[2].bE = false;
											castle.flameLit[2] = true;
										} else if (level <= 176) {
											castle.flames[0].bE = false;
											castle.flameLit[0] = true;
										}
									}
									if (MainActivity.soundEnabled && !GameScene.gameOver && unit.bF
											&& impactSoundEnabled) {
										float volume = GameScene.random.nextFloat() + 0.03F;
										float clipped = volume > 0.07F ? 0.07F : volume;
										SoundClip clip = SoundBank.swordImpactSounds[0].play(1, clipped);
										if (clip != null) {
											clip.setPitch((float) (Math.random() * 1.5) + 0.5F);
										}
									}
									// A castle at 0 ends the game: a loss when faction 1 broke it,
									// otherwise a win with achievement 15.
									if (castle.health == 0) {
										if (unit.faction == 1) {
											GameScene.endGame(false);
										} else {
											GameScene.endGame(true);
											MainActivity.reportAchievement(15);
										}
									}
									hit = false;
								} else if (isAttackingTower && targetTowerIndex != -1) {
									SpawnPoint tower = null;
									int towerDamage;
									if (unit.faction != 3) {
										if (unit.faction == 0) {
											tower = VeltaTec.enemyTowers[targetTowerIndex];
										} else if (unit.faction == 1) {
											tower = VeltaTec.playerTowers[targetTowerIndex];
											if (GameScene.currentTime - lastTowerAlertTime > 45000L
													&& GameScene.showMessage(towerUnderAttackMessage)) {
												float cx = tower.bI + tower.h() / 2.0F;
												float cy = tower.bJ + tower.i() / 2.0F;
												GameScene.alertX = (int) cx;
												GameScene.alertY = (int) cy;
												HudScreen.alertMarker.bB = 1.0F;
												lastTowerAlertTime = GameScene.currentTime;
											}
										}
										towerDamage = finalDamage * 2;
									} else {
										if (attacksPlayerTowers) {
											tower = VeltaTec.playerTowers[targetTowerIndex];
											if (GameScene.currentTime - lastTowerAlertTime > 45000L
													&& GameScene.showMessage(towerUnderAttackMessage)) {
												lastTowerAlertTime = GameScene.currentTime;
											}
										} else {
											tower = VeltaTec.enemyTowers[targetTowerIndex];
										}
										towerDamage = finalDamage * 9;
									}
									tower.health -= towerDamage / 3;
									if (tower.health < 0) {
										tower.health = 0;
										tower.healthBar.bE = true;
									}
									// The bar shows health / 3. Under 38 it turns red and
									// flames[1] is placed and lit; under 74 it turns yellow and
									// flames[0] is lit. These calls repeat on every hit within
									// those bands.
									if (tower.health > 0) {
										int level = tower.health / 3;
										tower.healthBar.setValue(level);
										if (level < 38) {
											tower.healthBar.setColor(0.7F, 0.0F, 0.0F, 0.7F);
										} else if (level < 74) {
											tower.healthBar.setColor(0.7F, 0.7F, 0.0F, 0.7F);
										}
										if (level < 38) {
											tower.flames[1].bE = false;
											tower.flameLit[1] = true;
											tower.flames[1].bI = tower.bI + 26.0F;
											tower.flames[1].bJ = tower.bJ + 50.0F;
											tower.flames[1].c(88.0F);
											tower.flames[1].d(96.0F);
										} else if (level < 74) {
											tower.flames[0].bE = false;
											tower.flameLit[0] = true;
											tower.flames[0].bI = tower.bI - 20.0F;
											tower.flames[0].bJ = tower.bJ + 40.0F;
											tower.flames[0].c(88.0F);
											tower.flames[0].d(96.0F);
										}
									}
									if (unit.faction != 3 && MainActivity.soundEnabled && !GameScene.gameOver
											&& unit.bF && impactSoundEnabled) {
										float volume = GameScene.random.nextFloat() + 0.03F;
										float clipped = volume > 0.07F ? 0.07F : volume;
										SoundClip clip = SoundBank.swordImpactSounds[0].play(1, clipped);
										if (clip != null) {
											clip.setPitch((float) (Math.random() * 1.5) + 0.5F);
										}
									}
									// A tower at 0 is destroyed through destroyTower. The first
									// boolean is true exactly when the tower came from
									// playerTowers.
									if (tower.health == 0) {
										if (unit.faction == 3) {
											if (attacksPlayerTowers) {
												VeltaTec.destroyTower(targetTowerIndex, true, false);
											} else {
												VeltaTec.destroyTower(targetTowerIndex, false, false);
											}
										} else if (unit.faction == 0) {
											VeltaTec.destroyTower(targetTowerIndex, false, false);
										} else if (unit.faction == 1) {
											VeltaTec.destroyTower(targetTowerIndex, true, false);
										}
									}
									hit = false;
								} else {
									hit = false;
								}
							}
							// A target at 0 or below plays its dying sound and dies through
							// setState(3).
							if (targetIndex != -1 && targetUnit.health <= 0) {
								if (MainActivity.soundEnabled && targetUnit.bF && targetUnit.heroType != 1) {
									SoundClip clip;
									if (targetUnit.faction != 3) {
										int deathIndex = GameScene.random.nextInt(2);
										clip = SoundBank.attackDyingSounds[deathIndex].play();
									} else if (targetUnit.heroType == 1) {
										clip = SoundBank.femaleDyingSound.play();
									} else {
										clip = SoundBank.monsterDyingSound.play();
									}
									if (clip != null) {
										float volume = GameScene.random.nextFloat() + 0.1F;
										clip.setVolume(volume > 0.5F ? 0.5F : volume);
									}
								}
								targetUnit.controller.setState(3);
								// The bounty goes to the killer's side once, and the target's
								// bounty is then zeroed. A player kill of faction 1 adds 7, and an
								// active throne doubles the sum: a bounty of 10 becomes (10 + 7) *
								// 2 = 34. While monstersAllied is true, faction 3 kills of faction
								// 1 also add to the player's budget.
								if (targetUnit.bounty > 0) {
									int bounty = targetUnit.bounty;
									if (unit.faction == 0 && targetUnit.faction == 1) {
										bounty += 7;
									}
									if (unit.faction == 0 && TerritoryControl.throneActive) {
										bounty *= 2;
									} else if (unit.faction == 1 && TerritoryControl.enemyThroneActive) {
										bounty *= 2;
									}
									if (unit.faction == 0) {
										DifficultySettings.budget += bounty;
										Controller.bountyCollected += bounty;
									} else if (unit.faction == 1) {
										DifficultySettings.credits += bounty;
									}
									if (EnemyList.monstersAllied && unit.faction == 3 && targetUnit.faction == 1) {
										DifficultySettings.budget += bounty;
										Controller.bountyCollected = bounty + Controller.bountyCollected;
									}
									HudScreen.refreshDisplay();
									targetUnit.bounty = 0;
									if (MainActivity.soundEnabled && unit.bF && unit.faction == 0) {
										SoundClip clip = SoundBank.coinsCollectedSound.playExclusive();
										if (clip != null) {
											clip.setVolume(0.2F);
										}
									}
								}
								if (targetUnit.faction == 0) {
									Controller.soldiersLost++;
									if (targetUnit.isCleric) {
										Controller.healersLost++;
									}
								}
								// A kill gives 5 experience, or 10 against faction 3, and for the
								// player the same amount goes to goldEarned.
								if (unit.faction != 3) {
									int experience = 5;
									if (targetUnit.faction == 3) {
										experience = 10;
									}
									unit.experience += experience;
									promoteToVeteran(true);
									if (unit.faction == 0) {
										Controller.goldEarned = experience + Controller.goldEarned;
									}
								}
								if (targetUnit.faction == 0 && targetUnit.heroType != -1) {
									if (targetUnit.heroType == 0) {
										GameScene.alertX = (int) targetUnit.bI;
										GameScene.alertY = (int) targetUnit.bJ;
										HudScreen.alertMarker.bB = 1.0F;
										GameScene.showMessage(ViewState.firstHeroFallenMessage);
									} else if (targetUnit.heroType == 1) {
										GameScene.alertX = (int) targetUnit.bI;
										GameScene.alertY = (int) targetUnit.bJ;
										HudScreen.alertMarker.bB = 1.0F;
										GameScene.showMessage(ViewState.secondHeroFallenMessage);
									}
								}
								// Kill counters drive achievements at 30 enemies killed, 1000
								// enemies in total and 400 faction 3 units in total.
								if (targetUnit.faction == 1 && unit.faction == 0) {
									MainActivity.reportAchievement(1);
									if (++Controller.enemiesKilled >= 30) {
										MainActivity.reportAchievement(12);
									}
									if (++Controller.totalEnemiesKilled >= 1000) {
										MainActivity.reportAchievement(24);
									}
								}
								if (targetUnit.faction == 3 && unit.faction == 0) {
									Controller.monstersKilled++;
									MainActivity.reportAchievement(3);
									if (++Controller.totalMonstersKilled >= 400) {
										MainActivity.reportAchievement(23);
									}
								}
							} else if (targetIndex != -1 && hit) {
								// A hit target that is fighting back gets staggered.
								if (targetUnit.controller.state == 2) {
									targetUnit.controller.isStaggered = true;
									targetUnit.controller.isWaiting = false;
									targetUnit.controller.playHitAnimation(true);
								}
								// The hit effect appears at the target's centre only when unit.bF
								// is true.
								if (unit.bF) {
									float cx = targetUnit.bI + targetUnit.h() / 2.0F;
									float ty = targetUnit.bJ;
									HitEffectPool.spawn(cx, targetUnit.getHeight() / 2.0F + ty);
								}
							}
						} else if (!unit.animating) {
							this.isWaiting = true;
							this.waitStartTime = GameScene.currentTime;
							this.waitDuration = GameScene.random.nextInt(3000);
							this.attackTriggered = false;
							this.isStaggered = false;
							this.sfxPlayed = false;
							if (isAttackingCastle) {
								SpawnPoint castle = null;
								if (unit.faction == 0) {
									castle = (SpawnPoint) GameConfig.spawnPoints.get(3);
								} else if (unit.faction == 1) {
									castle = (SpawnPoint) GameConfig.spawnPoints.get(0);
								}
								// A destroyed castle, or a unit target appearing, frees the castle
								// slot and sends the unit idle.
								if (castle.health <= 0 || targetIndex != -1) {
									castle.slotTaken[castleSlotIndex] = false;
									isMovingToCastle = false;
									isAttackingCastle = false;
									setState(0);
									break body;
								}
							}
							if (isAttackingTower) {
								SpawnPoint tower = null;
								if (targetTowerIndex != -1) {
									if (unit.faction != 3) {
										if (unit.faction != 0) {
											if (unit.faction == 1) {
												tower = VeltaTec.playerTowers[targetTowerIndex];
											}
										} else {
											tower = VeltaTec.enemyTowers[targetTowerIndex];
										}
									} else if (attacksPlayerTowers) {
										tower = VeltaTec.playerTowers[targetTowerIndex];
									} else {
										tower = VeltaTec.enemyTowers[targetTowerIndex];
									}
								}
								// The tower attack ends when the tower is gone, no tower index is
								// set, a unit target appears, or an allied faction 3 unit is
								// attacking a player tower. The slot is freed and canAttackTower
								// is cleared, so tryAssignTowerSlot refuses this unit afterwards.
								if ((unit.faction == 3 && EnemyList.monstersAllied && attacksPlayerTowers)
										|| targetTowerIndex == -1 || (tower != null && tower.health <= 0)
										|| targetIndex != -1) {
									if (tower != null) {
										tower.slotTaken[towerSlotIndex] = false;
									}
									isMovingToTower = false;
									isAttackingTower = false;
									canAttackTower = false;
									targetTowerIndex = -1;
									setState(0);
								} else {
									faceAndAttack();
								}
							} else {
								faceAndAttack();
							}
						}
					}
				} else {
					updateRangedAttack();
				}
			} else if (this.state == 3) {
				// While the death animation plays, waitStartTime keeps moving, so the 60000 ms
				// corpse delay counts from its end. After that, alpha drops 0.025 every 500 ms,
				// about 40 steps or 20 s from full opacity, before the corpse is hidden.
				if (!unit.animating) {
					if (isWaiting) {
						if (GameScene.currentTime - waitStartTime < 60000L) {
							break body;
						}
						lastFadeTime = GameScene.currentTime;
						isWaiting = false;
					}
					// Fade the corpse out, then shrink and hide it.
					if (GameScene.currentTime - lastFadeTime > 500L) {
						// When alpha would fall below 0, the corpse is resized to corpseWidth and
						// corpseHeight and unit.active becomes false. Heal scans then skip it, and
						// any attacker still aiming at it treats it as lost.
						float alpha = unit.bB - 0.025F;
						if (alpha < 0.0F) {
							unit.setWidth(ArmyManager.corpseWidth);
							unit.setHeight(ArmyManager.corpseHeight);
							unit.active = false;
							unit.bE = true;
						} else {
							lastFadeTime = GameScene.currentTime;
							unit.bB = alpha;
						}
					}
				} else {
					waitStartTime = GameScene.currentTime;
				}
			} else if (this.state == 4) {
				updateHealCast();
			}
		}
		// HUD visibility runs every frame except while dying. Units on a type-10 spot keep their health
		// bar visible while wounded.
		if (state != 3) {
			if (unit.healthBar != null) {
				if (targetIndex == -1 && meleeAttackerCount == 0 && !unit.selected
						&& (spotType != 10 || unit.health >= unit.maxHealth) && nearbyEnemyCount == 0 && !canAttackTower
						&& !isAttackingTower) {
					unit.healthBar.bE = true;
				} else {
					unit.healthBar.bE = false;
				}
			}
			if (unit.xpIcon != null) {
				// The experience icon uses the same quiet-unit test. During combat it is only
				// changed for units with 60 or more experience or heroes, and never for healers.
				if (targetIndex == -1 && meleeAttackerCount == 0 && !unit.selected && nearbyEnemyCount == 0) {
					unit.xpIcon.bE = true;
				} else if ((unit.experience >= 60 || unit.heroType != -1) && !unit.isCleric) {
					unit.xpIcon.bE = false;
				}
				// The veteran message is retried every frame until showMessage accepts it, and is
				// then never shown again. The alert marker moves to the unit on each try.
				if (isVeteran && !veteranMessageShown) {
					GameScene.alertX = (int) unit.bI;
					GameScene.alertY = (int) unit.bJ;
					HudScreen.alertMarker.bB = 1.0F;
					if (!unit.isArcher) {
						if (GameScene.showMessage(soldierVeteranMessage)) {
							veteranMessageShown = true;
						}
					} else if (GameScene.showMessage(archerVeteranMessage)) {
						veteranMessageShown = true;
					}
				}
			}
		}
	}

	/**
	 * Applies the side effects of a state change, then stores the new state; calling it with the
	 * current state does nothing. Several blocks can run for one change, in this order: idle pose,
	 * entering 2, dying, leaving 2, leaving 1 and entering 1.
	 */
	public final void setState(int newState) {
		if (newState != this.state) {
			// First transition from -1. Only a switch to 0 sets the initial pose and idle timer,
			// but every first transition starts the heal cooldown of 10 to 19 s.
			if (this.state == -1) {
				if (newState == 0) {
					unit.a(unit.idleDownRight);
					unit.a(0, unit.animDelay, false);
					idleRandom = GameScene.random.nextInt(10);
					idleInterval = (10L + idleRandom) * 1000L;
					lastActionTime = GameScene.currentTime;
				}
				nextHealDelay = (minCooldown + GameScene.random.nextInt(cooldownRange)) * 1000;
				lastHealTime = GameScene.currentTime;
				this.state = newState;
			} else {
				// Returning to idle from 1 or 2 picks the idle pose from facingIndex. A selected
				// unit plays idleDown first, and a facing of -1 plays no pose. Queued detour
				// points and the wandering and forceIdle flags are cleared. Going from 4 to 0
				// skips this block.
				if (newState == 0 && (this.state == 1 || this.state == 2)) {
					lastActionTime = GameScene.currentTime;
					n idleAnim = null;
					if (facingIndex == 4) {
						idleAnim = unit.idleUpLeft;
					} else if (facingIndex == 5) {
						idleAnim = unit.idleDownLeft;
					} else if (facingIndex == 6) {
						idleAnim = unit.idleUpRight;
					} else if (facingIndex == 7) {
						idleAnim = unit.idleDownRight;
					}
					if (facingIndex == 0) {
						idleAnim = unit.idleLeft;
					} else if (facingIndex == 1) {
						idleAnim = unit.idleRight;
					} else if (facingIndex == 2) {
						idleAnim = unit.idleUp;
					} else if (facingIndex == 3) {
						idleAnim = unit.idleDown;
					}
					if (unit.selected) {
						unit.a(unit.idleDown);
					}
					if (idleAnim != null) {
						unit.playAnimation(idleAnim);
						unit.a(unit.frameCount - 1, unit.animDelay, false);
					}
					unit.wandering = false;
					pathLength = 0;
					unit.forceIdle = false;
				}
				// Entering combat: a unit target has its attackersCount raised and the player's
				// overlay starts blinking. The first swing starts at once, and the circling move
				// is armed for 3 to 8 s later.
				if (newState == 2 && (this.state == 0 || this.state == 1)) {
					Unit target = null;
					if (targetIndex != -1) {
						target = (Unit) SpritePool.sprites.get(targetIndex);
						target.controller.attackersCount++;
						if (unit.faction == 0) {
							OverlayManager.setBlinking(unit.overlayIndex, true);
							unit.healthBar.bE = false;
							if (unit.experience >= 60 && !unit.isCleric) {
								unit.xpIcon.bE = false;
							}
						}
					}
					isWaiting = false;
					unit.bD = 0;
					attackTriggered = false;
					isStaggered = false;
					pathLength = 0;
					faceAndAttack();
					unit.forceIdle = false;
					if (target != null) {
						sidestepScheduled = true;
						engageTime = GameScene.currentTime;
						sidestepDelay = (GameScene.random.nextInt(6) + 3) * 1000;
					}
				}
				// Dying: the target drops this attacker, and the sprite is resized by faction,
				// archer, healer or hero type. The death animation turns toward attackerX and
				// attackerY, and isWaiting starts the corpse delay counted in state 3.
				if (newState == 3 && (this.state == 0 || this.state == 1 || this.state == 2)) {
					if (targetIndex != -1) {
						Unit target = (Unit) SpritePool.sprites.get(targetIndex);
						if (target.controller.attackersCount > 0) {
							target.controller.attackersCount--;
						}
					}
					if (unit.faction == 1 && unit.heroType == -1) {
						if (MainActivity.faction != 0 && MainActivity.faction != 3 && !unit.isArcher) {
							if (unit.isCleric) {
								unit.setWidth(84.0F);
								unit.setHeight(84.0F);
							}
						} else {
							unit.setWidth(82.0F);
							unit.setHeight(82.0F);
						}
					} else if (unit.faction == 0 && unit.heroType == -1) {
						if (unit.isArcher) {
							unit.setWidth(82.0F);
							unit.setHeight(82.0F);
						} else if (unit.isCleric) {
							unit.setWidth(84.0F);
							unit.setHeight(84.0F);
						}
					} else if (unit.heroType == 1) {
						unit.setWidth(94.0F);
						unit.setHeight(94.0F);
					} else if (unit.heroType == 2) {
						unit.setWidth(94.0F);
						unit.setHeight(94.0F);
					} else if (unit.heroType == 3) {
						unit.setWidth(94.0F);
						unit.setHeight(94.0F);
					}
					// Unit counts fall with a floor of 0. When the player's count or the enemy's
					// count reaches 0, the game ends.
					playHitAnimation(false);
					isWaiting = true;
					if (unit.faction == 0) {
						if (unit.heroType == -1 && --ArmyManager.playerUnitCount < 0) {
							ArmyManager.playerUnitCount = 0;
						}
						HudScreen.refreshDisplay();
						unit.healthBar.bE = true;
						unit.xpIcon.bE = true;
						if (ArmyManager.playerUnitCount == 0) {
							GameScene.endGame(false);
						}
					} else if (unit.faction == 1) {
						if (--ArmyManager.enemyUnitCount < 0) {
							ArmyManager.enemyUnitCount = 0;
						}
						if (ArmyManager.enemyUnitCount == 0) {
							GameScene.endGame(true);
							MainActivity.reportAchievement(14);
						}
					}
					if (unit.selectionEffect != null) {
						unit.selectionEffect.bE = true;
					}
					if (unit.heroType != -1) {
						ViewState.heroFallen[unit.heroSlot] = true;
					}
					FollowSprite followSprite = (FollowSprite) OverlayManager.sprites.get(unit.overlayIndex);
					followSprite.bE = true;
					followSprite.following = false;
					if (unit.selected) {
						unit.bB = 1.0F;
						unit.setRed(1.0F);
						unit.setGreen(1.0F);
						unit.setBlue(1.0F);
						unit.highlighted = false;
						unit.selected = false;
						unit.selectionLocked = false;
					}
					if (unit.faction == 0) {
						ArmyManager.removeFromSelection(unit);
					}
					unit.forceIdle = false;
					// Squad membership ends: the squad's size drops, floored at 0, and the unit's
					// row, column and squad index are cleared.
					if (unit.squadIndex == 2) {
						if (--SquadCounter.secondSquadSize < 0) {
							SquadCounter.secondSquadSize = 0;
						}
					} else if (unit.squadIndex == 3) {
						if (--SquadCounter.thirdSquadSize < 0) {
							SquadCounter.thirdSquadSize = 0;
						}
					} else if (unit.squadIndex == 4 && --SquadCounter.fourthSquadSize < 0) {
						SquadCounter.fourthSquadSize = 0;
					}
					unit.squadIndex = -1;
					unit.squadRow = -1;
					unit.squadColumn = -1;
					if (unit.isCleric) {
						if (unit.faction == 0) {
							SpritePool.clericCount--;
						} else {
							SpritePool.enemyClericCount--;
						}
					}
				}
				// Leaving state 2 for 0, 1 or 3 frees any castle or tower slot. Tower attackers
				// also lose canAttackTower and their tower index.
				if ((newState == 1 || newState == 0 || newState == 3) && this.state == 2) {
					if (unit.faction == 0) {
						OverlayManager.setBlinking(unit.overlayIndex, false);
						unit.bE = false;
					}
					if (isAttackingCastle) {
						SpawnPoint castle = null;
						if (unit.faction == 0) {
							castle = (SpawnPoint) GameConfig.spawnPoints.get(3);
						} else if (unit.faction == 1) {
							castle = (SpawnPoint) GameConfig.spawnPoints.get(0);
						}
						castle.slotTaken[castleSlotIndex] = false;
						isMovingToCastle = false;
						isAttackingCastle = false;
					}
					if (isAttackingTower) {
						SpawnPoint tower = null;
						if (targetTowerIndex != -1 && unit.faction != 3) {
							if (unit.faction != 0) {
								if (unit.faction == 1) {
									tower = VeltaTec.playerTowers[targetTowerIndex];
								}
							} else {
								tower = VeltaTec.enemyTowers[targetTowerIndex];
							}
						} else if (targetTowerIndex != -1) {
							if (attacksPlayerTowers) {
								tower = VeltaTec.playerTowers[targetTowerIndex];
							} else {
								tower = VeltaTec.enemyTowers[targetTowerIndex];
							}
						}
						if (tower != null) {
							tower.slotTaken[towerSlotIndex] = false;
						}
						isMovingToTower = false;
						isAttackingTower = false;
						canAttackTower = false;
						targetTowerIndex = -1;
					}
				}
				// Leaving state 1 stops the running sound and returns its share of activeRunLoops.
				if (this.state == 1 && runLoop != null) {
					runLoop.stop();
					runLoop = null;
					if (--activeRunLoops < 0) {
						activeRunLoops = 0;
					}
				}
				// Entering state 1 schedules the sound 0 to 1499 ms later. It sets facingIndex to
				// -1, so the next direction choice always restarts the walk or run animation.
				if (newState == 1) {
					runLoopPending = true;
					runLoopStartTime = GameScene.currentTime;
					runLoopDelay = GameScene.random.nextInt(1500);
					facingIndex = -1;
					isRunning = false;
					isStaggered = false;
				}
				this.state = newState;
			}
		}
	}

	/**
	 * Sets the goal and a unit-length velocity toward (x, y), enters state 1, and picks the walk
	 * or run animation from the raw offset. Negative coordinates are ignored. From (100, 100) to
	 * (400, 500) the offset is (300, 400), the length 500, and the velocity (0.6, 0.8). A zero
	 * length leaves the velocity at 0.
	 */
	public final void moveTo(int x, int y) {
		if (x >= 0 && y >= 0) {
			this.velX = x - unit.bI;
			this.velY = y - unit.bJ;
			this.goalX = x;
			this.goalY = y;
			float dirX = this.velX;
			float dirY = this.velY;
			float length = MathUtil.sqrt((int) (this.velX * this.velX + this.velY * this.velY));
			this.velX = length > 0.0F ? this.velX / length : 0.0F;
			this.velY = length > 0.0F ? this.velY / length : 0.0F;
			// setState runs first so that its facingIndex reset makes the following animation
			// choice restart the animation.
			setState(1);
			chooseWalkAnimation(dirX, dirY);
		}
	}

	/**
	 * Faces attackerX and attackerY, the last attacker's position, using the same eight-way table.
	 * true plays the hurt animation, false the death animation.
	 */
	public final void playHitAnimation(boolean hurt) {
		// ratio divides dy by the distance, so it grades direction like the other eight-way
		// tables. Frames and duration come from the hurt or the death set, and the animation never
		// loops.
		float dx = attackerX - unit.bI;
		float dy = attackerY - unit.bJ;
		float ratio = dy / MathUtil.sqrt((int) (dx * dx + dy * dy));
		boolean goesLeft = dx < 0.0F;
		boolean goesUp = dy < 0.0F;
		n anim;
		int frames;
		int duration;
		if (hurt) {
			if (goesLeft) {
				if (goesUp) {
					if (-ratio < 0.33F) {
						anim = unit.flinchLeft;
					} else if (-ratio < 0.66F) {
						anim = unit.flinchUpLeft;
					} else {
						anim = unit.flinchUp;
					}
				} else if (ratio < 0.33F) {
					anim = unit.flinchLeft;
				} else if (ratio < 0.66F) {
					anim = unit.flinchDownLeft;
				} else {
					anim = unit.flinchDown;
				}
			} else if (goesUp) {
				if (-ratio < 0.33F) {
					anim = unit.flinchRight;
				} else if (-ratio < 0.66F) {
					anim = unit.flinchUpRight;
				} else {
					anim = unit.flinchUp;
				}
			} else if (ratio < 0.33F) {
				anim = unit.flinchRight;
			} else if (ratio < 0.66F) {
				anim = unit.flinchDownRight;
			} else {
				anim = unit.flinchDown;
			}
			frames = unit.flinchFrames;
			duration = unit.hurtDuration;
		} else {
			if (goesLeft) {
				if (goesUp) {
					if (-ratio < 0.33F) {
						anim = unit.deadLeft;
					} else if (-ratio < 0.66F) {
						anim = unit.deadUpLeft;
					} else {
						anim = unit.deadUp;
					}
				} else if (ratio < 0.33F) {
					anim = unit.deadLeft;
				} else if (ratio < 0.66F) {
					anim = unit.deadDownLeft;
				} else {
					anim = unit.deadDown;
				}
			} else if (goesUp) {
				if (-ratio < 0.33F) {
					anim = unit.deadRight;
				} else if (-ratio < 0.66F) {
					anim = unit.deadUpRight;
				} else {
					anim = unit.deadUp;
				}
			} else if (ratio < 0.33F) {
				anim = unit.deadRight;
			} else if (ratio < 0.66F) {
				anim = unit.deadDownRight;
			} else {
				anim = unit.deadDown;
			}
			frames = unit.deadFrames;
			duration = unit.deathDuration;
		}
		if (anim != null) {
			unit.playAnimation(anim);
		}
		unit.playFrames(frames - 1, duration, false);
	}

	/**
	 * Drops the unit reference. update and most other methods dereference unit, so the controller
	 * must not be used afterwards.
	 */
	public final void dispose() {
		unit = null;
	}

	/**
	 * Applies once, and only to ordinary non-healer units with 60 or more experience. When earned,
	 * health and maxHealth are set to 130, or 100 for archers; when not earned, the message is marked as
	 * already shown.
	 */
	public final void promoteToVeteran(boolean earned) {
		if (unit.heroType == -1 && !unit.isCleric && !isVeteran && unit.experience >= 60) {
			if (earned) {
				if (!unit.isArcher) {
					unit.health = 130;
					unit.maxHealth = 130;
				} else {
					unit.health = 100;
					unit.maxHealth = 100;
				}
			} else {
				veteranMessageShown = true;
			}
			isVeteran = true;
			if (MainActivity.soundEnabled && earned && unit.faction == 0) {
				SoundClip clip = SoundBank.veteranSound.playExclusive();
				if (clip != null) {
					clip.setVolume(0.4F);
				}
			}
			// Player veterans are tinted with base colour (1, 1, 0.2). Earned promotions of
			// non-archers report achievement 10, and from the eighth one on, achievement 17 as
			// well.
			if (unit.faction == 0) {
				unit.baseRed = 1.0F;
				unit.baseGreen = 1.0F;
				unit.baseBlue = 0.2F;
				unit.g(1.0F);
				unit.h(1.0F);
				unit.i(0.2F);
				if (earned && !unit.isArcher) {
					MainActivity.reportAchievement(10);
					if (++Controller.veteransCreated >= 8) {
						MainActivity.reportAchievement(17);
					}
				}
			}
			// The health bar is set to green whether or not the promotion was earned.
			if (unit.healthBar != null) {
				unit.healthBar.setRed(0.0F);
				unit.healthBar.setGreen(1.0F);
				unit.healthBar.setBlue(0.0F);
			}
		}
	}

	/**
	 * Aims the unit at graph node step and enters state 1. It returns false without moving when
	 * step is -1 or past the last node. previousStep is read as a node index to pick the facing
	 * edge, so it must be valid whenever step is.
	 */
	public final boolean moveAlongPath(int step, int previousStep) {
		boolean moved;
		if (step >= movementPath.nodeCount) {
			moved = false;
		} else if (step == -1) {
			moved = false;
		} else {
			// Diagonal neighbours, sharing neither row nor column, keep the node centre as the
			// target point.
			int pointX = (int) movementPath.nodes[step].centerX;
			int pointY = (int) movementPath.nodes[step].centerY;
			// Aim for the edge of the next cell that faces the previous one.
			if (movementPath.nodes[step].column == movementPath.nodes[previousStep].column) {
				if (movementPath.nodes[step].row < movementPath.nodes[previousStep].row) {
					pointX = (int) movementPath.nodes[step].bottomEdgeX;
					pointY = (int) movementPath.nodes[step].bottomEdgeY;
				} else {
					pointX = (int) movementPath.nodes[step].topEdgeX;
					pointY = (int) movementPath.nodes[step].topEdgeY;
				}
			} else if (movementPath.nodes[step].row == movementPath.nodes[previousStep].row) {
				if (movementPath.nodes[step].column < movementPath.nodes[previousStep].column) {
					pointX = (int) movementPath.nodes[step].rightEdgeX;
					pointY = (int) movementPath.nodes[step].rightEdgeY;
				} else {
					pointX = (int) movementPath.nodes[step].leftEdgeX;
					pointY = (int) movementPath.nodes[step].leftEdgeY;
				}
			}
			// Each axis gets a jitter of 10 to 24 with its own 50 percent sign draw, so units on
			// the same route spread across the edge.
			int jitterX = GameScene.random.nextInt(25);
			if (jitterX < 10) {
				jitterX = 10;
			}
			if (GameScene.random.nextInt(100) < 50) {
				jitterX = -jitterX;
			}
			int jitterY = GameScene.random.nextInt(25);
			if (jitterY < 10) {
				jitterY = 10;
			}
			int signedJitterY = GameScene.random.nextInt(100) < 50 ? -jitterY : jitterY;
			int nextX = pointX + jitterX;
			int nextY = pointY + signedJitterY;
			// Same normalisation as moveTo. The raw offset goes to chooseWalkAnimation after
			// setState(1) has reset the facing.
			this.velX = nextX - unit.bI;
			this.velY = nextY - unit.bJ;
			goalX = nextX;
			goalY = nextY;
			float dirX = this.velX;
			float dirY = this.velY;
			float length = MathUtil.sqrt((int) (this.velX * this.velX + this.velY * this.velY));
			this.velX = length > 0.0F ? this.velX / length : 0.0F;
			this.velY = length > 0.0F ? this.velY / length : 0.0F;
			setState(1);
			chooseWalkAnimation(dirX, dirY);
			moved = true;
		}
		return moved;
	}
}
