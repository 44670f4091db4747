package com.game.engine.audio;

import com.game.core.audio.SoundClip;

public class Sound {
	public SoundClip play() {
		return null;
	}

	public SoundClip play(int priority, float volume) {
		return null;
	}

	public SoundClip playLoop() {
		return null;
	}

	public SoundClip playExclusive() {
		return null;
	}
}
