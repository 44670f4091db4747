package com.game.core.audio;

public class SoundClip {
	public void play() {
	}

	public void play(float volume) {
	}

	public void stop() {
	}

	public void release() {
	}

	public void setVolume(float volume) {
	}

	public void setPitch(float rate) {
	}
}
