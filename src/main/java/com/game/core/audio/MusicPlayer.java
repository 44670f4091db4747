package com.game.core.audio;

public final class MusicPlayer {
	public static void load(String path) {
	}

	public static void prepare() {
	}

	public static void start() {
	}

	public static void stop() {
	}

	public static void reset() {
	}

	public static void pause() {
	}

	public static void resume() {
	}
}
