package com.game.core.events;

public final class GameEvents {
	public static void update() {
	}
}
