package com.game.core.map;

import com.a.a.hud.OverlayManager;
import com.android.storm.GameScene;
import com.android.storm.GameTextures;
import com.game.core.sprite.Barrier;
import com.game.core.sprite.IconSprite;
import com.game.core.sprite.SpawnPoint;
import com.stickycoding.rokon.n;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;

/**
 * The map: 7 columns by 11 rows of 800x480 cells (cell col + row * 7, 5120x5120 world), the
 * structures on it, its decorations, and the saves a resumed game reads.
 */
public final class GameConfig {
	/**
	 * One map, a row of cells per line. '.' open ground, '~' rocks and water nobody crosses, '$'
	 * ground with gold coins and no tower site, 'P' the player's castle, 'E' the enemy's castle,
	 * '0' to '2' the buildings, 'R' the relic site.
	 */
	private static final String[] MAP = {
			".......",
			".P.$...",
			"....~..",
			"$...0..",
			".....1.",
			".~.R.$.",
			".2...~.",
			".......",
			"..$.~..",
			".....E.",
			"......."};
	public static ArrayList tiles = new ArrayList();
	/**
	 * 0 player castle, 1 and 2 its towers, 3 enemy castle, 4 and 5 its towers, 6 + i building i,
	 * the relic site last.
	 */
	public static ArrayList spawnPoints = new ArrayList();
	/** Two ornaments per building, in building order. */
	public static ArrayList barriers = new ArrayList();
	public static int gridColumns = 7;
	public static int mapHeight = 11;
	public static int buildingCount = 4;
	/** Building codes by slot: temple, barracks, blacksmith, and the Fountain of Youth as relic. */
	public static int[] buildingSlots = {2, 3, 4, 10};
	/** Gold of each side when the game starts with preset resources. */
	public static int startBudget = 300;
	public static int startCredits = 800;
	/** The save a resumed game reads, and the older one it falls back on. */
	public static Reader primaryInput = null;
	public static Reader secondaryInput = null;
	public static File primarySave = null;
	public static File secondarySave = null;

	/** Builds the cells and structures; the textures and the minimap must be ready. */
	public static void load(GameScene scene) {
		tiles = new ArrayList();
		spawnPoints = new ArrayList();
		barriers = new ArrayList();
		SpawnPoint[] structures = new SpawnPoint[10];
		for (int row = 0; row < mapHeight; row++) {
			for (int column = 0; column < gridColumns; column++) {
				char cell = MAP[row].charAt(column);
				Tile tile = new Tile(column, row);
				tiles.add(tile);
				tile.canDeploy = cell != '~';
				tile.buildable = cell == '.';
				int left = column * 800;
				int top = row * 480;
				// Terrain items: over the rocks, and one at the edge of every fourth open cell.
				n item = (n) GameTextures.landItems.get((column + row * 3) % 9);
				if (cell == '~') {
					tile.upperBarriers.add(new Barrier(left + 300, top + 150, item));
				} else if ((column + row) % 4 == 0) {
					tile.groundBarriers.add(new Barrier(left + 60, top + 380, item));
				}
				if (cell == '$') {
					tile.coins = new IconSprite(left + 380, top + 220, GameTextures.goldCoinsIcon.f(),
							GameTextures.goldCoinsIcon.g());
					tile.coins.a(GameTextures.goldCoinsIcon);
				}
				if (cell == 'P' || cell == 'E') {
					boolean player = cell == 'P';
					SpawnPoint castle = castle(scene, tile, player);
					structures[player ? 0 : 3] = castle;
					// The two towers close the list of building sprites: the player's, then the enemy's.
					n tower = (n) GameTextures.buildingSprites.get(GameTextures.buildingSprites.size() - (player ? 2 : 1));
					structures[player ? 1 : 4] = structure(tile, left + 60, top + 140, tower, -1);
					structures[player ? 2 : 5] = structure(tile, left + 644, top + 140, tower, -1);
				} else if (cell >= '0' && cell <= '2') {
					int slot = cell - '0';
					SpawnPoint building = structure(tile, left + 250, top + 130,
							(n) GameTextures.buildingSprites.get(2 + slot), buildingSlots[slot]);
					structures[6 + slot] = building;
					// The building's ornament stands on both sides of it.
					n ornament = (n) GameTextures.landItems.get(9 + slot);
					for (int side = 0; side < 2; side++) {
						Barrier barrier = new Barrier(left + 140 + side * 460, top + 300, ornament);
						tile.groundBarriers.add(barrier);
						barriers.add(barrier);
					}
				} else if (cell == 'R') {
					SpawnPoint relic = structure(tile, left + 330, top + 170, GameTextures.relicSprite,
							buildingSlots[3]);
					// The fountain plays 9 frames and the monster stone 16; the others are still.
					if (buildingSlots[3] == 10) {
						relic.a(8, 150L, true);
					} else if (buildingSlots[3] == 12) {
						relic.a(15, 150L, true);
					}
					structures[9] = relic;
				}
			}
		}
		for (int i = 0; i < structures.length; i++) {
			SpawnPoint structure = structures[i];
			spawnPoints.add(structure);
			structure.baseRed = i < 3 ? 0f : i < 6 ? 1f : 0.6f;
			structure.baseGreen = i < 3 ? 1f : i < 6 ? 0f : 0.6f;
			structure.baseBlue = i < 3 ? 1f : i < 6 ? 0f : 0.6f;
			OverlayManager.addSprite(structure, false, true, false);
		}
		SpawnPoint enemyCastle = structures[3];
		enemyCastle.markerA = structures[4];
		enemyCastle.markerB = structures[5];
	}

