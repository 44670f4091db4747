package com.android.storm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.a.a.hud.HudScreen;
import com.a.a.hud.OverlayManager;
import com.a.a.unitai.BattleAi;
import com.game.core.army.ArmyManager;
import com.game.core.control.Controller;
import com.game.core.difficulty.DifficultySettings;
import com.game.core.effects.EffectPool;
import com.game.core.effects.HitEffectPool;
import com.game.core.effects.ShotController;
import com.game.core.enemy.EnemyList;
import com.game.core.map.GameConfig;
import com.game.core.render.Renderer;
import com.game.core.sprite.SpawnPoint;
import com.game.core.units.SpritePool;
import com.game.core.units.Unit;
import com.game.core.view.ViewState;
import com.game.particle.ProjectilePool;
import com.game.sound.SoundBank;
import com.gameservice.GameService;
import com.ixlalia.TerritoryControl;
import com.stickycoding.rokon.RkView;
import com.stickycoding.rokon.n;
import com.veltatec.VeltaTec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Starts a game: reads the launch choices from the Intent, builds the map, the armies, the towers
 * and the HUD on the engine's view, and runs them until the game ends. A game in progress is
 * saved when the activity pauses; started with "resume" it is restored from that save.
 */
public class MainActivity extends Activity {
	/**
	 * Intent extras: difficulty 0..2, enemy faction 0..3, terrain 0..3, sound, resume the save,
	 * the spell's kind 0..1, the enemy's health formation 0..2, game mode, skip the intro, skip the
	 * start sound, start with the preset resources, invulnerable units.
	 */
	public static final String DIFFICULTY = "difficulty";
	public static final String FACTION = "faction";
	public static final String TERRAIN = "terrain";
	public static final String SOUND = "sound";
	public static final String RESUME = "resume";
	public static final String EFFECT_MODE = "effectMode";
	public static final String FORMATION = "formation";
	public static final String GAME_MODE = "gameMode";
	public static final String SKIP_INTRO = "skipIntro";
	public static final String SKIP_START_SOUND = "skipStartSound";
	public static final String PRESET_RESOURCES = "presetResources";
	public static final String INVULNERABLE = "invulnerable";
	/** Version of the saves written here; VeltaTec restores towers from version 8 on. */
	private static final int SAVE_VERSION = 8;
	private static final String STATS = "stats";
	public static GameScene scene;
	public static Renderer renderer;
	public static OverlayManager minimap;
	public static VeltaTec actionPanel;
	public static BattleAi enemyAi;
	public static ProjectilePool arrows;
	public static MainActivity current;
	public static Context context;
	public static boolean loaded, gameStarted, appPaused, resumed;
	public static int saveVersion;
	public static boolean soundEnabled, soundSetting, skipStartSound, skipIntro, presetResources, invulnerable;
	public static int difficulty, gameMode, faction, environment, formation, effectMode;
	/** Last value of a save: the player's gold. */
	public int savedBudget;
	private RkView view;
	private SpritePool pool;
	private HudScreen hud;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		context = getApplicationContext();
		loaded = false;
		Intent intent = getIntent();
		difficulty = intent.getIntExtra(DIFFICULTY, 0);
		faction = intent.getIntExtra(FACTION, 0);
		environment = intent.getIntExtra(TERRAIN, 0);
		soundSetting = intent.getBooleanExtra(SOUND, true);
		soundEnabled = soundSetting;
		effectMode = intent.getIntExtra(EFFECT_MODE, 0);
		formation = intent.getIntExtra(FORMATION, 0);
		gameMode = intent.getIntExtra(GAME_MODE, 0);
		skipStartSound = intent.getBooleanExtra(SKIP_START_SOUND, false);
		presetResources = intent.getBooleanExtra(PRESET_RESOURCES, false);
		invulnerable = intent.getBooleanExtra(INVULNERABLE, false);
		File save = new File(getFilesDir(), "save");
		File backup = new File(getFilesDir(), "save.old");
		resumed = intent.getBooleanExtra(RESUME, false) && (save.exists() || backup.exists());
		skipIntro = resumed || intent.getBooleanExtra(SKIP_INTRO, false);
		GameConfig.primarySave = save.exists() ? save : null;
		GameConfig.secondarySave = backup.exists() ? backup : null;
		loadStats();
		// This game's counters start at 0; the lifetime totals come from the preferences.
		Controller.enemiesKilled = Controller.monstersKilled = Controller.goldEarned = Controller.goldCollected =
				Controller.bountyCollected = Controller.experienceGained = Controller.heroesLost = Controller.unitsLost =
				Controller.soldiersLost = Controller.healersLost = Controller.soldiersRecruited =
				Controller.clericsRecruited = Controller.veteransCreated = Controller.repairCount = Controller.hitCount =
				Controller.missCount = Controller.battleCount = 0;

