package com.game.core.effects;

import com.android.storm.GameScene;
import com.android.storm.GameTextures;
import com.android.storm.MainActivity;
import com.game.core.army.ArmyManager;
import com.game.core.audio.SoundClip;
import com.game.core.control.Controller;
import com.game.core.difficulty.DifficultySettings;
import com.game.core.enemy.EnemyList;
import com.a.a.hud.HudScreen;
import com.game.core.map.GameConfig;
import com.game.core.map.Tile;
import com.game.core.math.MathUtil;
import com.game.sound.SoundBank;
import com.game.core.sprite.IconSprite;
import com.ixlalia.TerritoryControl;
import com.veltatec.VeltaTec;

public final class ShotController{
	private static GameScene scene = null;
	private static int POOL_SIZE = 16;
	private static IconSprite[] sprites = new IconSprite[POOL_SIZE];
	private static boolean[] active = new boolean[POOL_SIZE];

	/* Size of a regular shot, used for auto-centering the shots */
	private static float regularWidth = 0f;
	private static float regularHeight = 0f;

	// Ability cooldown time (10 seconds)
	// 1000 ms = 1 second
	private static long cooldownMs = 10000;

	// Timestamp of the last time the ability was cast
	private static long lastFireTime = 0;

	// Double-tap detection
	private static int tapCount = 0; // taps counted so far
	private static long lastTapTime = 0; // time of the most recent tap
	private static float tapX = 0, tapY = 0; // tap position for distance check
	public static int spellCost = 40; // gold a cast costs; the icon dims when budget is below this

	private static int damage = 5;

	public static boolean burstActive = false; // true while a burst of strikes is running
	public static float anchorX = 0, anchorY = 0; // burst anchor point
	public static int burstRemaining = 0; // strikes left in this burst
	public static long lastBurstTime = 0; // time of the last strike
	public static int burstDelay = 0; // ms until the next strike

 	// Initialization
	public ShotController(GameScene scene) {
		// The constructor stores the shared scene and must run before init(), which adds each
		// sprite to it.
		this.scene = scene;

        // reset the tap counter
        tapCount = 0;
	}
	
	// Set up the shot sprite pool
	public static void init() {
 		int i = 0;
		// A burst of the last game does not go on in this one.
		burstActive = false;
		for(i = 0; i < POOL_SIZE; i++) {
 			// Create a sprite for this member
			sprites[i] = new IconSprite(0, 0, 42, 42);
 			sprites[i].setColor(1.0f, 1.0f, 1.0f, 1.0f); // tint the sprite

			// Load the texture
			sprites[i].setTexture(GameTextures.spellEffect);

			// Add to current scene on a specific layer
			scene.addToLayer(6, sprites[i]);
		
			sprites[i].reset();
	
			// Mark as inactive for now
			active[i] = false;
		}

		// Calculate autocentre offset
		regularWidth = GameTextures.spellEffect.getWidth();
		regularHeight = GameTextures.spellEffect.getHeight();
		// A regular shot is 1.5 times the texture size: a 64x64 texture gives 96x96, which fire()
		// centres on the tap.
		regularWidth += (GameTextures.spellEffect.getWidth() / 2);
		regularHeight += (GameTextures.spellEffect.getHeight() / 2);
	}
	
