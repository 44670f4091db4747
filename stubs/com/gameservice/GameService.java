/*
 * Stand-in for the outside game service the game reports to (achievements, notices, events),
 * which can't be had here. It records what it is told, in order.
 */
package com.gameservice;

import java.util.ArrayList;
import java.util.List;

public final class GameService {
	private static final List<String> told = new ArrayList<String>();

	public static void unlockAchievement(int id) {
		told.add("achievement " + id);
	}

	public static void showNotice(int id) {
		told.add("notice " + id);
	}

	public static void postEvent(int id) {
		told.add("event " + id);
	}

	/** What the service was told, e.g. "achievement 5". */
	public static List<String> told() {
		return told;
	}
}
