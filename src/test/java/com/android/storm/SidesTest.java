/*
 * Covers the sides other than the player's ordinary units: six monsters of faction 3 that fight a
 * soldier brought onto their cell, the hero whose icon centres the view on him, and a crow sprite
 * that appears in layer 6 once the random event's delay runs out and leaves again.
 */
package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.a.a.unitai.ArmyController;
import com.game.core.army.ArmyManager;
import com.game.core.enemy.EnemyList;
import com.game.core.units.SpritePool;
import com.game.core.units.Unit;
import com.game.core.view.ViewState;
import com.stickycoding.rokon.ah;

import org.junit.Test;

import java.util.List;

/** Monsters, the hero, and the crow. */
public class SidesTest extends GameTest {
	@Test
	public void monstersGuardTheRelicAndFightASoldierThatComesNear() {
		play();
		assertEquals(6, EnemyList.count);
		Unit monster = EnemyList.monsters[0];
		assertEquals(3, monster.faction);
		Unit soldier = ArmyManager.playerUnits[10];
		// Puts the soldier 150 to the monster's left and on its grid cell, so the two are in reach
		// of each other.
		soldier.a(monster.bI - 150, monster.bJ);
		soldier.gridX = monster.gridX;
		soldier.gridY = monster.gridY;
		// Each walks to a point beside the other, so it takes them a few seconds to meet.
		Unit foe = null;
		// Up to eight seconds in 100 ms steps, stopping once a foe is found.
		for (int time = 0; time < 8000 && foe == null; time += 100) {
			run(100);
			ArmyController controller = soldier.controller;
			// A fight is taken to be state 2 with a target on both sides, each aiming at the
			// other.
			if (controller.state == 2 && controller.targetIndex != -1) {
				Unit target = SpritePool.get(controller.targetIndex);
				if (target.controller.state == 2 && target.controller.targetIndex == soldier.id) {
					foe = target;
				}
			}
		}
		assertTrue(foe != null);
		assertEquals(3, foe.faction);
	}

	@Test
	public void theHerosIconCentresTheViewOnTheHero() {
		play();
		Unit hero = ArmyManager.playerUnits[32];
		assertEquals(0, hero.heroType);
		assertFalse(hero.bE);
		// The icon answers at the top of the map, where no scrolling takes the touch.
		down(GameScene.cameraX + 400, GameScene.cameraY + 20);
		run(1500);
		up(GameScene.cameraX + 400, GameScene.cameraY + 20);
		// Holding at the top has left the camera at the top of the map.
		assertEquals(0f, GameScene.cameraY, 0f);
		hero.a(2000, 1500);
		tap(GameScene.cameraX + 630, 20);
		// 1600 is the hero's 2000 less half the 800-wide screen, and 1260 is 1500 less half the
		// 480 height.
		assertEquals(1600f, GameScene.cameraX, 0f);
		assertEquals(1260f, GameScene.cameraY, 0f);
		assertEquals(0, ViewState.selectedIndex);
	}

	@Test
	public void aCrowFliesOverOnceTheRandomEventIsDue() {
		play();
		// rkSprites returns a copy, so the count taken here does not change when the crow is
		// added.
		List<ah> before = MainActivity.scene.a(6).rkSprites();
		MainActivity.scene.randomEventDelay = 1000;
		run(1200);
		assertTrue(MainActivity.scene.eventStarted);
		List<ah> during = MainActivity.scene.a(6).rkSprites();
		assertEquals(before.size() + 1, during.size());
		run(6000);
		// Six more seconds is enough for the crow's flight to end and its sprite to be removed.
		assertEquals(before.size(), MainActivity.scene.a(6).rkSprites().size());
	}
}
