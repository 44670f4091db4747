/*
 * Keeps a fixed pool of 48 arrow sprites and moves each live one toward its aim point, applying a
 * hit to the target unit when it arrives. Per-arrow state lives in parallel arrays indexed by
 * slot, and inUse marks which slots are live. The constructor stores the scene, init() creates and
 * hides the sprites, launch() claims the lowest free slot, update() advances every live arrow and
 * resolves arrivals, and dispose() removes the sprites. Resolving a hit writes straight into the
 * target and shooter units, their controllers, and the static score, gold and experience counters
 * in Controller and DifficultySettings.
 */
package com.game.particle;

import com.game.core.sprite.IconSprite;
import com.game.core.units.Unit;
import com.game.core.effects.HitEffectPool;
import com.game.core.control.Controller;
import com.game.core.math.MathUtil;
import com.game.core.audio.SoundClip;
import com.game.core.difficulty.DifficultySettings;
import com.game.sound.SoundBank;
import com.ixlalia.TerritoryControl;
import com.android.storm.GameScene;
import com.android.storm.GameTextures;
import com.android.storm.MainActivity;

// create an object pool for arrows
public final class ProjectilePool {
	// initialize state
	private static GameScene scene = null;
	private boolean active = false;
	/**
	 * Every per-slot array below is sized from this value when the object is created, so it bounds
	 * how many arrows can fly at once; launch() returns false once all slots are taken.
	 */
	private int capacity = 48;
	/**
	 * Default sprite size, used for tower shots in launch() and for centring them in update().
	 */
	private int width = 32;
	private int height = 40;
	// define variables
	private IconSprite sprites[] = new IconSprite[capacity];
	/**
	 * A slot is live while its flag is true: launch() sets it, and update() clears it when the
	 * arrow arrives at its aim point or leaves the area from 0 to 5120 on either axis.
	 */
	private boolean inUse[] = new boolean[capacity];
	private float speeds[] = new float[capacity];
	private float targetX[] = new float[capacity];
	private float targetY[] = new float[capacity];
	private float dirX[] = new float[capacity];
	private float dirY[] = new float[capacity];
	private float posX[] = new float[capacity];
	private float posY[] = new float[capacity];
	private float originX[] = new float[capacity];
	private float originY[] = new float[capacity];
	/**
	 * The aimed-at unit is read without a null check when the arrow arrives, so launch() needs a
	 * non-null target.
	 */
	private Unit targets[] = new Unit[capacity];
	private int hitChances[] = new int[capacity];
	private int damages[] = new int[capacity];
	/**
	 * The tower-shot flag changes the arrow size, the arrival radius (30 instead of 20) and
	 * whether the target walks toward the shot origin.
	 */
	private boolean towerShots[] = new boolean[capacity];
	private Unit shooters[] = new Unit[capacity];
	
	// constructor
	public ProjectilePool(GameScene scene) {
		// scene is static, so the newest pool's scene is shared by every instance, and dispose()
		// clears it for all of them.
		ProjectilePool.scene = scene;
	}
	
	// initialize projectiles
	public final void init() {
		// Must run before launch(), which uses the sprites without a null check. Sprites go on layer
		// 6 and start hidden.
		for (int i=0; i<capacity; i++) {
			sprites[i] =  new IconSprite(0, 0, width, height);
			sprites[i].setColor(1, 1, 1, 1);
			sprites[i].setTexture(GameTextures.arrowSprite);
			scene.addSprite(6, sprites[i]);
			sprites[i].hide();
			inUse[i] = false;
		}
	}
	
