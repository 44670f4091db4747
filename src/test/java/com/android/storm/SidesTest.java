package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.core.army.ArmyManager;
import com.game.core.enemy.EnemyList;
import com.game.core.units.Unit;
import com.game.core.view.ViewState;
import com.stickycoding.rokon.ah;

import org.junit.Test;

import java.util.List;

/** Monsters, the hero, and the crow. */
public class SidesTest extends GameTest {
	@Test
	public void theHerosIconCentresTheViewOnTheHero() {
		play();
		Unit hero = ArmyManager.soldierUnits[32];
		assertEquals(0, hero.heroType);
		assertFalse(hero.bE);
		// The icon answers at the top of the map, where no scrolling takes the touch.
		down(GameScene.cameraX + 400, GameScene.cameraY + 20);
		run(1500);
		up(GameScene.cameraX + 400, GameScene.cameraY + 20);
		assertEquals(0f, GameScene.cameraY, 0f);
		hero.a(2000, 1500);
		tap(GameScene.cameraX + 630, 20);
		assertEquals(1600f, GameScene.cameraX, 0f);
		assertEquals(1260f, GameScene.cameraY, 0f);
		assertEquals(0, ViewState.selectedIndex);
	}

	@Test
	public void aCrowFliesOverOnceTheRandomEventIsDue() {
		play();
		List<ah> before = MainActivity.overlayScene.a(6).rkSprites();
		MainActivity.overlayScene.randomEventDelay = 1000;
		run(1200);
		assertTrue(MainActivity.overlayScene.eventFlag);
		List<ah> during = MainActivity.overlayScene.a(6).rkSprites();
		assertEquals(before.size() + 1, during.size());
		run(6000);
		assertEquals(before.size(), MainActivity.overlayScene.a(6).rkSprites().size());
	}
}
