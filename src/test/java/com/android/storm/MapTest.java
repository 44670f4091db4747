/*
 * Checks the map: taking buildings and the relic by standing on them, picking up coins, fog near
 * the player's units, path finding around rocks and the ground's layout from texture sizes. Tests
 * move units with soldierAt() or a() plus grid cells, run a few frames and read TerritoryControl,
 * GameConfig and renderer state.
 */
package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.a.a.hud.HudScreen;
import com.game.core.army.ArmyManager;
import com.game.core.background.TileGrid;
import com.game.core.difficulty.DifficultySettings;
import com.game.core.map.GameConfig;
import com.game.core.map.Tile;
import com.game.core.sprite.SpawnPoint;
import com.game.core.units.Unit;
import com.gameservice.GameService;
import com.ixlalia.TerritoryControl;
import com.stickycoding.rokon.ah;
import com.stickycoding.rokon.n;

import com.game.core.path.graph.MovementPath;
import org.junit.Test;

public class MapTest extends GameTest {
	/** Puts a player soldier at a world point. */
	private Unit soldierAt(int slot, float x, float y) {
		// The grid cell must be set to match the point, as 800 by 480 world units per cell, or the
		// game places the soldier in its old cell.
		Unit soldier = ArmyManager.playerUnits[slot];
		soldier.a(x, y);
		soldier.gridX = (int) x / 800;
		soldier.gridY = (int) y / 480;
		return soldier;
	}

	@Test
	public void aBuildingIsTakenByStandingOnIt() {
		play();
		// Spawn point 6 is the building; a soldier 50 to its right and 200 below takes it within
		// 100 ms, setting ownership[0] to 0 and telling the game service.
		SpawnPoint temple = (SpawnPoint) GameConfig.spawnPoints.get(6);
		soldierAt(6, temple.bI + 50, temple.bJ + 200);
		run(100);
		assertEquals(0, TerritoryControl.ownership[0]);
		assertFalse(HudScreen.statusIconA.bE);
		assertTrue(GameService.told().contains("achievement 0"));
	}

	@Test
	public void theRelicIsDiscoveredByTheFirstUnitOnIt() {
		play();
		// Spawn point 9 is the relic; a soldier 100 below it discovers it, then up to 100 steps of
		// 20 ms (2 s) are run waiting for the fountain's frame.
		SpawnPoint relic = (SpawnPoint) GameConfig.spawnPoints.get(9);
		soldierAt(6, relic.bI, relic.bJ + 100);
		run(100);
		assertTrue(TerritoryControl.relicDiscovered);
		assertTrue(GameService.told().contains("achievement 2"));
		// The fountain stays in view and plays on to frame 2, where its water splashes.
		boolean splash = false;
		for (int step = 0; step < 100 && !splash; step++) {
			run(20);
			splash = relic.bD == 2 && !relic.bE;
		}
		assertTrue(splash);
	}

	@Test
	public void soldiersSentToTheCoinsOfACellPickThemUpOnce() {
		play();
		int budget = DifficultySettings.budget;
		// The first row of archers, below the castle, is sent to the coins right of it.
		down(900, 890);
		move(1250, 940);
		run(50);
		up(1250, 940);
		// The tile index 3 + 1 * 7 = 10 picks column 3, row 1 of tiles kept seven per row.
		Tile cell = (Tile) GameConfig.tiles.get(3 + 1 * 7);
		// View x 2400 is the start of column 3 (3 * 800), so the coins are on screen for the tap.
		view(2400, GameScene.cameraY);
		tap(cell.coins.bI + 32, cell.coins.bJ + 32);
		// Waits up to 40 s for the coins to be taken; the gain must be 20 to 40, and one more
		// second must add nothing, since the coins are picked up once.
		for (int second = 0; second < 40 && !cell.coinsTaken; second++) {
			run(1000);
		}
		int gained = DifficultySettings.budget - budget;
		assertTrue(gained >= 20 && gained <= 40);
		run(1000);
		assertEquals(budget + gained, DifficultySettings.budget);
	}

	@Test
	public void fogStaysOffTheCellsNearThePlayersUnits() {
		play();
		// Sprite 0 must keep being drawn over 500 ms while sprite 3 * 8 + 3 = 27 must not be drawn
		// again.
		ah far = (ah) MainActivity.renderer.sprites.get(0);
		ah near = (ah) MainActivity.renderer.sprites.get(3 * 8 + 3);
		int farDraws = far.rkDraws();
		int nearDraws = near.rkDraws();
		run(500);
		assertTrue(far.rkDraws() > farDraws);
		assertEquals(nearDraws, near.rkDraws());
	}

	@Test
	public void enemiesAsManyAsThePlayersHoldTheBuilding() {
		play();
		SpawnPoint temple = (SpawnPoint) GameConfig.spawnPoints.get(6);
		soldierAt(6, temple.bI + 50, temple.bJ + 200);
		Unit enemy = ArmyManager.enemyUnits[2];
		// One enemy in the building's cell against one soldier leaves ownership[0] at 1.
		enemy.a(temple.bI + 300, temple.bJ + 200);
		enemy.gridX = temple.col;
		enemy.gridY = temple.row;
		run(50);
		assertEquals(1, TerritoryControl.ownership[0]);
	}

	@Test
	public void pathsGoAroundTheRocks() {
		play();
		// Cell 4,2 is rock: from 3,2 to 5,2 the way leads through row 1 or 3.
		MovementPath path = new MovementPath(3, 2, 5, 2);
		// The way around the rock takes 5 nodes, each deployable; a path to the rock cell 4, 2
		// itself has no nodes.
		assertEquals(5, path.nodeCount);
		for (int i = 0; i < path.nodeCount; i++) {
			assertTrue(path.nodes[i].canDeploy);
		}
		assertEquals(0, new MovementPath(0, 0, 4, 2).nodeCount);
	}

	@Test
	public void theGroundIsLaidOutByItsTexturesWidthAndHeight() {
		// start() alone, without the 3 s run; the texture path must be set before the TileGrid
		// loads castle1.png, and its second tile must lie at y 249 with height 250.
		start(new Intent());
		MainActivity.setTexturePath("textures/land/buildings/");
		ah below = (ah) new TileGrid(new n("castle1.png")).tiles.get(1);
		assertEquals(249, below.bJ, 0);
		assertEquals(250, below.getHeight(), 0);
	}
}
