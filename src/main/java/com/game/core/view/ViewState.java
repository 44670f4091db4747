package com.game.core.view;

import com.android.storm.GameScene;
import com.android.storm.GameTextures;
import com.android.storm.MainActivity;
import com.game.core.army.ArmyManager;
import com.game.core.audio.SoundClip;
import com.game.core.enemy.EnemyList;
import com.game.core.units.Unit;
import com.game.sound.SoundBank;

/**
 * The player's heroes, and what the player's soldiers see of the monsters. Hero slot i of the
 * roster is the reserve soldier ArmyManager.playerUnits[maxUnits - 3 + i], which the recruits
 * never take; its targetId keeps the slot, so a restored game makes it the hero again.
 */
public final class ViewState {
	/** Frames of the idle, attack, flinch and dead strips of hero kinds 0 to 3, as GameTextures loads them. */
	private static final int[] IDLE_FRAMES = {8, 9, 9, 7};
	private static final int[] ATTACK_FRAMES = {11, 13, 13, 13};
	private static final int[] FLINCH_FRAMES = {9, 9, 9, 7};
	private static final int[] DEAD_FRAMES = {9, 11, 9, 9};
	/** The roster: heroCount heroes of kinds heroTypes (1 is a woman); heroStates 0 while in play. */
	public static int heroCount = 1;
	public static int[] heroTypes = new int[3];
	public static int[] heroStates = new int[3];
	public static boolean[] heroFallen = new boolean[3];
	/** Shown when the hero of kind 0 or 1 dies. */
	public static String firstHeroFallenMessage = "Your hero has fallen!";
	public static String secondHeroFallenMessage = "Your heroine has fallen!";
	/** The roster slot refresh makes a hero, or whose life icon was touched. */
	public static int selectedIndex;

	/** Puts the heroes of the roster into play. */
	public static void spawn() {
		for (int i = 0; i < heroCount; i++) {
			selectedIndex = i;
			refresh(true, false);
		}
	}

