package com.game.core.units;

import com.a.a.unitai.ArmyController;
import com.game.core.path.graph.MovementPath;
import com.game.core.sprite.IconSprite;
import com.stickycoding.rokon.n;

/**
 * One pooled unit: a soldier, archer or cleric of either side, or a monster. Its controller moves
 * and fights it; each frame the unit runs the controller and keeps its icons and ring with it.
 */
public class Unit extends IconSprite {
	private static final int BOUNTY = 10;
	/** Index in SpritePool. */
	public int id = 0;
	public boolean active = false;
	/** 0 player, 1 enemy, 3 monster. */
	public int faction = 0;
	/** -1 for an ordinary unit, else the kind of hero (1 has a woman's voice). */
	public int heroType = -1;
	public int heroSlot = 0;
	public int heroAccuracyBonus = 0;
	public int heroEvasion = 0;
	public int heroDamageReduction = 0;
	public int garrisonIndex = -1;
	public boolean isArcher = false;
	public boolean isCleric = false;
	public int health = 100;
	public int maxHealth = 100;
	public long lastHealTime = 0L;
	public int experience = 0;
	/** Gold paid for killing the unit; paid once, then 0 until the unit is put back in the world. */
	public int bounty = BOUNTY;
	/** Map cell. */
	public int gridX = 0;
	public int gridY = 0;
	public float hitWidth = 20f;
	public float hitHeight = 14f;
	public int offsetX = 0;
	public int offsetY = 0;
	/** Pixels per millisecond: walking, chasing, and chasing with a third of its health or less. */
	public float walkSpeed = 0.05f;
	public float chaseSpeed = 0.08f;
	public float weakSpeed = 0.04f;
	public int speed = 0;
	public boolean forceMove = false;
	public boolean forcedAttack = false;
	public boolean forceIdle = false;
	public boolean stationary = false;
	public int waypointIndex = -1;
	public int waypointX = -1;
	public int waypointY = -1;
	/** Enemy task: -1 none, 0 and 1 the two groups, 2 the castle squad, 3 and 4 tower guards. */
	public int role = -1;
	public int targetCol = -1;
	public int targetRow = -1;
	public int targetId = -1;
	public int squadIndex = -1;
	public int squadRow = 0;
	public int squadColumn = 0;
	public int stance = 0;
	public int facing = 0;
	public int animation = 0;
	public ArmyController controller = null;
	public boolean selected = false;
	public boolean highlighted = false;
	public boolean selectionLocked = false;
	public boolean wandering = false;
	public boolean engaged = false;
	public boolean retreating = false;
	public boolean locked = false;
	public boolean manualControl = false;
	public boolean shielded = false;
	public boolean markerShown = false;
	public boolean pendingRemoval = false;
	public boolean dirty = false;
	public int layer = 0;
	/**
	 * Health and veteran icons over the head, selection ring at the feet, and a shadow; null unless
	 * the game gives the unit one (ArmyManager.spawnArmies gives the player's units the first three).
	 */
	public IconSprite healthBar = null;
	public IconSprite xpIcon = null;
	public IconSprite selectionEffect = null;
	public IconSprite shadowSprite = null;
	/** Animation strips for the eight facings, with frame counts and milliseconds per frame. */
	public n idleLeft, idleRight, idleUp, idleDown, idleUpLeft, idleDownLeft, idleUpRight, idleDownRight;
	public n walkLeft, walkRight, walkUp, walkDown, walkUpLeft, walkDownLeft, walkUpRight, walkDownRight;
	public n runLeft, runRight, runUp, runDown, runUpLeft, runDownLeft, runUpRight, runDownRight;
	public n attackLeft, attackRight, attackUp, attackDown, attackUpLeft, attackDownLeft, attackUpRight, attackDownRight;
	public n flinchLeft, flinchRight, flinchUp, flinchDown, flinchUpLeft, flinchDownLeft, flinchUpRight, flinchDownRight;
	public n deadLeft, deadRight, deadUp, deadDown, deadUpLeft, deadDownLeft, deadUpRight, deadDownRight;
	public n castLeft, castRight, castUp, castDown, castUpLeft, castDownLeft, castUpRight, castDownRight;
	public int frameCount = 1, walkFrames = 1, runFrames = 1, attackFrames = 1, flinchFrames = 1, deadFrames = 1,
			castFrames = 1;
	public int animDelay = 100, walkDuration = 90, runDuration = 70, attackDuration = 70, hurtDuration = 60,
			deathDuration = 100, healDuration = 80;

	public Unit() {
		super(0, 0);
	}

	/** Per frame: the controller moves and fights the unit, then its icons and ring, if any, follow it. */
	@Override
	public void c() {
		super.c();
		if (active && controller != null) {
			controller.update();
		}
		f();
		if (healthBar == null) {
			return;
		}
		float centerX = bI + h() / 2f;
		healthBar.a(centerX - 24f, bJ - 14f);
		xpIcon.a(centerX + 2f, bJ - 12f);
		selectionEffect.a(centerX - 36f, bJ + i() - 50f);
	}

	/** Puts a unit taken from the pool, or recruited again, into the world. */
	public void activate() {
		active = true;
		bE = false;
		bounty = BOUNTY;
	}

	/** Returns the unit to the pool: out of the world, unselected, its icons hidden. */
	@Override
	public void reset() {
		active = false;
		bE = true;
		selected = false;
		if (healthBar != null) {
			healthBar.bE = true;
			xpIcon.bE = true;
			selectionEffect.bE = true;
		}
	}

	/** Frees the sprites the pool does not free itself. */
	public void release() {
		if (xpIcon != null) {
			xpIcon.o();
			xpIcon = null;
		}
		o();
	}

	/** The unit takes its first pose once its controller and animation strips are set. */
	public void initSprite() {
		controller.setState(0);
	}

	/** Walks straight to a world point. */
	public void setDestination(int x, int y) {
		controller.moveTo(x, y);
	}

	public void warpTo(int x, int y) { setDestination(x, y); }

	/**
	 * Walks to a world point in another cell along the shortest path over walkable cells. False,
	 * with nothing changed, when the point is in the unit's own cell or can't be reached; the
	 * caller then walks straight. A chase runs, as every walk along a path does.
	 */
	public boolean moveTo(int x, int y, boolean chase) {
		int column = x / 800;
		int row = y / 480;
		if (column == gridX && row == gridY) {
			return false;
		}
		MovementPath path = new MovementPath(gridX, gridY, column, row);
		if (path.nodeCount < 2) {
			return false;
		}
		controller.movementPath = path;
		controller.pathDirection = 0;
		controller.pathStep = 1;
		controller.targetGridX = column;
		controller.targetGridY = row;
		controller.destX = x;
		controller.destY = y;
		return controller.moveAlongPath(1, 0);
	}

	/** Whether the unit already stands at a world point: in its cell, or within 36 px of it. */
	public boolean isAt(int x, int y, boolean sameCell) {
		if (sameCell) {
			return x / 800 == gridX && y / 480 == gridY;
		}
		return Math.abs(bI - x) + Math.abs(bJ - y) < 36f;
	}
}
