package com.game.core.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.a.hud.HudScreen;
import com.a.a.hud.OffsetSprite;
import com.android.storm.GameScene;
import com.android.storm.MainActivity;
import com.crusadersnew.R;
import com.game.core.audio.SoundClip;
import com.game.core.map.GameConfig;
import com.game.sound.SoundBank;
import com.ixlalia.TerritoryControl;

/**
 * Game counters, lifetime totals and the combat modifiers of the buildings held. refresh() sets
 * the modifiers each frame: all start at 0 (flags false), then every building held by a side gives
 * that side's units:
 * <pre>
 * 2 temple      +5 hit chance          playerAccuracy / enemyAccuracy
 * 3 barracks    +1 armour              playerArmor / enemyArmor
 * 4 blacksmith  +1 damage              playerDamage / enemyDamage
 * 5 church      -5 hit chance on them  playerEvasion / enemyEvasion
 * 6 mine        +1 armour              playerArmor / enemyArmor
 * 7 tavern      +speedBonus speed      playerSpeedFlag / enemySpeedFlag
 * 8 sawmill     -attackSpeedBonus ms per attack frame   playerAttackSpeedFlag / enemyAttackSpeedFlag
 * </pre>
 * Veterans of either side always have +1 damage, +1 armour, +5 hit chance and -5 hit chance on
 * them. The relic flags only record a discovery; the relics act in TerritoryControl.
 */
public final class Controller {
	/** Lifetime totals, kept in the "stats" preferences by MainActivity. */
	public static int minutesPlayed, totalEnemiesKilled, totalMonstersKilled, victories;
	/** This game's counters. */
	public static int enemiesKilled, monstersKilled;
	public static int goldEarned, goldCollected, bountyCollected, experienceGained, heroesLost, unitsLost,
			soldiersLost, healersLost, soldiersRecruited, clericsRecruited, veteransCreated, repairCount, hitCount,
			missCount, battleCount;
	/** Per side: damage added, armour, hit chance added and taken off. */
	public static int playerDamage, enemyDamage, playerArmor, enemyArmor, playerAccuracy,
			enemyAccuracy, playerEvasion, enemyEvasion;
	/** Veterans of either side: damage (in place of the side's), armour, hit chance added and taken off. */
	public static int veteranDamage = 1, veteranArmor = 1, veteranAccuracy = 5, veteranEvasion = 5;
	/** Milliseconds off each attack frame, and speed added, for a side whose flag is set. */
	public static int attackSpeedBonus = 10;
	public static float speedBonus = 0.01f;
	public static boolean playerSpeedFlag, enemySpeedFlag, playerAttackSpeedFlag, enemyAttackSpeedFlag;
	/** Relics discovered: fountain, crystal, monster stone, throne, hand. */
	public static int fountainFlag, crystalFlag, monsterFlag, throneFlag, handFlag;
	/** Building slot the enemy has sent a group to. */
	public static int selectedSlot;

	/** Sets the combat modifiers from the buildings each side holds now. */
	public static void refresh() {
		playerDamage = 0;
		enemyDamage = 0;
		playerArmor = 0;
		enemyArmor = 0;
		playerAccuracy = 0;
		enemyAccuracy = 0;
		playerEvasion = 0;
		enemyEvasion = 0;
		playerSpeedFlag = false;
		enemySpeedFlag = false;
		playerAttackSpeedFlag = false;
		enemyAttackSpeedFlag = false;
		for (int i = 0; i < GameConfig.buildingCount; i++) {
			int side = TerritoryControl.ownership[i];
			if (side != 0 && side != 1) {
				continue;
			}
			boolean player = side == 0;
			switch (GameConfig.buildingSlots[i]) {
			case 2:
				if (player) playerAccuracy += 5;
				else enemyAccuracy += 5;
				break;
			case 3:
			case 6:
				if (player) playerArmor += 1;
				else enemyArmor += 1;
				break;
			case 4:
				if (player) playerDamage += 1;
				else enemyDamage += 1;
				break;
			case 5:
				if (player) playerEvasion += 5;
				else enemyEvasion += 5;
				break;
			case 7:
				if (player) playerSpeedFlag = true;
				else enemySpeedFlag = true;
				break;
			case 8:
				if (player) playerAttackSpeedFlag = true;
				else enemyAttackSpeedFlag = true;
				break;
			}
		}
	}

	/** Runs each frame, after TerritoryControl.update(). */
	public static void update() {
		refresh();
	}

	/** Hides (show false) the held-building icon of selectedSlot, or shows it again while held. */
	public static void updateHud(boolean show) {
		OffsetSprite[] icons = {HudScreen.statusIconA, HudScreen.statusIconB, HudScreen.statusIconC};
		if (show && TerritoryControl.ownership[selectedSlot] == 0) {
			icons[selectedSlot].k();
		} else {
			icons[selectedSlot].l();
		}
	}

	/**
	 * A touch on a shown held-building icon: with query true only reports the hit, otherwise shows
	 * that building's bonus in a dialog that pauses the game.
	 */
	public static boolean handleTouch(float x, float y, MainActivity activity, GameScene scene, boolean query) {
		if (GameScene.gameOver) {
			return false;
		}
		float screenX = x - GameScene.cameraX;
		float screenY = y - GameScene.cameraY;
		OffsetSprite[] icons = {HudScreen.statusIconA, HudScreen.statusIconB, HudScreen.statusIconC};
		for (int i = 0; i < icons.length; i++) {
			OffsetSprite icon = icons[i];
			if (icon.bE || screenX < icon.offsetX || screenX >= icon.offsetX + icon.h()
					|| screenY < icon.offsetY || screenY >= icon.offsetY + icon.i()) {
				continue;
			}
			if (query) {
				return true;
			}
			String[] names = {"Temple", "Barracks", "Blacksmith", "Church", "Mine", "Tavern", "Sawmill"};
			String[] bonuses = {"Your units hit 5% more often.", "Your units take 1 less damage per hit.",
					"Your units deal 1 more damage per hit.", "Enemies hit your units 5% less often.",
					"Your units take 1 less damage per hit.", "Your units move faster.",
					"Your units attack faster."};
			int building = GameConfig.buildingSlots[i] - 2;
			View view = ((LayoutInflater) activity.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.herodialog, (ViewGroup) activity.findViewById(R.id.layout_root));
			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(bonuses[building]);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setView(view);
			builder.setIcon(R.drawable.blacksmith);
			builder.setTitle(names[building]);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					GameScene.resumeGame();
				}
			});
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (MainActivity.soundEnabled) {
						SoundClip clip = SoundBank.buttonSound.play();
						if (clip != null) {
							clip.setVolume(0.7f);
						}
					}
					dialog.cancel();
					dialog.dismiss();
				}
			});
			GameScene.pauseGame();
			builder.create().show();
			return true;
		}
		return false;
	}

	/** Counts a game won. */
	public static void recordVictory() {
		victories++;
	}

	/** Keeps the lifetime totals now. */
	public static void saveVictory() {
		MainActivity.saveStats();
	}
}