	/**
	 * Makes the reserve unit of slot selectedIndex of a side the hero of that slot: its kind, strips
	 * and frames, 400 health, in play in its idle pose. While loading, the rest of the saved record is
	 * read afterwards.
	 */
	public static void refresh(boolean playerSide, boolean loading) {
		Unit[] side = playerSide ? ArmyManager.playerUnits : ArmyManager.enemyUnits;
		Unit hero = side[ArmyManager.maxUnits - 3 + selectedIndex];
		int kind = heroTypes[selectedIndex];
		// GameTextures loads the strips of the first two heroes only.
		boolean second = selectedIndex > 0;
		hero.heroType = kind;
		hero.heroSlot = selectedIndex;
		hero.targetId = selectedIndex;
		hero.frameCount = IDLE_FRAMES[kind];
		hero.idleLeft = second ? GameTextures.heroTwoIdleLeft : GameTextures.heroOneIdleLeft;
		hero.idleRight = second ? GameTextures.heroTwoIdleRight : GameTextures.heroOneIdleRight;
		hero.idleUp = second ? GameTextures.heroTwoIdleUp : GameTextures.heroOneIdleUp;
		hero.idleDown = second ? GameTextures.heroTwoIdleDown : GameTextures.heroOneIdleDown;
		hero.idleUpLeft = second ? GameTextures.heroTwoIdleUpLeft : GameTextures.heroOneIdleUpLeft;
		hero.idleDownLeft = second ? GameTextures.heroTwoIdleDownLeft : GameTextures.heroOneIdleDownLeft;
		hero.idleUpRight = second ? GameTextures.heroTwoIdleUpRight : GameTextures.heroOneIdleUpRight;
		hero.idleDownRight = second ? GameTextures.heroTwoIdleDownRight : GameTextures.heroOneIdleDownRight;
		hero.walkFrames = 8;
		hero.walkLeft = second ? GameTextures.heroTwoWalkLeft : GameTextures.heroOneWalkLeft;
		hero.walkRight = second ? GameTextures.heroTwoWalkRight : GameTextures.heroOneWalkRight;
		hero.walkUp = second ? GameTextures.heroTwoWalkUp : GameTextures.heroOneWalkUp;
		hero.walkDown = second ? GameTextures.heroTwoWalkDown : GameTextures.heroOneWalkDown;
		hero.walkUpLeft = second ? GameTextures.heroTwoWalkUpLeft : GameTextures.heroOneWalkUpLeft;
		hero.walkDownLeft = second ? GameTextures.heroTwoWalkDownLeft : GameTextures.heroOneWalkDownLeft;
		hero.walkUpRight = second ? GameTextures.heroTwoWalkUpRight : GameTextures.heroOneWalkUpRight;
		hero.walkDownRight = second ? GameTextures.heroTwoWalkDownRight : GameTextures.heroOneWalkDownRight;
		hero.runFrames = 8;
		hero.runLeft = second ? GameTextures.heroTwoRunLeft : GameTextures.heroOneRunLeft;
		hero.runRight = second ? GameTextures.heroTwoRunRight : GameTextures.heroOneRunRight;
		hero.runUp = second ? GameTextures.heroTwoRunUp : GameTextures.heroOneRunUp;
		hero.runDown = second ? GameTextures.heroTwoRunDown : GameTextures.heroOneRunDown;
		hero.runUpLeft = second ? GameTextures.heroTwoRunUpLeft : GameTextures.heroOneRunUpLeft;
		hero.runDownLeft = second ? GameTextures.heroTwoRunDownLeft : GameTextures.heroOneRunDownLeft;
		hero.runUpRight = second ? GameTextures.heroTwoRunUpRight : GameTextures.heroOneRunUpRight;
		hero.runDownRight = second ? GameTextures.heroTwoRunDownRight : GameTextures.heroOneRunDownRight;
		hero.attackFrames = ATTACK_FRAMES[kind];
		hero.attackLeft = second ? GameTextures.heroTwoAttackLeft : GameTextures.heroOneAttackLeft;
		hero.attackRight = second ? GameTextures.heroTwoAttackRight : GameTextures.heroOneAttackRight;
		hero.attackUp = second ? GameTextures.heroTwoAttackUp : GameTextures.heroOneAttackUp;
		hero.attackDown = second ? GameTextures.heroTwoAttackDown : GameTextures.heroOneAttackDown;
		hero.attackUpLeft = second ? GameTextures.heroTwoAttackUpLeft : GameTextures.heroOneAttackUpLeft;
		hero.attackDownLeft = second ? GameTextures.heroTwoAttackDownLeft : GameTextures.heroOneAttackDownLeft;
		hero.attackUpRight = second ? GameTextures.heroTwoAttackUpRight : GameTextures.heroOneAttackUpRight;
		hero.attackDownRight = second ? GameTextures.heroTwoAttackDownRight : GameTextures.heroOneAttackDownRight;
		hero.flinchFrames = FLINCH_FRAMES[kind];
		hero.flinchLeft = second ? GameTextures.heroTwoFlinchLeft : GameTextures.heroOneFlinchLeft;
		hero.flinchRight = second ? GameTextures.heroTwoFlinchRight : GameTextures.heroOneFlinchRight;
		hero.flinchUp = second ? GameTextures.heroTwoFlinchUp : GameTextures.heroOneFlinchUp;
		hero.flinchDown = second ? GameTextures.heroTwoFlinchDown : GameTextures.heroOneFlinchDown;
		hero.flinchUpLeft = second ? GameTextures.heroTwoFlinchUpLeft : GameTextures.heroOneFlinchUpLeft;
		hero.flinchDownLeft = second ? GameTextures.heroTwoFlinchDownLeft : GameTextures.heroOneFlinchDownLeft;
		hero.flinchUpRight = second ? GameTextures.heroTwoFlinchUpRight : GameTextures.heroOneFlinchUpRight;
		hero.flinchDownRight = second ? GameTextures.heroTwoFlinchDownRight : GameTextures.heroOneFlinchDownRight;
		hero.deadFrames = DEAD_FRAMES[kind];
		hero.deadLeft = second ? GameTextures.heroTwoDeadLeft : GameTextures.heroOneDeadLeft;
		hero.deadRight = second ? GameTextures.heroTwoDeadRight : GameTextures.heroOneDeadRight;
		hero.deadUp = second ? GameTextures.heroTwoDeadUp : GameTextures.heroOneDeadUp;
		hero.deadDown = second ? GameTextures.heroTwoDeadDown : GameTextures.heroOneDeadDown;
		hero.deadUpLeft = second ? GameTextures.heroTwoDeadUpLeft : GameTextures.heroOneDeadUpLeft;
		hero.deadDownLeft = second ? GameTextures.heroTwoDeadDownLeft : GameTextures.heroOneDeadDownLeft;
		hero.deadUpRight = second ? GameTextures.heroTwoDeadUpRight : GameTextures.heroOneDeadUpRight;
		hero.deadDownRight = second ? GameTextures.heroTwoDeadDownRight : GameTextures.heroOneDeadDownRight;
		// Clerics heal a hero up to 400.
		hero.health = 400;
		hero.maxHealth = 400;
		hero.a(hero.idleDownRight);
		hero.a(hero.frameCount - 1, hero.animDelay, false);
		hero.activate();
		heroStates[selectedIndex] = 0;
		heroFallen[selectedIndex] = false;
	}