		view = new RkView(this);
		GameTextures.loadTextures(environment, GameConfig.buildingSlots);
		SoundBank.load();
		GameScene game = new GameScene(this);
		scene = game;
		setContentView(view);
		view.rkSetScene(game);
		game.createBackground();
		minimap = new OverlayManager(game);
		minimap.init();
		renderer = new Renderer();
		GameConfig.load(game);
		new HitEffectPool(game);
		HitEffectPool.init();
		new EffectPool(game);
		EffectPool.init();
		new ShotController(game);
		ShotController.init();
		arrows = new ProjectilePool(game);
		arrows.init();
		pool = new SpritePool(game);
		actionPanel = new VeltaTec(game);
		actionPanel.initialize();
		ArmyManager armyManager = new ArmyManager(game);
		armyManager.spawnArmies();
		EnemyList.spawn();
		// The reserves wait out of play; ViewState.spawn puts the heroes in theirs.
		for (int slot = ArmyManager.maxUnits - 3; slot < ArmyManager.maxUnits; slot++) {
			ArmyManager.playerUnits[slot].reset();
			ArmyManager.enemyUnits[slot].reset();
		}
		ViewState.spawn();
		enemyAi = new BattleAi();
		new TerritoryControl();
		DifficultySettings.applyDifficulty();
		if (resumed) {
			restore();
		}
		hud = new HudScreen(game, armyManager);
		hud.createSprites();
		HudScreen.refreshDisplay();
		GameScene.scrollTo((SpawnPoint) GameConfig.spawnPoints.get(0));
		GameScene.loadTime = SystemClock.uptimeMillis();
		loaded = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.rkPause();
		if (loaded && !GameScene.gameOver) {
			saveGame();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.rkResume();
	}

	@Override
	protected void onDestroy() {
		view.rkStop();
		loaded = false;
		scene.release();
		pool.release();
		ArmyManager.release();
		VeltaTec.release();
		hud.releaseSprites();
		TerritoryControl.release();
		SoundBank.release();
		GameTextures.release();
		ShotController.release();
		EffectPool.release();
		HitEffectPool.release();
		arrows.dispose();
		minimap.dispose();
		current = null;
		super.onDestroy();
	}

	/** The engine's graphics path, put before the file names of the textures loaded next. */
	public static void setTexturePath(String path) {
		n.rkSetBasePath(path);
	}

	/** Keeps the lifetime counters. */
	public static void saveStats() {
		context.getSharedPreferences(STATS, MODE_PRIVATE).edit()
				.putInt("minutesPlayed", Controller.minutesPlayed)
				.putInt("totalEnemiesKilled", Controller.totalEnemiesKilled)
				.putInt("totalMonstersKilled", Controller.totalMonstersKilled)
				.putInt("victories", Controller.victories)
				.apply();
	}

	private void loadStats() {
		SharedPreferences stats = getSharedPreferences(STATS, MODE_PRIVATE);
		Controller.minutesPlayed = stats.getInt("minutesPlayed", 0);
		Controller.totalEnemiesKilled = stats.getInt("totalEnemiesKilled", 0);
		Controller.totalMonstersKilled = stats.getInt("totalMonstersKilled", 0);
		Controller.victories = stats.getInt("victories", 0);
	}

	public static void reportAchievement(int id) {
		GameService.unlockAchievement(id);
	}

	public static void showNotice(int id) {
		GameService.showNotice(id);
	}

	public static void triggerEvent(int id) {
		GameService.postEvent(id);
	}

	/** Hands the readers the save, or the older one when the save is missing, and restores from it. */
	private void restore() {
		saveVersion = SAVE_VERSION;
		GameConfig.primaryInput = open(GameConfig.primarySave);
		if (GameConfig.primaryInput == null) {
			GameConfig.secondaryInput = open(GameConfig.secondarySave);
		}
		placeUnits(GameConfig.primaryInput != null ? GameConfig.primaryInput : GameConfig.secondaryInput);
		SpritePool.loadState();
		VeltaTec.loadState();
		DifficultySettings.budget = savedBudget;
		try {
			if (GameConfig.primaryInput != null) {
				GameConfig.primaryInput.close();
			}
			if (GameConfig.secondaryInput != null) {
				GameConfig.secondaryInput.close();
			}
		} catch (IOException e) {
			Log.w("MainActivity", "save not closed", e);
		}
		GameConfig.primaryInput = null;
		GameConfig.secondaryInput = null;
	}

	/** Puts each unit of both sides where the save has it; the readers then route the walking ones. */
	private static void placeUnits(Reader in) {
		try {
			for (int i = 0; in != null && i < 2 * ArmyManager.maxUnits; i++) {
				unit(i).a(in.read(), in.read());
			}
		} catch (IOException e) {
			Log.w("MainActivity", "units not placed", e);
		}
	}

