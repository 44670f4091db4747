/*
 * Holds the game's sounds as static fields, all loaded through one SoundLoader; callers such as
 * ProjectilePool call play() on the fields directly. load() runs only while sound is enabled: it
 * frees any previous loader, loads the fixed sounds, and picks the ambient set from
 * MainActivity.environment and the building sounds from GameConfig.buildingSlots. playAmbient()
 * plays a random ambient sound at randomised intervals and relies on load() having filled
 * ambientSounds. release() frees the loader and nulls the fields, so a later load() starts over.
 */
package com.game.sound;

import com.game.core.map.GameConfig;
import com.game.engine.audio.Sound;
import com.game.core.audio.SoundClip;
import com.game.engine.audio.SoundLoader;
import com.android.storm.GameScene;
import com.android.storm.MainActivity;

public final class SoundBank {
	public static Sound[] attackSwordSounds;
	public static Sound[] swordImpactSounds;
	public static Sound[] attackPainSounds;
	public static Sound[] attackDyingSounds;
	public static Sound selectionSound;
	public static Sound cancelSound;
	public static Sound movementSound;
	public static Sound buildingControlledSound;
	public static Sound buildingLostSound;
	public static Sound soldierRunningSound;
	public static Sound coinsCollectedSound;
	public static Sound veteranSound;
	public static Sound magicSound;
	public static Sound waterSound;
	public static Sound crystalSound;
	public static Sound stoneSound;
	public static Sound throneSound;
	public static Sound praySound;
	public static Sound monsterPainSound;
	public static Sound monsterDyingSound;
	public static Sound fireBurningSound;
	public static Sound buildingSound1;
	public static Sound buildingSound2;
	public static Sound buildingSound3;
	public static Sound heroDialogSound;
	public static Sound buttonSound;
	public static Sound gameStartSound;
	public static Sound heroRecruitedSound;
	public static Sound femaleDyingSound;
	public static Sound spellSound;
	public static Sound castHealSound;
	public static Sound crowSound;
	public static Sound towerPlacementSound;
	public static Sound arrowSound;
	public static Sound towerDestroyedSound;
	public static Sound bowSound;
	public static Sound movementSound1;
	public static Sound movementSound2;
	public static Sound movementSound3;
	public static Sound movementSound4;
	/**
	 * One loader backs all the sounds; load() replaces it and release() frees it.
	 */
	private static SoundLoader soundLoader;
	private static Sound unusedSounds[];
	private static Sound unusedSound;
	private static Sound ambientSounds[]; 
	/**
	 * The number of ambient entries that playAmbient() picks from and release() clears; load()
	 * keeps it equal to the length of ambientSounds.
	 */
	private static int ambientCount = 3;
	/**
	 * Both values start at 0, so the first playAmbient() call plays once currentTime is above 0.
	 * After that, the next sound waits until more than nextAmbientDelay has passed since
	 * lastAmbientTime.
	 */
	private static long nextAmbientDelay = 0;
	private static long lastAmbientTime = 0;
	/**
	 * Added on top of the ambient volume; load() resets it to 0 and sets 0.1 only for environment
	 * 2.
	 */
	private static float ambientVolumeBoost = 0.0f;
	