	// create a projectile
	public final boolean launch(float fromX, float fromY, float toX, float toY, float speed, 
			Unit target, int hitChance, int damage, boolean fixedAim, int width, int height, boolean towerShot, 
			Unit shooter) {
		// Slots are scanned from 0, so the lowest free index is reused first, and the method
		// returns at the first free slot found.
		for (int i=0; i<capacity; i++) {
			if (!inUse[i]) {
				towerShots[i] = towerShot;
				// Tower shots use the pool's 32 by 40 size and credit no owner. The width and height
				// arguments and shooter apply only otherwise.
				if (towerShots[i] == true) {
					sprites[i].setWidth(this.width);
					sprites[i].setHeight(this.height);
					this.shooters[i] = null;
				}
				else {
					sprites[i].setWidth(width);
					sprites[i].setHeight(height);
					this.shooters[i] = shooter;
				}
				hitChances[i] = hitChance;
				damages[i] = damage;
				// update() moves the arrow by frameDelta times the speed
				// value along the unit direction.
				speeds[i] = speed;
				targetX[i] = toX;
				targetY[i] = toY;
				originX[i] = fromX;
				originY[i] = fromY;
				posX[i] = fromX;
				posY[i] = fromY;
				// The direction is the unit vector from start to aim point. For (0,0) to (30,40),
				// the squared length 2500 is cast to int and passed to MathUtil.sqrt; with a
				// result of 50, the direction is (0.6, 0.8). The cast drops any fractional part of
				// the squared length.
				float deltaX = toX-fromX;
				float deltaY = toY-fromY;
				float distance = MathUtil.sqrt((int)((deltaX*deltaX)+(deltaY*deltaY)));
				dirX[i] = deltaX/distance;
				dirY[i] = deltaY/distance;
				// The start point is written here without an offset; update() applies the
				// half-size offset from the next call on.
				sprites[i].bI = posX[i];
				sprites[i].bJ = posY[i];
				sprites[i].bE = false;
				targets[i] = target;
				inUse[i] = true;
				if (!fixedAim) {
					sprites[i].bE = true;
				}
				// rotation
				float upX = fromX;
				float startY = fromY;
				float upY = fromY - 300.0f;
				deltaX = upX-fromX;
				deltaY = upY-startY;
				distance = MathUtil.sqrt((int)((deltaX*deltaX)+(deltaY*deltaY)));
				float adjacent = (deltaX/distance)*dirX[i] + ((deltaY/distance)*dirY[i]);
				float angle = (float) Math.acos(adjacent)*57.29578f;
				// acos alone cannot tell the two sides apart, so the sign comes from x: aiming
				// toward smaller x, or along the vertical, gives the negated angle.
				if (toX > fromX) sprites[i].setRotation(angle);
				else sprites[i].setRotation(-angle);
				return true;
			}
		}
		// All capacity slots are live, so no arrow is created and the caller learns it through
		// false.
		return false;
	}
	
