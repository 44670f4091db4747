package com.game.core.units;

import com.a.a.unitai.ArmyController;
import com.game.core.sprite.IconSprite;
import com.stickycoding.rokon.n;

/** One pooled unit: a soldier, archer or cleric of either side, or a monster. */
public class Unit extends IconSprite {
	public int id;
	public boolean active;
	public int faction;
	public int heroType = -1;
	public int heroSlot, heroAccuracyBonus, heroEvasion, heroDamageReduction;
	public int garrisonIndex = -1;
	public boolean isArcher, isCleric;
	public int health, maxHealth;
	public long lastHealTime;
	public int experience;
	public int bounty;
	public int gridX, gridY;
	public float hitWidth, hitHeight;
	public int offsetX, offsetY;
	public float walkSpeed, chaseSpeed, weakSpeed;
	public int speed;
	public boolean forceMove, forcedAttack, forceIdle, stationary;
	public int waypointIndex, waypointX, waypointY;
	public int role = -1;
	public int targetCol = -1, targetRow = -1;
	public int targetId = -1;
	public int squadIndex = -1, squadRow, squadColumn;
	public int stance, facing, animation;
	public ArmyController controller;
	public boolean selected, highlighted, selectionLocked, isOrdered, moveOrdered;
	public int orderState;
	public boolean wandering, engaged, retreating, locked, manualControl, shielded;
	public boolean markerShown, pendingRemoval, dirty;
	public int layer;
	public IconSprite healthBar, xpIcon, highlight, selectionEffect, baseColor, shadowSprite;
	public n idleLeft, idleRight, idleUp, idleDown, idleUpLeft, idleDownLeft, idleUpRight, idleDownRight;
	public n walkLeft, walkRight, walkUp, walkDown, walkUpLeft, walkDownLeft, walkUpRight, walkDownRight;
	public n runLeft, runRight, runUp, runDown, runUpLeft, runDownLeft, runUpRight, runDownRight;
	public n attackLeft, attackRight, attackUp, attackDown, attackUpLeft, attackDownLeft, attackUpRight, attackDownRight;
	public n flinchLeft, flinchRight, flinchUp, flinchDown, flinchUpLeft, flinchDownLeft, flinchUpRight, flinchDownRight;
	public n deadLeft, deadRight, deadUp, deadDown, deadUpLeft, deadDownLeft, deadUpRight, deadDownRight;
	public n castLeft, castRight, castUp, castDown, castUpLeft, castDownLeft, castUpRight, castDownRight;
	public int frameCount, walkFrames, runFrames, attackFrames, flinchFrames, deadFrames, castFrames;
	public int animDelay, walkDuration, runDuration, attackDuration, hurtDuration, deathDuration, healDuration;

	public Unit() {
		super(0, 0);
	}

	public void activate() {
	}

	public void reset() {
	}

	public void release() {
	}

	public void initSprite() {
	}

	public void setDestination(int x, int y) {
	}

	public boolean moveTo(int x, int y, boolean run) {
		return false;
	}

	public boolean isAt(int x, int y, boolean sameCell) {
		return false;
	}
}