	private static SpawnPoint structure(Tile tile, int x, int y, n texture, int type) {
		SpawnPoint structure = new SpawnPoint(x, y, texture.f(), texture.g());
		structure.a(texture);
		structure.col = tile.column;
		structure.row = tile.row;
		structure.type = type;
		tile.occupants.add(structure);
		return structure;
	}

	/**
	 * A castle: 660 hit points shown by a 220 px bar, four fires that light as it burns, and 128
	 * points around it where attackers stand, 32 on each side.
	 */
	private static SpawnPoint castle(GameScene scene, Tile tile, boolean player) {
		int left = tile.column * 800;
		int top = tile.row * 480;
		SpawnPoint castle = structure(tile, left + 180, top + 80,
				(n) GameTextures.buildingSprites.get(player ? 0 : 1), player ? 0 : 1);
		castle.c(440f);
		castle.d(250f);
		castle.health = 660;
		castle.healthBar = new SpawnPoint(castle.bI + 110, castle.bJ - 12, 220, 5);
		castle.healthBar.b(0f, 0.7f, 0f, 0.7f);
		tile.occupants.add(castle.healthBar);
		castle.flames = new SpawnPoint[4];
		castle.flameLit = new boolean[4];
		for (int i = 0; i < 4; i++) {
			castle.flames[i] = new SpawnPoint(castle.bI + 20 + i * 100, castle.bJ + 40 + (i % 2) * 60, 96, 96);
			castle.flames[i].a(GameTextures.castleFlames);
			castle.flames[i].a(15, 200L, true);
			castle.flames[i].bE = true;
			scene.a(6, castle.flames[i]);
		}
		castle.ringSize = 128;
		castle.ringX = new int[128];
		castle.ringY = new int[128];
		castle.slotTaken = new boolean[128];
		int x = (int) castle.bI;
		int y = (int) castle.bJ;
		for (int i = 0; i < 32; i++) {
			castle.ringX[i] = x - 20 + i * 15;
			castle.ringY[i] = y - 40;
			castle.ringX[32 + i] = x + 450;
			castle.ringY[32 + i] = y - 20 + i * 9;
			castle.ringX[64 + i] = x - 20 + i * 15;
			castle.ringY[64 + i] = y + 260;
			castle.ringX[96 + i] = x - 75;
			castle.ringY[96 + i] = y - 20 + i * 9;
		}
		return castle;
	}
}
