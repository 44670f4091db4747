package com.game.core.audio;

import java.io.IOException;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.android.storm.MainActivity;

/** Plays one asset music track through a single MediaPlayer; every call is a no-op before load(). */
public final class MusicPlayer {
	private static final String TAG = "MusicPlayer";
	private static MediaPlayer player;
	/** Set by pause(), so resume() only restarts music that pause() stopped. */
	private static boolean paused;

	/** Sets an asset track as the data source, creating the player on first use. */
	public static void load(String path) {
		if (player == null) {
			player = new MediaPlayer();
		}
		try {
			AssetFileDescriptor fd = MainActivity.context.getAssets().openFd(path);
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
		} catch (IOException e) {
			Log.e(TAG, "cannot load " + path, e);
		} catch (IllegalStateException e) {
			Log.e(TAG, "cannot load " + path, e);
		}
	}

	/** Prepares the loaded track. */
	public static void prepare() {
		if (player == null) {
			return;
		}
		try {
			player.prepare();
		} catch (IOException e) {
			Log.e(TAG, "cannot prepare", e);
		} catch (IllegalStateException e) {
			Log.e(TAG, "cannot prepare", e);
		}
	}

	/** Starts the prepared track. */
	public static void start() {
		if (player == null) {
			return;
		}
		try {
			player.start();
			paused = false;
		} catch (IllegalStateException e) {
			Log.e(TAG, "cannot start", e);
		}
	}

	/** Stops the track. */
	public static void stop() {
		if (player == null) {
			return;
		}
		paused = false;
		try {
			player.stop();
		} catch (IllegalStateException e) {
			Log.e(TAG, "cannot stop", e);
		}
	}

	/** Resets the player so another track can be loaded. */
	public static void reset() {
		if (player == null) {
			return;
		}
		paused = false;
		player.reset();
	}

	/** Pauses the track if it is playing. */
	public static void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	/** Resumes the track if pause() paused it. */
	public static void resume() {
		if (player != null && paused) {
			paused = false;
			try {
				player.start();
			} catch (IllegalStateException e) {
				Log.e(TAG, "cannot resume", e);
			}
		}
	}
}