	// load the sounds
	public static void load() {
		// With sound disabled nothing is loaded, and every field keeps its previous value, which
		// is null if load() never ran with sound on.
		if (MainActivity.soundEnabled == true) {
			// Freeing the previous loader first means a repeated load() does not leave the earlier
			// loader holding its sounds.
			if (soundLoader != null) soundLoader.release();
			soundLoader = new SoundLoader();
			soundLoader.init(MainActivity.context);
			// The array sizes match the indices filled below and the random ranges callers use,
			// such as nextInt(6) for pain sounds and nextInt(2) for dying sounds in
			// ProjectilePool.
			attackSwordSounds = new Sound[3];
			swordImpactSounds = new Sound[1];
			attackPainSounds = new Sound[6];
			attackDyingSounds = new Sound[2];
			unusedSounds = new Sound[3];
			selectionSound = soundLoader.load("sounds/selection.mp3");
			movementSound = soundLoader.load("sounds/movement.mp3");
			cancelSound = soundLoader.load("sounds/cancel.mp3");
			buildingControlledSound = soundLoader.load("sounds/buildingcontrolled.mp3");
			buildingLostSound = soundLoader.load("sounds/buildinglost.mp3");
	    	soldierRunningSound = soundLoader.load("sounds/soldierrunning.mp3");
	    	coinsCollectedSound = soundLoader.load("sounds/coinscollected.mp3");
	    	veteranSound = soundLoader.load("sounds/chant.mp3");
    		attackSwordSounds[0] = soundLoader.load("sounds/attacksword1.mp3");
			attackSwordSounds[1] = soundLoader.load("sounds/attacksword2.mp3");
			attackSwordSounds[2] = soundLoader.load("sounds/attacksword3.mp3");
	    	swordImpactSounds[0] = soundLoader.load("sounds/swordimpact2.mp3");
	    	attackPainSounds[0] = soundLoader.load("sounds/attackpain1.mp3");
	    	attackPainSounds[1] = soundLoader.load("sounds/attackpain2.mp3");
	    	attackPainSounds[2] = soundLoader.load("sounds/attackpain3.mp3");
	    	attackPainSounds[3] = soundLoader.load("sounds/attackpain4.mp3");
	    	attackPainSounds[4] = soundLoader.load("sounds/attackpain5.mp3");
	    	attackPainSounds[5] = soundLoader.load("sounds/attackpain6.mp3");
    		attackDyingSounds[0] = soundLoader.load("sounds/attackdying1.mp3");		
    		attackDyingSounds[1] = soundLoader.load("sounds/attackdying2.mp3");
    		// ambient sounds
    		ambientVolumeBoost = 0.0f;
    		// Environments 0 and 1 share the three bird sounds, 2 uses two wind sounds with a
    		// volume boost, and any other value gets the chirp, frog and parrot set.
    		if (MainActivity.environment == 0) {
    			ambientCount = 3;
        		ambientSounds = new Sound[3];
        		ambientSounds[0] = soundLoader.load("sounds/ambient/bird1.mp3");
        		ambientSounds[1] = soundLoader.load("sounds/ambient/bird2.mp3");
        		ambientSounds[2] = soundLoader.load("sounds/ambient/bird3.mp3");
    		}
    		else if (MainActivity.environment == 1) {
    			ambientCount = 3;
        		ambientSounds = new Sound[3];
        		ambientSounds[0] = soundLoader.load("sounds/ambient/bird1.mp3");
        		ambientSounds[1] = soundLoader.load("sounds/ambient/bird2.mp3");
        		ambientSounds[2] = soundLoader.load("sounds/ambient/bird3.mp3");
    		}
    		else if (MainActivity.environment == 2) {
    			ambientCount = 2;
        		ambientSounds = new Sound[2];
        		ambientSounds[0] = soundLoader.load("sounds/ambient/wind1.mp3");
        		ambientSounds[1] = soundLoader.load("sounds/ambient/wind2.mp3");
        		ambientVolumeBoost = 0.1f;
    		}
    		else {
    			ambientCount = 3;
        		ambientSounds = new Sound[3];
        		ambientSounds[0] = soundLoader.load("sounds/ambient/chirp.mp3");
        		ambientSounds[1] = soundLoader.load("sounds/ambient/frog.mp3");
        		ambientSounds[2] = soundLoader.load("sounds/ambient/parrot.mp3");
    		}
    		magicSound = soundLoader.load("sounds/magic.mp3");
    		// The five slot 3 sounds are nulled first, so only the one matching
    		// GameConfig.buildingSlots[3] (values 10 to 14) is loaded; any other value leaves all
    		// five null.
    		waterSound = null;
    		crystalSound = null;
    		stoneSound = null;
    		throneSound = null;
    		praySound = null;
    		if (GameConfig.buildingSlots[3] == 10) {
    			waterSound = soundLoader.load("sounds/water.mp3");
    		}
    		else if (GameConfig.buildingSlots[3] == 11) {
    			crystalSound = soundLoader.load("sounds/crystal.mp3");
    		}
    		else if (GameConfig.buildingSlots[3] == 12) {
    			stoneSound = soundLoader.load("sounds/stone.mp3");
    		}
    		else if (GameConfig.buildingSlots[3] == 13) {
    			throneSound = soundLoader.load("sounds/throne.mp3");
    		}
    		else if (GameConfig.buildingSlots[3] == 14) {
    			praySound = soundLoader.load("sounds/pray.mp3");
    		}
    		monsterPainSound = soundLoader.load("sounds/monsterpain.mp3");
    		monsterDyingSound = soundLoader.load("sounds/monsterdying.mp3");
    		fireBurningSound = soundLoader.load("sounds/fireburning.mp3");
    		// Each of building slots 0 to 2 gets its sound from its slot value: 5 pray, 4
    		// blacksmith, 2 temple, 8 sawmill, 6 mine, and any other value null. Two slots with
    		// the same value call load() on the same file once each.
    		buildingSound1 = null;
    		buildingSound2 = null;
    		buildingSound3 = null;
    		for (int i=0; i<3; i++) {
    			if (GameConfig.buildingSlots[i] == 5) {
    				if (i == 0) {
    					buildingSound1 = soundLoader.load("sounds/pray.mp3");
    				}
    				else if (i == 1) {
    					buildingSound2 = soundLoader.load("sounds/pray.mp3"); 
    				}
    				else if (i == 2) {
    					buildingSound3 = soundLoader.load("sounds/pray.mp3"); 
    				}
    			}
    			else if (GameConfig.buildingSlots[i] == 4) {
    				if (i == 0) {
    					buildingSound1 = soundLoader.load("sounds/blacksmith.mp3");
    				}
    				else if (i == 1) {
    					buildingSound2 = soundLoader.load("sounds/blacksmith.mp3"); 
    				}
    				else if (i == 2) {
    					buildingSound3 = soundLoader.load("sounds/blacksmith.mp3"); 
    				}
    			}
    			else if (GameConfig.buildingSlots[i] == 2) {
    				if (i == 0) {
    					buildingSound1 = soundLoader.load("sounds/temple.mp3");
    				}
    				else if (i == 1) {
    					buildingSound2 = soundLoader.load("sounds/temple.mp3"); 
    				}
    				else if (i == 2) {
    					buildingSound3 = soundLoader.load("sounds/temple.mp3"); 
    				}
    			}
    			else if (GameConfig.buildingSlots[i] == 8) {
    				if (i == 0) {
    					buildingSound1 = soundLoader.load("sounds/sawmill.mp3");
    				}
    				else if (i == 1) {
    					buildingSound2 = soundLoader.load("sounds/sawmill.mp3"); 
    				}
    				else if (i == 2) {
    					buildingSound3 = soundLoader.load("sounds/sawmill.mp3"); 
    				}
    			}
    			else if (GameConfig.buildingSlots[i] == 6) {
    				if (i == 0) {
    					buildingSound1 = soundLoader.load("sounds/mine.mp3");
    				}
    				else if (i == 1) {
    					buildingSound2 = soundLoader.load("sounds/mine.mp3"); 
    				}
    				else if (i == 2) {
    					buildingSound3 = soundLoader.load("sounds/mine.mp3"); 
    				}
    			}
    		}
    		heroDialogSound = soundLoader.load("sounds/herodialog.mp3");
    		buttonSound = soundLoader.load("sounds/button.mp3");
    		gameStartSound = soundLoader.load("sounds/gamestart.mp3");
    		heroRecruitedSound = soundLoader.load("sounds/herorecruited.mp3");
    		femaleDyingSound = soundLoader.load("sounds/femaledying.mp3");
    		// Any other value leaves spellSound as it was; it is not reset.
    		if (MainActivity.effectMode == 0) {
    			spellSound = soundLoader.load("sounds/shockwave.mp3");
    		}
    		else if (MainActivity.effectMode == 1) {
    			spellSound = soundLoader.load("sounds/lightning.mp3");
    		}
    		castHealSound = soundLoader.load("sounds/castheal.mp3");
    		crowSound = soundLoader.load("sounds/crow.mp3");
    		towerPlacementSound = soundLoader.load("sounds/towerplacement.mp3");
    		arrowSound = soundLoader.load("sounds/arrow.mp3");
    		towerDestroyedSound = soundLoader.load("sounds/towerdestroyed.mp3");
    		bowSound = soundLoader.load("sounds/archer.mp3");
    		movementSound1 = soundLoader.load("sounds/movement1.mp3");
    		movementSound2 = soundLoader.load("sounds/movement2.mp3");
    		movementSound3 = soundLoader.load("sounds/movement3.mp3");
    		movementSound4 = soundLoader.load("sounds/movement4.mp3");
		}
	}
	
