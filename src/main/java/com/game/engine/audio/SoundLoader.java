package com.game.engine.audio;

import java.io.IOException;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;
import android.util.Log;

/** Loads asset sounds into one SoundPool that all of them share. */
public class SoundLoader {
	private AssetManager assets;
	private SoundPool soundPool;

	/** Keeps the context's assets and creates the pool. */
	public void init(Context context) {
		assets = context.getAssets();
		soundPool = new SoundPool.Builder().setMaxStreams(16).build();
	}

	/** Loads an asset sound, or returns null if the asset cannot be opened. */
	public Sound load(String path) {
		try {
			AssetFileDescriptor fd = assets.openFd(path);
			int soundId = soundPool.load(fd, 1);
			fd.close();
			return new Sound(soundPool, soundId);
		} catch (IOException e) {
			Log.w("SoundLoader", "cannot open " + path, e);
			return null;
		}
	}

	/** Releases the pool and every sound loaded into it. */
	public void release() {
		soundPool.release();
	}
}
