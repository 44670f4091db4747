package com.game.engine.audio;

import android.media.SoundPool;
import android.os.SystemClock;

import com.game.core.audio.SoundClip;

/** A sample loaded into a SoundPool; each start returns a SoundClip. */
public class Sound {
	/** How long after a start playExclusive() counts the sample as still playing, in ms. */
	private static final long EXCLUSIVE_TIME = 1000;
	private final SoundPool soundPool;
	private final int soundId;
	/** Uptime of the last start; the initial value lets the first playExclusive() through. */
	private long lastStart = -EXCLUSIVE_TIME;

	Sound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	/** Starts the sample at full volume; null if no stream was free. */
	public SoundClip play() {
		return start(1, 1f, 0);
	}

	/** Starts the sample at the given priority and volume; null if no stream was free. */
	public SoundClip play(int priority, float volume) {
		return start(priority, volume, 0);
	}

	/** Starts the sample looping until the clip is stopped; null if no stream was free. */
	public SoundClip playLoop() {
		return start(1, 1f, -1);
	}

	/** Starts the sample at full volume unless it was started less than EXCLUSIVE_TIME ago. */
	public SoundClip playExclusive() {
		if (SystemClock.uptimeMillis() - lastStart < EXCLUSIVE_TIME) {
			return null;
		}
		return play();
	}

	private SoundClip start(int priority, float volume, int loop) {
		int streamId = soundPool.play(soundId, volume, volume, priority, loop, 1f);
		if (streamId == 0) {
			return null;
		}
		lastStart = SystemClock.uptimeMillis();
		return new SoundClip(soundPool, soundId, streamId, priority, volume, loop);
	}
}
