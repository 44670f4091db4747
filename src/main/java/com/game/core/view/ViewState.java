package com.game.core.view;

import com.android.storm.GameScene;
import com.android.storm.MainActivity;

public final class ViewState {
	public static int heroCount;
	public static int[] heroTypes = new int[3];
	public static int[] heroStates = new int[3];
	public static boolean[] heroFallen = new boolean[3];
	public static String firstHeroFallenMessage, secondHeroFallenMessage;
	public static int selectedIndex;

	public static void refresh(boolean playerSide, boolean loading) {
	}

	public static void update() {
	}

	public static void focusOn(float x, float y) {
	}

	public static boolean handleTouch(float x, float y, MainActivity activity, GameScene scene, boolean query) {
		return false;
	}
}