	// Call this from the touch handler to spawn in shots.
	// bigShot: large shot animation, skips the tap checks and deals no damage
	// damageOnly: no sprite is spawned, damage applies even during a burst
	// dryRun: nothing happens, returns true
	public static boolean fire(float x, float y, boolean bigShot, int time, boolean damageOnly, boolean dryRun) {
        // Regular taps outside a burst must pass the readiness, cooldown and double-tap checks
        if (bigShot == false && burstActive == false){
            if (TerritoryControl.ready == false) return false;

            // While a tower is being placed, do not fire
            if (VeltaTec.selecting) return false;

            // Check cooldown
            if (GameScene.currentTime - lastFireTime < cooldownMs) return false;

            // Find the tile under this tap and check if it is playable
            int gridCol = (int)x / 800; // current column in the grid
            int gridRow = (int)y / 480; // current row in the grid
            int tileIndex = gridCol + (gridRow * GameConfig.gridColumns); // tile list index
            if (((Tile)GameConfig.tiles.get(tileIndex)).canDeploy == false) return false; // not playable

            // Double-tap detection (second tap must be close to the first)
            tapCount++;
            // Only taps that pass the checks above are counted.
            if (tapCount < 2){
                // first tap, record it and wait for a second
                tapX = x;
                tapY = y;
                // tick() clears the count 600 ms after this time, so the second tap must land
                // within that window.
                lastTapTime = GameScene.currentTime;
                return false;
            }

            // second tap, check if it was close enough to count as a double-tap
            float dx = tapX - x;
            float dy = tapY - y;
            // The squared distance is truncated to int before MathUtil.sqrt.
            float dist = MathUtil.sqrt((int)(dx * dx + dy * dy));
            if (dist > 80){
                // too far apart, start over
                tapCount = 0;
                // A distant second tap is discarded rather than kept as a new first tap.
                return false;
            }
        }

		// The checks above still ran and may have counted a tap. True here only means the tap
		// passed them.
		if (dryRun) return true;

		// Size of the shot sprite
		float shotWidth = regularWidth;
		// Regular shots use the 1.5x size from init(). Big shots use a fixed 192x256.
		float shotHeight = regularHeight;
		if (bigShot) {
			shotWidth = 192;
			shotHeight = 256;
		}

		if (!damageOnly) {
			// With all 16 slots busy no sprite is shown, but the damage below still applies.
			for(int i = 0; i < POOL_SIZE; i++) {
				// Skip if active
				if(active[i]) continue;

				// Centre the shot on the given point
				sprites[i].bI = x - (shotWidth / 2);
				sprites[i].bJ = y - (shotHeight / 2);
	 			sprites[i].setWidth(shotWidth);
				sprites[i].setHeight(shotHeight);
		
				if(!bigShot) {
					// Load the texture again (it may have been replaced by a big shot)
					sprites[i].setTexture(GameTextures.spellEffect);
					
					if(MainActivity.effectMode == 0) sprites[i].animate(5, time, false);
					else if(MainActivity.effectMode == 1) sprites[i].animate(3, time, false);
				} else {
					// Draw a huge shot
					sprites[i].setTexture(GameTextures.towerDestroyed);
				
					// Run a huge shot animation from our new texture
					sprites[i].animate(15, time, false);
				}
		
				sprites[i].bE = false;
		
				// Mark as active
				active[i] = true;
		
				// Play sound effect
				if(MainActivity.soundEnabled && bigShot == false) {
					if(MainActivity.effectMode == 0) SoundBank.spellSound.play(2, 0.6f);		
					else if(MainActivity.effectMode == 1)  SoundBank.spellSound.play(2, 0.5f);
					
				}
				
				// Only one shot per call
				break;
			}
		}

		// Big shots deal no damage
		if (bigShot) return false;

        // During a burst only damage-only calls deal damage
        if (burstActive && damageOnly == false) return false;

        // Dim the spell button while it cools down
        HudScreen.spellIcon.bB = 0.3f;

		// Start the cooldown timer
		lastFireTime = GameScene.currentTime;

        // Apply spell damage to enemy units in the blast zone
        int blastRadius = 250;
        // Death and pain sounds are capped at two each per cast. Only clips actually obtained
        // count, so a null clip does not use up the cap.
        int deathsNearThisCast = 0; // max 2 enemy unit death/pain sounds per cast
        // The scan assumes ArmyManager.enemyUnits holds at least 32 non-null entries.
        int painsNearThisCast = 0; 

        // Scan all enemy units
        for (int a = 0; a < 32; a++){ 
            // Skip dead, off-screen and dying enemy units
            if (ArmyManager.enemyUnits[a].active == false) continue;
            if (ArmyManager.enemyUnits[a].bF == false) continue;
            if (ArmyManager.enemyUnits[a].controller.state == 3) continue;

            // Check if this enemy unit is inside the blast radius
            float dx = x - ArmyManager.enemyUnits[a].bI;
            float dy = y - ArmyManager.enemyUnits[a].bJ;
            float distSq = dx * dx + dy * dy;
            if (MathUtil.sqrt((int)distSq) < blastRadius){

				// Shielded enemy units in state 4 are not hit
				boolean shieldedFromFire = false;
				// A shield only helps in state 4. Shielded enemy units in other states are hit.
				if (ArmyManager.enemyUnits[a].shielded && ArmyManager.enemyUnits[a].controller.state == 4){
					shieldedFromFire = true;
				}

				// While captured, an enemy unit takes no spell damage.
				if (ArmyManager.enemyUnits[a].controller.isStaggered == false && shieldedFromFire == false){
					// Apply spell damage
					ArmyManager.enemyUnits[a].health -= damage;

					// Update achievement count
					MainActivity.reportAchievement(9);

					// Death needs hp below zero: an enemy unit at 5 hp hit for 5 ends at 0, survives
					// and can be captured.
					if (ArmyManager.enemyUnits[a].health < 0){
						// Play enemy unit death sounds
						if (MainActivity.soundEnabled && deathsNearThisCast < 2){
							// attackDyingSounds needs at least 2 entries.
							int soundIndex = GameScene.random.nextInt(2); // 2 random enemy unit death sounds
							SoundClip actDeathSound = SoundBank.attackDyingSounds[soundIndex].play();
							if (actDeathSound != null){
								// Volume lands between 0.1 and 0.5: nextFloat is below 1, plus
								// 0.1, capped at 0.5.
								float volume = GameScene.random.nextFloat()+0.1f;
								if (volume > 0.5f) volume = 0.5f;
								actDeathSound.play(volume);
								deathsNearThisCast++;
							}
						}
						// Update achievement counts
						MainActivity.reportAchievement(1);
						Controller.enemiesKilled++;
						// This reports on every kill from the 30th on, not just once.
						if (Controller.enemiesKilled >= 30){
							MainActivity.reportAchievement(12);
						}
						Controller.totalEnemiesKilled++;
						if (Controller.totalEnemiesKilled >= 1000){
							MainActivity.reportAchievement(24);
						}

						// Pay out the bounty and play the coins sound
						if (ArmyManager.enemyUnits[a].bounty > 0){
							int bounty = ArmyManager.enemyUnits[a].bounty;
							// A storm doubles the payout: a bounty of 15 pays 30.
							if (TerritoryControl.throneActive) bounty = bounty * 2;
							DifficultySettings.budget += bounty;
							Controller.goldEarned += bounty;
							ArmyManager.enemyUnits[a].bounty = 0; // prevent double payment
							if (MainActivity.soundEnabled){
								SoundClip coinSound = SoundBank.coinsCollectedSound.play();
								if (coinSound != null){
									coinSound.play(0.2f);
								}
							}
						}
						// Switch to the dying state
						ArmyManager.enemyUnits[a].controller.setState(3);
					}else{
						// Capture enemy units in state 2 or 0 and send them to the blast point
						if (ArmyManager.enemyUnits[a].controller.state == 2 ||
						ArmyManager.enemyUnits[a].controller.state == 0){
							// Only states 2 and 0 are captured. The flag then keeps the unit out
							// of later casts' damage.
							ArmyManager.enemyUnits[a].controller.isStaggered = true;
							ArmyManager.enemyUnits[a].controller.isWaiting = false;
							ArmyManager.enemyUnits[a].controller.attackerX = x;
							ArmyManager.enemyUnits[a].controller.attackerY = y;
							ArmyManager.enemyUnits[a].controller.playHitAnimation(true);
						}

						// Play enemy unit pain sounds
						if (MainActivity.soundEnabled && painsNearThisCast < 2){
							// attackPainSounds needs at least 6 entries.
							int soundIndex = GameScene.random.nextInt(6); // 6 random enemy unit pain sounds
							SoundClip actPainSound = SoundBank.attackPainSounds[soundIndex].play();
							if (actPainSound != null){
								float volume = GameScene.random.nextFloat()+0.1f;
								if (volume > 0.5f) volume = 0.5f;
								actPainSound.play(volume);
								painsNearThisCast++;
							}
						}

						// Enemy unit survived, show a hit effect
						HitEffectPool.spawn(ArmyManager.enemyUnits[a].bI + ArmyManager.enemyUnits[a].h() / 2.0f,
								ArmyManager.enemyUnits[a].bJ + ArmyManager.enemyUnits[a].i() / 2.0f);
					}
				}
            }
        }

        // Apply spell damage to monsters too
        int monsterDeathsNearThisCast = 0; // max 2 monster death/pain sounds per cast
        int monsterPainsNearThisCast = 0; 

        // Unlike enemy units, monsters are bounded by EnemyList.count and have no shield check.
        for (int m = 0; m < EnemyList.count; m++){
            // Skip dead, off-screen and dying monsters
            if (EnemyList.monsters[m].active == false) continue;
            if (EnemyList.monsters[m].bF == false) continue;
            if (EnemyList.monsters[m].controller.state == 3) continue;

            // Check if this monster is inside the blast radius
            float dx = x - EnemyList.monsters[m].bI;
            float dy = y - EnemyList.monsters[m].bJ;
            float distSq = dx * dx + dy * dy;
            if (MathUtil.sqrt((int)distSq) < blastRadius){
                if (!EnemyList.monsters[m].controller.isStaggered){
                    EnemyList.monsters[m].health -= damage;

                    if (EnemyList.monsters[m].health < 0){

						// Play monster death sound
						if (MainActivity.soundEnabled && monsterDeathsNearThisCast < 2){
							SoundClip monsterDyingSound = SoundBank.monsterDyingSound.play();
							if (monsterDyingSound != null){
								float volume = GameScene.random.nextFloat()+0.1f;
								if (volume > 0.5f) volume = 0.5f;
								monsterDyingSound.play(volume);
								monsterDeathsNearThisCast++;
							}
						}

                        // Update achievement counts
                        Controller.monstersKilled++;
                        // Monster kills pay no bounty.
                        MainActivity.reportAchievement(3);
						Controller.totalMonstersKilled++;
						if (Controller.totalMonstersKilled >= 400){
							MainActivity.reportAchievement(23);
						}
                        // Switch to the dying state
                        EnemyList.monsters[m].controller.setState(3);
                    }else{
                        // Capture monsters in state 2 or 0 and send them to the blast point
                        if (EnemyList.monsters[m].controller.state == 2 ||
                        EnemyList.monsters[m].controller.state == 0){
                            EnemyList.monsters[m].controller.isStaggered = true;
                            EnemyList.monsters[m].controller.isWaiting = false;
                            EnemyList.monsters[m].controller.attackerX = x;
                            EnemyList.monsters[m].controller.attackerY = y;
                            EnemyList.monsters[m].controller.playHitAnimation(true);
                        }

						// Play monster pain sound
						if (MainActivity.soundEnabled && monsterPainsNearThisCast < 2){							
							SoundClip monsterPainSound = SoundBank.monsterPainSound.play();
							if (monsterPainSound != null){
								float volume = GameScene.random.nextFloat()+0.1f;
								if (volume > 0.5f) volume = 0.5f;
								monsterPainSound.play(volume);
								monsterPainsNearThisCast++;
							}
						}

                        // Monster survived, show a hit effect
                        HitEffectPool.spawn(EnemyList.monsters[m].bI + EnemyList.monsters[m].h() / 2.0f,
                        EnemyList.monsters[m].bJ + EnemyList.monsters[m].i() / 2.0f);
                    }
                }
            }
        }
        // True means a damage pass ran, even if nothing was in range.
        return true;
	}