	/**
	 * Returns at once with sound off or the game over; otherwise it plays at most one sound per
	 * call, once the delay has passed.
	 */
	public static void playAmbient() {
		if (MainActivity.soundEnabled == false) return;
		if (GameScene.gameOver == true) return;
		if (GameScene.currentTime - lastAmbientTime > nextAmbientDelay) {
			// nextFloat() plus 0.001 is clamped to 0.05, so nearly every draw plays at 0.05 before
			// the boost, and environment 2 raises that to at most 0.15.
			float volume = GameScene.random.nextFloat()+0.001f;
			if (volume > 0.05f) volume = 0.05f;
			volume += ambientVolumeBoost;
			// The index range comes from ambientCount, which must not exceed the length of the
			// array load() created.
			int sound = GameScene.random.nextInt(ambientCount);
			SoundClip clip = ambientSounds[sound].play(0, volume);
			if (clip != null) {
				// The pitch is drawn from 0.5 up to just below 2.0.
				clip.setPitch((float) (Math.random()*1.5)+0.5f);
				// nextInt(20000) is clamped to 4000, so about 80 percent of draws wait exactly
				// 4000 and the rest wait less: a draw of 2500 waits 2500, and one of 15000 waits
				// 4000.
				int delay = GameScene.random.nextInt(20000);
				if (delay > 4000) delay = 4000;
				// The timing advances only when play() returned a clip; if it returned null, the
				// next call tries again immediately.
				nextAmbientDelay = delay;
				lastAmbientTime = GameScene.currentTime;
			}
		}
	}
	
