package com.android.storm;

import android.app.Activity;
import android.content.Context;

import com.a.a.hud.OverlayManager;
import com.a.a.unitai.BattleAi;
import com.game.core.render.Renderer;
import com.game.particle.ProjectilePool;
import com.veltatec.VeltaTec;

public class MainActivity extends Activity {
	public static GameScene overlayScene;
	public static Renderer renderer;
	public static OverlayManager minimap;
	public static VeltaTec actionPanel;
	public static BattleAi enemyAi;
	public static ProjectilePool arrows;
	public static MainActivity current;
	public static Context context;
	public static boolean loaded, gameStarted, appPaused, resumed, loadSavedGame;
	public static int saveVersion;
	public static boolean soundEnabled, soundSetting, skipStartSound, skipIntro, presetResources, invulnerable;
	public static int difficulty, gameMode, faction, environment, formation, effectMode;
	public int savedValue;

	public static void setTexturePath(String path) {
	}

	public static void saveStats() {
	}

	public static void triggerEvent(int id) {
	}

	public static void reportAchievement(int id) {
	}

	public static void showNotice(int id) {
	}

	public static void setCntlr(int id) {
	}
}
