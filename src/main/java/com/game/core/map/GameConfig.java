package com.game.core.map;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;

/** The map: its cells, structures and decorations, and the saves a resumed game reads. */
public final class GameConfig {
	public static ArrayList tiles = new ArrayList();
	public static ArrayList spawnPoints = new ArrayList();
	public static ArrayList barriers = new ArrayList();
	public static int gridColumns = 7;
	public static int mapHeight = 11;
	public static int buildingCount;
	public static int[] buildingSlots;
	public static int startBudget, startCredits;
	public static Reader primaryInput, secondaryInput;
	public static File primarySave, secondarySave;
}