	/** The player's units, then the enemy's. */
	private static Unit unit(int i) {
		int count = ArmyManager.maxUnits;
		return i < count ? ArmyManager.playerUnits[i] : ArmyManager.enemyUnits[i - count];
	}

	private static Reader open(File save) {
		try {
			return save == null ? null : new InputStreamReader(new FileInputStream(save), "UTF-8");
		} catch (IOException e) {
			Log.w("MainActivity", "save unreadable", e);
			return null;
		}
	}

	/**
	 * Writes the game in progress, one character per value: where each unit stands, then in the
	 * order SpritePool.loadState and VeltaTec.loadState read it, then the player's gold. The
	 * earlier save is kept as the older one.
	 */
	private void saveGame() {
		File save = new File(getFilesDir(), "save");
		File backup = new File(getFilesDir(), "save.old");
		if (save.exists()) {
			backup.delete();
			save.renameTo(backup);
		}
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(save), "UTF-8");
			int count = ArmyManager.maxUnits;
			for (int i = 0; i < 2 * count; i++) {
				out.write((int) unit(i).bI);
				out.write((int) unit(i).bJ);
			}
			out.write(count);
			out.write(SpritePool.clericCount);
			out.write(SpritePool.enemyClericCount);
			out.write(ArmyManager.playerUnitCount);
			for (int i = 0; i < count; i++) {
				writeUnit(out, ArmyManager.playerUnits[i], false);
			}
			out.write(ArmyManager.enemyUnitCount);
			for (int i = 0; i < count; i++) {
				writeUnit(out, ArmyManager.enemyUnits[i], true);
			}
			out.write(enemyAi.groupAKind);
			out.write((int) enemyAi.lastGroupATime);
			out.write(enemyAi.groupASize);
			out.write(enemyAi.groupARushed ? 1 : 0);
			out.write(enemyAi.groupAChanges);
			out.write(enemyAi.groupBKind);
			out.write((int) enemyAi.lastGroupBTime);
			out.write(enemyAi.groupBRushed ? 1 : 0);
			out.write(BattleAi.squadUnitsSent);
			out.write(BattleAi.guardACount);
			out.write(BattleAi.guardBCount);
			out.write(BattleAi.guardTowerA == -1 ? 64 : BattleAi.guardTowerA);
			out.write(BattleAi.guardTowerB == -1 ? 64 : BattleAi.guardTowerB);
			writeTowers(out, VeltaTec.playerTowers, VeltaTec.playerBuilt, VeltaTec.playerLevels);
			writeTowers(out, VeltaTec.enemyTowers, VeltaTec.enemyBuilt, VeltaTec.enemyLevels);
			out.write(DifficultySettings.budget);
			out.close();
		} catch (IOException e) {
			Log.w("MainActivity", "game not saved", e);
		}
	}

	/** A unit record; a unit still walking gets a route to its goal. */
	private static void writeUnit(Writer out, Unit unit, boolean enemy) throws IOException {
		out.write(unit.isCleric ? 1 : unit.isArcher ? 2 : 0);
		out.write(unit.gridX);
		out.write(unit.gridY == -1 ? 128 : unit.gridY);
		out.write(unit.targetId == -1 ? 128 : unit.targetId);
		out.write(unit.facing);
		out.write(unit.animation);
		out.write(unit.offsetX);
		out.write(unit.offsetY);
		out.write(unit.health);
		out.write(unit.maxHealth);
		out.write(unit.stance);
		boolean walking = unit.controller.state == 1 && unit.controller.destX >= 0;
		out.write(walking ? 1 : 0);
		out.write(unit.active ? 1 : 0);
		if (walking) {
			out.write(unit.forceMove ? 1 : 0);
			out.write(unit.controller.destX);
			out.write(unit.controller.destY);
			if (enemy) {
				out.write(unit.forcedAttack ? 1 : 0);
			}
		}
		if (enemy) {
			out.write(unit.role == -1 ? 32 : unit.role);
			out.write(unit.targetCol == -1 ? 32 : unit.targetCol);
			if (unit.targetCol != -1) {
				out.write(unit.targetRow);
			}
		}
	}

	/** The built towers of one side: their count, then cell, health and level of each. */
	private static void writeTowers(Writer out, SpawnPoint[] towers, boolean[] built, int[] levels)
			throws IOException {
		int count = 0;
		for (boolean standing : built) {
			count += standing ? 1 : 0;
		}
		out.write(count);
		for (int i = 0; i < built.length; i++) {
			if (built[i]) {
				out.write(towers[i].col);
				out.write(towers[i].row);
				out.write(towers[i].health);
				out.write(levels[i]);
			}
		}
	}
}
