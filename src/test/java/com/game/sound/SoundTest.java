/*
 * Checks sound loading and playback by telling sounds apart through the asset each was loaded
 * from. A shadow of SoundPool maps each asset's start offset to its path, so a load by file
 * descriptor is recorded under that path. The first test plays a game with sound on and checks the
 * start and ambience sounds; the second checks that reloading releases the old loader's pool.
 */
package com.game.sound;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import com.android.storm.GameTest;
import com.android.storm.MainActivity;
import com.game.engine.audio.SoundLoader;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Config(shadows = SoundTest.NamedSoundPool.class)
public class SoundTest extends GameTest {
	/** Tells the sounds apart by the asset each was loaded from. */
	@Implements(SoundPool.class)
	public static class NamedSoundPool extends ShadowSoundPool {
		/**
		 * Asset path by start offset, filled before the game loads its sounds.
		 */
		static final Map<Long, String> assets = new HashMap<Long, String>();
		static final List<NamedSoundPool> released = new ArrayList<NamedSoundPool>();

		@Implementation
		protected int _load(FileDescriptor fd, long offset, long length, int priority) {
			// Turns the descriptor load into a load by path, so wasPathPlayed can answer by asset
			// name.
			return load(assets.get(offset), priority);
		}

		@Implementation
		protected void release() {
			// Records the pool rather than releasing it, so the test can see which pool was let
			// go.
			released.add(this);
		}
	}

	/**
	 * Reads a private field by reflection; a null owner reads a static field.
	 */
	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void theGameLoadsItsSoundsAndPlaysTheStartAndTheAmbience() throws Exception {
		for (String asset : new String[] {"sounds/gamestart.mp3", "sounds/ambient/bird1.mp3",
				"sounds/ambient/bird2.mp3", "sounds/ambient/bird3.mp3"}) {
			// Opens each asset only to learn its start offset, then closes it.
			AssetFileDescriptor fd = org.robolectric.RuntimeEnvironment.getApplication().getAssets().openFd(asset);
			NamedSoundPool.assets.put(fd.getStartOffset(), asset);
			fd.close();
		}
		start(new Intent().putExtra(MainActivity.SOUND, true));
		// Eight seconds gives time for the start sound and at least one ambient bird.
		run(8000);
		SoundLoader loader = (SoundLoader) field(null, SoundBank.class, "soundLoader");
		ShadowSoundPool pool = Shadow.extract(field(loader, SoundLoader.class, "soundPool"));
		assertTrue(pool.wasPathPlayed("sounds/gamestart.mp3"));
		assertTrue(pool.wasPathPlayed("sounds/ambient/bird1.mp3") || pool.wasPathPlayed("sounds/ambient/bird2.mp3")
				|| pool.wasPathPlayed("sounds/ambient/bird3.mp3"));
	}

	@Test
	public void aReloadReleasesTheSoundsOfTheLoaderItReplaces() throws Exception {
		start(new Intent().putExtra(MainActivity.SOUND, true));
		SoundLoader loader = (SoundLoader) field(null, SoundBank.class, "soundLoader");
		NamedSoundPool pool = Shadow.extract(field(loader, SoundLoader.class, "soundPool"));
		// Loading again replaces the loader, so the pool of the one replaced must be released.
		SoundBank.load();
		assertTrue(NamedSoundPool.released.contains(pool));
	}
}