	// Tick and manage shots
	public static void tick() {
		int i = 0;

		// Check if a burst is active and it is time for the next strike
		if (burstActive){
			// The comparison is strict: a strike fires only once more than burstDelay ms have
			// passed.
			if (GameScene.currentTime - lastBurstTime > burstDelay){
				// Start from the burst anchor point
				float strikeX = anchorX;
				float strikeY = anchorY;

                // Pick a random strike point within 100 units on both axes
                // Each offset is 0 to 99 and then randomly negated, giving -99 to 99 around the
                // anchor.
                int randomX = GameScene.random.nextInt(100);
                int randomY = GameScene.random.nextInt(100);

                // Random direction on each axis
                if (GameScene.random.nextInt(100) < 50){
                    randomX = -randomX;
                }

                if ((GameScene.random.nextInt(100) < 50)){
                    randomY = -randomY;
                }

                // Add our random offset to the anchor point
                strikeX += randomX;
                strikeY += randomY;

                // Fire the strike
                int shotLifeTime = 140;
                if (MainActivity.effectMode == 1) shotLifeTime = 100;
                
                // burstActive is still true, so this regular call skips the tap and cooldown
                // checks. It shows a sprite and returns before dealing damage, so only the
                // damage-only calls below hurt.
                fire(strikeX, strikeY, false, shotLifeTime, false, false);

				// Count down the burst
				burstRemaining--;
				// The decrement comes before the test, so a burst started with burstRemaining 2
				// shows 3 strikes.
				if (burstRemaining < 0){
					burstActive = false;
				}else{
					// Extra damage-only strikes at fixed points of the burst
					if (MainActivity.effectMode == 0){
						// Damage lands at most three times per burst, at fixed counts. A burst
						// starting below a count skips that hit. Each hit also restarts the
						// cooldown and dims the icon.
						if (burstRemaining == 9){
							shotLifeTime = 140;
							fire(strikeX, strikeY, false, shotLifeTime, true, false);
						}else if (burstRemaining == 5){
							shotLifeTime = 140;
							fire(strikeX, strikeY, false, shotLifeTime, true, false);
						}else if (burstRemaining == 1){
							shotLifeTime = 140;
							fire(strikeX, strikeY, false, shotLifeTime, true, false);
						}
					}else if (MainActivity.effectMode == 1){
						if (burstRemaining == 19){
							shotLifeTime = 140;
							fire(strikeX, strikeY, false, shotLifeTime, true, false);
						}else if (burstRemaining == 10){
							shotLifeTime = 140;
							fire(strikeX, strikeY, false, shotLifeTime, true, false);
						}else if (burstRemaining == 1){
							shotLifeTime = 140;
							fire(strikeX, strikeY, false, shotLifeTime, true, false);
						}
					}
				}

				// Reset our last burst timer
				lastBurstTime = GameScene.currentTime;

				// Set up the delay until the next strike
				if (MainActivity.effectMode == 0){
					// Mode 0 waits 200 to 799 ms and mode 1 waits 50 to 299 ms. Other modes keep
					// the previous delay.
					burstDelay = GameScene.random.nextInt(600)+200;
				}else if (MainActivity.effectMode == 1){
					burstDelay = GameScene.random.nextInt(250)+50;
				}
			}
		}

		// Reset tap counter if the previous tap is too old
		if (tapCount > 0 && (GameScene.currentTime - lastTapTime) >= 600){
			tapCount = 0;
		}

		// Restore spell icon brightness when cooldown expires
		if (GameScene.currentTime - lastFireTime >= cooldownMs){
			// The icon stays dimmed until TerritoryControl.ready is true.
			if (TerritoryControl.ready){
				HudScreen.spellIcon.bB = 1.0f; // full brightness when ready
				// This is checked after setting full brightness, so a low budget keeps the icon
				// dimmed even once ready.
				if (DifficultySettings.budget < spellCost){
					HudScreen.spellIcon.bB = 0.3f; // dim when budget is low
				}
			}  
		}

		for(i = 0; i < POOL_SIZE; i++) {
			// Ignore if not active
			if(!active[i]) continue;
			
			// Update the animation; once it has finished, hide the sprite
			// and return it to the pool
			sprites[i].updateAnimation();
			if(!sprites[i].animating) {
				sprites[i].bE = true;
				active[i] = false;
			}
		}
	}
	
	// Free the shot sprites
	public static void release() {
		// Sprites become null here, so init() must run again before the next fire() that shows a
		// sprite.
		int i = 0;
		for(i = 0; i < POOL_SIZE; i++) {
			// Free the sprite from memory and null it
			if(sprites[i] != null) {
				sprites[i].free();
				sprites[i] = null;
			}

		}
		
		scene = null;
		
		// Call for collection
		System.gc();
	}
}
