package com.game.engine.audio;

import android.content.Context;

public class SoundLoader {
	public void init(Context context) {
	}

	public Sound load(String path) {
		return null;
	}

	public void release() {
	}
}