	// release the sounds
	public static void release() {
		// With no loader, as after an earlier release(), this step is skipped and the fields are
		// still nulled.
		if (soundLoader != null) {
			soundLoader.release();
			soundLoader = null;
		}
		selectionSound = null;
		cancelSound = null;
		movementSound = null;
		buildingControlledSound = null;
		buildingLostSound = null;
		soldierRunningSound = null;
		coinsCollectedSound = null;
		veteranSound = null;
		attackSwordSounds = null;
		swordImpactSounds = null;
		attackPainSounds = null;
		attackDyingSounds = null;
		unusedSounds = null;
		int i = 0;
		// Entries are cleared up to ambientCount before the array itself is dropped; the null
		// check covers a release() before any load().
		if (ambientSounds != null) {
			while (i < ambientCount) {
				ambientSounds[i] = null;
				i++;
			}
		}
		ambientSounds = null;
		magicSound = null;
		waterSound = null;
		crystalSound = null;
		stoneSound = null;
		throneSound = null;
		praySound = null;
		monsterPainSound = null;
		monsterDyingSound = null;
		fireBurningSound = null;
		buildingSound1 = null;
		buildingSound2 = null;
		buildingSound3 = null;
		heroDialogSound = null;
		buttonSound = null;
		gameStartSound = null;
		heroRecruitedSound = null;
		femaleDyingSound = null;
		spellSound = null;
		castHealSound = null;
		crowSound = null;
		towerPlacementSound = null;
		arrowSound = null;
		unusedSound = null;
		towerDestroyedSound = null;
		bowSound = null;
		movementSound1 = null;
		movementSound2 = null;
		movementSound3 = null;
		movementSound4 = null;
		// System.gc() only requests a collection, once all these references are cleared.
		System.gc();
	}
}
