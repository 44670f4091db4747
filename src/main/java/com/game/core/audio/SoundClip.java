package com.game.core.audio;

import android.media.SoundPool;

/** One playing stream of a SoundPool sample. */
public class SoundClip {
	private final SoundPool soundPool;
	private final int soundId;
	private final int priority;
	private final int loop;
	private int streamId;
	private float volume;
	private float rate = 1f;

	/** Wraps a stream that has just been started; loop is -1 for a looping stream. */
	public SoundClip(SoundPool soundPool, int soundId, int streamId, int priority, float volume, int loop) {
		this.soundPool = soundPool;
		this.soundId = soundId;
		this.streamId = streamId;
		this.priority = priority;
		this.volume = volume;
		this.loop = loop;
	}

	/** Restarts the sample on a new stream at the current volume and pitch. */
	public void play() {
		soundPool.stop(streamId);
		streamId = soundPool.play(soundId, volume, volume, priority, loop, rate);
	}

	/** Restarts the sample at the given volume. */
	public void play(float volume) {
		this.volume = volume;
		play();
	}

	/** Stops the stream. */
	public void stop() {
		soundPool.stop(streamId);
	}

	/** Stops the stream and forgets it. */
	public void release() {
		soundPool.stop(streamId);
		streamId = 0;
	}

	/** Sets the volume of both channels. */
	public void setVolume(float volume) {
		this.volume = volume;
		soundPool.setVolume(streamId, volume, volume);
	}

	/** Sets the playback rate, 0.5 to 2.0. */
	public void setPitch(float rate) {
		this.rate = rate;
		soundPool.setRate(streamId, rate);
	}
}