	// update the projectiles
	public final void update() {
		// Movement per call is direction times GameScene.frameDelta times speed. For example,
		// direction (0.6, 0.8) with frameDelta 2 and speed 5 moves the arrow by (6, 8).
		for (int i=0; i<capacity; i++) {
			if (inUse[i] == true) {
				// increment the position
				posX[i] += (dirX[i]*(GameScene.frameDelta*speeds[i]));
				posY[i] += (dirY[i]*(GameScene.frameDelta*speeds[i]));
				// has the arrow left the screen?
				if (posX[i] <= 0 || posY[i] <= 0) {
					sprites[i].bE = true;
					inUse[i] = false;
					// The pass goes on with the next slot, so every arrow that finishes this frame
					// frees its slot and the later ones are moved as well.
					continue;
				}
				else if (posX[i] >= 5120.0f || posY[i] >= 5120.0f) {
					sprites[i].bE = true;
					inUse[i] = false;
					continue;
				}
				// has the arrow hit it's target?
				float distX = posX[i]-targetX[i];
				float distY = posY[i]-targetY[i];
				if (distX < 0) distX = -distX;
				if (distY < 0) distY = -distY;
				float totalDistance = distX + distY;
				float maxDistance = 30;
				if (towerShots[i] == false) maxDistance = 20;
				if (totalDistance < maxDistance) {
					boolean recentlyKilled = false;
					// targets[i] is the unit that takes the damage; shooters[i] is the unit
					// credited with experience.
					if (targets[i].heroType != -1) {
						if (targets[i].controller.state == 4) {
							recentlyKilled = true;
						}	
					}
					// A staggered target ignores the arrow entirely (no damage, sound, effect or
					// experience), though the slot is still freed below.
					if (!targets[i].controller.isStaggered == true) {
						if (recentlyKilled == false) {
							// hitChances[i] acts as a hit chance in percent: 0 never lands, and 100
							// or more always does.
							if (GameScene.random.nextInt(100) < hitChances[i]) {
								// store position
								targets[i].controller.attackerX = originX[i];
								targets[i].controller.attackerY = originY[i];
								// is the unit already dying?
								boolean alreadyDying = false;
								// The state is read before damage is applied. A target already in
								// state 3 loses health but is not killed again, earns nobody
								// experience, pays no bounty and triggers no sound or effect.
								if (targets[i].controller.state == 3) alreadyDying = true;
								targets[i].health -= damages[i];
								boolean killed = false;
								// Only the hit that takes health to 0 or below while the target is
								// not in state 3 counts as the kill; it sets state 3, so later
								// arrows on the same unit take the alreadyDying path.
								if (targets[i].health <= 0 && alreadyDying == false) {
									targets[i].controller.setState(3);
									killed = true;
									// Faction 0 deaths raise heroesLost or unitsLost. Faction 1
									// deaths raise enemiesKilled and totalEnemiesKilled, reporting
									// achievement 1 each time, 12 from 30 enemiesKilled and 24
									// from 1000 totalEnemiesKilled. Other factions change no
									// counter.
									if (targets[i].faction == 0) {
										if (targets[i].heroType != -1) ++Controller.heroesLost;
										else ++Controller.unitsLost;
									}
									else if (targets[i].faction == 1) {
										++Controller.enemiesKilled;
										MainActivity.reportAchievement(1);
										if (Controller.enemiesKilled >= 30) {
											MainActivity.reportAchievement(12);
										}
										if (++Controller.totalEnemiesKilled >= 1000) MainActivity.reportAchievement(24);
									}
									if (MainActivity.soundEnabled == true) {
										if (targets[i].bF == true && targets[i].heroType != 1) {
											SoundClip clip = null;
											if (targets[i].faction != 3) {
												int sound = GameScene.random.nextInt(2);
												clip = SoundBank.attackDyingSounds[sound].play();
											}
											else if (targets[i].heroType == 1) {
												clip = SoundBank.femaleDyingSound.play();
											}
											else {
												clip = SoundBank.monsterDyingSound.play();
											}
											if (clip != null) {
												// nextFloat() lies in [0,1), so the volume ranges
												// from 0.1 to 0.5, and every draw of 0.4 or more is
												// clamped to 0.5.
												float vol = GameScene.random.nextFloat()+0.1f;
												if (vol > 0.5f) vol = 0.5f;
												clip.setVolume(vol);
											}
										}
									}
									// hand over the carried gold
									if (targets[i].bounty > 0) {
										int gold = targets[i].bounty;
										if (targets[i].faction == 0 && 
												TerritoryControl.enemyThroneActive == true) {
											gold = gold*2;
										}
										else if (targets[i].faction == 1 && 
												TerritoryControl.throneActive == true) {
											gold = gold*2;
										}
										if (targets[i].faction == 1) {
											DifficultySettings.budget += gold;
											Controller.goldCollected += gold;
										}
										else if (targets[i].faction == 0) {
											DifficultySettings.credits += gold;
										}
										targets[i].bounty = 0;
										if (MainActivity.soundEnabled == true) {
											if (targets[i].bF == true) {
												if (targets[i].faction == 1) {
													SoundClip clip = 
														SoundBank.coinsCollectedSound.play();
													if (clip != null) clip.setVolume(0.2f);
												}
											}
										}
									}				
									// Kill experience is 5, or 10 when the target is faction 3.
									// Only faction 0 shooters add it to
									// Controller.experienceGained, and promoteToVeteran(true) runs
									// after each award.
									if (shooters[i] != null) {
										int bounty = 5;
										if (targets[i].faction == 3) {
											bounty = 10;
										}
										shooters[i].experience += bounty;
										shooters[i].controller.promoteToVeteran(true);
										if (shooters[i].faction == 0) {
											Controller.experienceGained += bounty;
										}
									}
									// set the dying flag
									targets[i].controller.isWaiting = true;
									targets[i].controller.waitStartTime = GameScene.currentTime;
								}
								else {
									// Only targets in state 0 or 2 are staggered and play the hit
									// animation; in other states the damage lands without them.
									if (targets[i].controller.state == 2 || 
											targets[i].controller.state == 0) {
										if (alreadyDying == false) {
											targets[i].controller.isStaggered = true;
											targets[i].controller.isWaiting = false;
											targets[i].controller.playHitAnimation(true);
											// The bar colour follows thirds of maxHealth, using
											// integer division. At maxHealth 100 the bounds are 33
											// and 66, so health 30 shows red, 50 red plus green,
											// and 80 green.
											if (targets[i].healthBar != null) {
												int health = targets[i].health;
												int oneThirdHealth = 
													targets[i].maxHealth/3;
												int twoThirdsHealth = 
													oneThirdHealth*2;
												if (health <= oneThirdHealth) {
													targets[i].healthBar.setRed(1.0f);
													targets[i].healthBar
														.setGreen(0.0f);
													targets[i].healthBar
														.setBlue(0.0f);
												}
												else if (health <= twoThirdsHealth) {
													targets[i].healthBar.setRed(1.0f);
													targets[i].healthBar
														.setGreen(1.0f);
													targets[i].healthBar
														.setBlue(0.0f);
												}
												else {
													targets[i].healthBar.setRed(0.0f);
													targets[i].healthBar
														.setGreen(1.0f);
													targets[i].healthBar
														.setBlue(0.0f);
												}
											}
											// A non-lethal hit gives the shooter 2 experience
											// against faction 3 or hero targets, and 1 otherwise.
											if (shooters[i] != null) {
												int bonus = 2;
												if (targets[i].faction == 3) {
													bonus = 2;
												}
												else {
													if (targets[i].heroType != -1) bonus = 2;
													else bonus = 1;
												}
												shooters[i].experience += bonus;
												shooters[i].controller.promoteToVeteran(true);
												if (shooters[i].faction == 0) Controller.experienceGained += bonus;
											}
										}
									}
								}
								// sound
								if (MainActivity.soundEnabled == true) {
									// Pain sounds play only for a survivor. heroType 1 targets get
									// none, other faction 3 targets get the monster sound, and the
									// rest get one of six at random.
									if (targets[i].bF == true && !killed && targets[i].health > 0 && alreadyDying == false) {
										SoundClip clip = null;
										if (targets[i].faction != 3 && 
												targets[i].heroType != 1){
											int sound = GameScene.random.nextInt(6);
											clip = SoundBank.attackPainSounds[sound]
												.play();
										}
										else if (targets[i].heroType != 1) {
											clip = SoundBank.monsterPainSound.play();
										}
										if (clip != null) {
											float vol = GameScene.random.nextFloat()+0.1f;
											if (vol > 0.5f) vol = 0.5f;
											clip.setVolume(vol);
										}
									}
								}
								// The hit effect appears for any landed hit on a target not
								// already in state 3, whether or not the hit killed it.
								if (targets[i].bF == true && alreadyDying == false) {
									HitEffectPool.spawn(
										targets[i].bI + (targets[i].h()/2), 
											targets[i].bJ + (targets[i].i()/2));
								}	
								// make the unit respond to the shot
								if (killed == false && towerShots[i] == true && alreadyDying == false) {
									float shotX = originX[i];
									float shotY = originY[i];
									if (!targets[i].stationary && targets[i].heroType == -1 && 
										targets[i].controller.busy == false && targets[i].controller.state == 
										0 && !targets[i].isAt((int)shotX, (int)shotY, false)) {
										targets[i].controller.movementPath = null;
										targets[i].controller.pathStep = -1;
										targets[i].controller.targetGridX = -1;
										targets[i].controller.targetGridY = -1;
										targets[i].setDestination((int)shotX, (int)shotY);
									}
								}
							}
						}
					}
					// reset 
					sprites[i].bE = true;
					inUse[i] = false;
					continue;
				}
				else {
					// set arrow position
					int tempWidth = width;
					int tempHeight = height;
					// Other shots keep the size given to launch(), so they centre on the sprite's
					// own size.
					if (towerShots[i] == false) {
						tempWidth = (int) sprites[i].getWidth();
						tempHeight = (int) sprites[i].getHeight();
					}
					sprites[i].bI = posX[i] - tempWidth/2;
					sprites[i].bJ = posY[i] - tempHeight/2;
				}
			}
		}
	}
	
	// clean up
	public final void dispose() {
		// The null check makes a second dispose(), or one before init(), skip the sprites.
		for (int i=0; i<capacity; i++) {
			if (sprites[i] != null) {
				sprites[i].remove();
				sprites[i] = null;
			}
		}
		// After this, init() on any pool reads a null scene until a constructor sets it again.
		scene = null;
		System.gc();
	}
}
