package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.game.core.army.ArmyManager;
import com.game.core.units.SpritePool;
import com.veltatec.VeltaTec;

import org.junit.Test;

public class LifecycleTest extends GameTest {
	@Test
	public void aPausedGameIgnoresTouchesUntilResumed() {
		play();
		game.pause();
		assertTrue(MainActivity.appPaused);
		down(900, 890);
		move(1250, 940);
		up(1250, 940);
		assertFalse(ArmyManager.selectionActive);
		game.resume();
		assertFalse(MainActivity.appPaused);
		down(900, 890);
		move(1250, 940);
		run(50);
		up(1250, 940);
		assertTrue(ArmyManager.selectionActive);
	}

	@Test
	public void pausingSavesTheGameAndResumingRestoresItsUnitsAndTowers() {
		play();
		buildTowerBesideTheCastle();
		VeltaTec.leftTowers[0].health = 300;
		ArmyManager.soldierUnits[3].health = 40;
		ArmyManager.soldierUnits[7].health = 0;
		ArmyManager.soldierUnits[7].controller.setState(3);
		run(2000);
		game.pause().stop().destroy();

		start(new Intent().putExtra(MainActivity.RESUME, true));
		assertTrue(VeltaTec.leftBuilt[0]);
		assertEquals(2, VeltaTec.leftTowers[0].col);
		assertEquals(1, VeltaTec.leftTowers[0].row);
		assertEquals(300, VeltaTec.leftTowers[0].health);
		assertEquals(40, ArmyManager.soldierUnits[3].health);
		assertEquals(31, ArmyManager.recruitedSoldiers);
	}

	@Test
	public void closingTheGameReleasesItsUnits() {
		play();
		game.pause().stop().destroy();
		assertNull(SpritePool.sprites);
	}
}