	/** Each frame, before the player's soldiers look around: the monsters and their minimap marks hide. */
	public static void update() {
		for (int i = 0; i < EnemyList.count; i++) {
			EnemyList.monsters[i].bE = true;
			EnemyList.monsters[i].icon.bE = true;
		}
	}

	/**
	 * A living soldier at x, y shows the monsters within 676 px (x plus y; 1352 with a vision boost),
	 * as it shows the enemy's units, and the minimap marks of those not dying.
	 */
	public static void focusOn(float x, float y) {
		float reach = ArmyManager.visionBoost ? 1352f : 676f;
		for (int i = 0; i < EnemyList.count; i++) {
			Unit monster = EnemyList.monsters[i];
			if (monster.active && Math.abs(monster.bI - x) + Math.abs(monster.bJ - y) < reach) {
				monster.bE = false;
				monster.icon.bE = monster.controller.state == 3;
			}
		}
	}

	/**
	 * A touch on the life icon of a hero in play (HudScreen packs them leftwards from 620, 10): with
	 * query it only reports the hit, otherwise it centres the view on that hero.
	 */
	public static boolean handleTouch(float x, float y, MainActivity activity, GameScene scene, boolean query) {
		if (GameScene.gameOver) {
			return false;
		}
		float screenX = x - GameScene.cameraX;
		float screenY = y - GameScene.cameraY;
		float iconX = 620f;
		for (int i = 0; i < heroCount; i++) {
			if (heroStates[i] != 0 || heroFallen[i]) {
				continue;
			}
			if (screenX >= iconX && screenX < iconX + GameTextures.heroSprite.f() + 8 && screenY >= 10f
					&& screenY < 10f + GameTextures.heroSprite.g() + 8) {
				selectedIndex = i;
				if (!query) {
					Unit hero = ArmyManager.playerUnits[ArmyManager.maxUnits - 3 + i];
					if (MainActivity.soundEnabled) {
						SoundClip clip = SoundBank.heroDialogSound.play();
						if (clip != null) {
							clip.setVolume(0.7f);
						}
					}
					// Centred and kept in the world, as GameScene centres the view on a message.
					GameScene.cameraX = Math.max(0f, Math.min(hero.bI - 400f, 4320f));
					GameScene.cameraY = Math.max(0f, Math.min(hero.bJ - 240f, 4640f));
					GameScene.window.a(GameScene.cameraX, GameScene.cameraY);
					MainActivity.minimap.refresh();
				}
				return true;
			}
			iconX -= 50f;
		}
		return false;
	}
}
