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
	private static GameScene state = null;
	private boolean active = false;
	private int capacity = 48;
	private int width = 32;
	private int height = 40;
	// define variables
	private IconSprite sprites[] = new IconSprite[capacity];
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
	private Unit sources[] = new Unit[capacity];
	private int damages[] = new int[capacity];
	private int strengths[] = new int[capacity];
	private boolean hits[] = new boolean[capacity];
	private Unit targetsOwner[] = new Unit[capacity];
	
	// constructor
	public ProjectilePool(GameScene state) {
		// state is static, so the newest pool's scene is shared by every instance, and dispose()
		// clears it for all of them.
		ProjectilePool.state = state;
	}
	
	// initialize projectiles
	public final void init() {
		// Must run before fire(), which uses the sprites without a null check. Sprites go on layer
		// 6 and start hidden.
		for (int i=0; i<capacity; i++) {
			sprites[i] =  new IconSprite((float) 0, (float) 0, width, height);
			sprites[i].setColor((float) 1, (float) 1, (float) 1, (float) 1);
			sprites[i].setTexture(GameTextures.arrowSprite);
			state.addSprite(6, sprites[i]);
			sprites[i].hide();
			inUse[i] = false;
		}
	}
	
	// create a projectile
	public final boolean launch(float testX, float testY, float tX, float tY, float dmg, 
			Unit source, int damage, int strength, boolean fixedAim, int width, int height, boolean hit, 
			Unit targetsOwner) {
		// Takes the first free slot of 48; returns false and fires nothing when all are in use.
		for (int i=0; i<capacity; i++) {
			if (!inUse[i]) {
				hits[i] = hit;
				// Hit shots use the pool's 32 by 40 size and credit no owner. The width and height
				// arguments and targetsOwner apply only otherwise.
				if (hits[i] == true) {
					sprites[i].setWidth(this.width);
					sprites[i].setHeight(this.height);
					this.targetsOwner[i] = null;
				}
				else {
					sprites[i].setWidth(width);
					sprites[i].setHeight(height);
					this.targetsOwner[i] = targetsOwner;
				}
				damages[i] = damage;
				strengths[i] = strength;
				// The dmg argument is the speed; update() moves the arrow by frameDelta times this
				// value along the unit direction.
				speeds[i] = dmg;
				targetX[i] = tX;
				targetY[i] = tY;
				originX[i] = testX;
				originY[i] = testY;
				posX[i] = testX;
				posY[i] = testY;
				float deltaX = tX-testX;
				float deltaY = tY-testY;
				// The squared length is truncated to int before MathUtil.sqrt.
				float distance = MathUtil.sqrt((int)((deltaX*deltaX)+(deltaY*deltaY)));
				dirX[i] = deltaX/distance;
				dirY[i] = deltaY/distance;
				sprites[i].bI = posX[i];
				sprites[i].bJ = posY[i];
				sprites[i].bE = false;
				sources[i] = source;
				inUse[i] = true;
				if (!fixedAim) {
					// Shots without fixed aim still fly and land but stay invisible.
					sprites[i].bE = true;
				}
				// rotation
				float testX2 = testX;
				float testYTop = testY;
				float testY2 = testY - 300.0f;
				deltaX = testX2-testX;
				deltaY = testY2-testYTop;
				distance = MathUtil.sqrt((int)((deltaX*deltaX)+(deltaY*deltaY)));
				// The reference vector points straight up, (0,-1) once normalised, so adjacent is
				// simply -dirY and the angle is acos(-dirY) in degrees (57.29578 is 180/pi).
				// Straight up gives 0, level gives 90, straight down gives 180.
				float adjacent = (deltaX/distance)*dirX[i] + ((deltaY/distance)*dirY[i]);
				float angle = (float) Math.acos((double) adjacent)*57.29578f;
				// acos alone cannot tell left from right, so leftward shots take the negative
				// angle.
				if (tX > testX) sprites[i].setRotation(angle);
				else sprites[i].setRotation(-angle);
				return true;
			}
		}
		return false;
	}
	
	// update the projectiles
	public final void update() {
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
				float tempX = posX[i]-targetX[i];
				float tempY = posY[i]-targetY[i];
				if (tempX < 0) tempX = -tempX;
				if (tempY < 0) tempY = -tempY;
				float totalDistance = tempX + tempY;
				float maxDistance = 30;
				if (hits[i] == false) maxDistance = 20;
				if (totalDistance < maxDistance) {
					boolean recentlyKilled = false;
					// sources[i] is the unit that takes the damage; targetsOwner[i] is the unit
					// credited with experience.
					if (sources[i].heroType != -1) {
						if (sources[i].controller.state == 4) {
							recentlyKilled = true;
						}	
					}
					if (!sources[i].controller.hitPending == true) {
						if (recentlyKilled == false) {
							// damages[i] acts as a hit chance in percent: 0 never lands, and 100
							// or more always does.
							if (GameScene.random.nextInt(100) < damages[i]) {
								// store position
								sources[i].controller.targetX = originX[i];
								sources[i].controller.targetY = originY[i];
								// is the unit already dying?
								boolean painAnimation = false;
								// Read before the damage, so a unit already in state 3 is not
								// killed, counted or rewarded again.
								if (sources[i].controller.state == 3) painAnimation = true;
								sources[i].health -= strengths[i];
								boolean animated = false;
								if (sources[i].health <= 0 && painAnimation == false) {
									sources[i].controller.setState(3);
									animated = true;
									if (sources[i].faction == 0) {
										if (sources[i].heroType != -1) ++Controller.heroesLost;
										else ++Controller.unitsLost;
									}
									else if (sources[i].faction == 1) {
										++Controller.enemiesKilled;
										MainActivity.unlockAchievement(1);
										if (Controller.enemiesKilled >= 30) {
											MainActivity.unlockAchievement(12);
										}
										if (++Controller.totalEnemiesKilled >= 1000) MainActivity.unlockAchievement(24);
									}
									if (MainActivity.soundEnabled == true) {
										if (sources[i].bF == true && sources[i].heroType != 1) {
											SoundClip clip = null;
											if (sources[i].faction != 3) {
												int sound = GameScene.random.nextInt(2);
												clip = SoundBank.attackDyingSounds[sound].play();
											}
											else if (sources[i].heroType == 1) {
												clip = SoundBank.femaleDyingSound.play();
											}
											else {
												clip = SoundBank.monsterDyingSound.play();
											}
											if (clip != null) {
												float vol = GameScene.random.nextFloat()+0.1f;
												if (vol > 0.5f) vol = 0.5f;
												clip.setVolume(vol);
											}
										}
									}
									// hand over the carried gold
									if (sources[i].bounty > 0) {
										int gold = sources[i].bounty;
										if (sources[i].faction == 0 && 
												TerritoryControl.enemyThroneActive == true) {
											gold = gold*2;
										}
										else if (sources[i].faction == 1 && 
												TerritoryControl.throneActive == true) {
											gold = gold*2;
										}
										if (sources[i].faction == 1) {
											DifficultySettings.budget += gold;
											Controller.goldCollected += gold;
										}
										else if (sources[i].faction == 0) {
											DifficultySettings.credits += gold;
										}
										sources[i].bounty = 0;
										if (MainActivity.soundEnabled == true) {
											if (sources[i].bF == true) {
												if (sources[i].faction == 1) {
													SoundClip clip = 
														SoundBank.coinsCollectedSound.playSingle();
													if (clip != null) clip.setVolume(0.2f);
												}
											}
										}
									}				
									if (targetsOwner[i] != null) {
										int bounty = 5;
										if (sources[i].faction == 3) {
											bounty = 10;
										}
										targetsOwner[i].experience += bounty;
										targetsOwner[i].controller.promoteToVeteran(true);
										if (targetsOwner[i].faction == 0) {
											Controller.experienceGained += bounty;
										}
									}
									// set the dying flag
									sources[i].controller.isWaiting = true;
									sources[i].controller.stateEnterTime = GameScene.currentTime;
								}
								else {
									if (sources[i].controller.state == 2 || 
											sources[i].controller.state == 0) {
										if (painAnimation == false) {
											sources[i].controller.hitPending = true;
											sources[i].controller.isWaiting = false;
											sources[i].controller.playHitAnimation(true);
											if (sources[i].healthBar != null) {
												int health = sources[i].health;
												// Integer thirds: with maxHealth 100, health up to
												// 33 is red, up to 66 yellow, and above that green.
												// Health 40 shows yellow.
												int oneThirdHealth = 
													sources[i].maxHealth/3;
												int twoThirdsHealth = 
													oneThirdHealth*2;
												if (health <= oneThirdHealth) {
													sources[i].healthBar.setRed(1.0f);
													sources[i].healthBar
														.setGreen(0.0f);
													sources[i].healthBar
														.setBlue(0.0f);
												}
												else if (health <= twoThirdsHealth) {
													sources[i].healthBar.setRed(1.0f);
													sources[i].healthBar
														.setGreen(1.0f);
													sources[i].healthBar
														.setBlue(0.0f);
												}
												else {
													sources[i].healthBar.setRed(0.0f);
													sources[i].healthBar
														.setGreen(1.0f);
													sources[i].healthBar
														.setBlue(0.0f);
												}
											}
											if (targetsOwner[i] != null) {
												// The bonus is 2 in every case except a non-team-3
												// unit of type -1, which gives 1.
												int bonus = 2;
												if (sources[i].faction == 3) {
													bonus = 2;
												}
												else {
													if (sources[i].heroType != -1) bonus = 2;
													else bonus = 1;
												}
												targetsOwner[i].experience += bonus;
												targetsOwner[i].controller.promoteToVeteran(true);
												if (targetsOwner[i].faction == 0) Controller.experienceGained += bonus;
											}
										}
									}
								}
								// sound
								if (MainActivity.soundEnabled == true) {
									// Pain sounds play only for units that survived this hit.
									if (sources[i].bF == true && !animated && sources[i].health > 0 && painAnimation == false) {
										SoundClip clip = null;
										if (sources[i].faction != 3 && 
												sources[i].heroType != 1){
											int sound = GameScene.random.nextInt(6);
											clip = SoundBank.attackPainSounds[sound]
												.play();
										}
										else if (sources[i].heroType != 1) {
											clip = SoundBank.monsterPainSound.play();
										}
										if (clip != null) {
											float vol = GameScene.random.nextFloat()+0.1f;
											if (vol > 0.5f) vol = 0.5f;
											clip.setVolume(vol);
										}
									}
								}
								if (sources[i].bF == true && painAnimation == false) {
									HitEffectPool.spawn(
										sources[i].bI + (sources[i].h()/2), 
											sources[i].bJ + (sources[i].i()/2));
								}	
								// make the unit respond to the shot
								if (animated == false && hits[i] == true && painAnimation == false) {
									float shotX = originX[i];
									float shotY = originY[i];
									if (!sources[i].stationary && sources[i].heroType == -1 && 
										sources[i].controller.busy == false && sources[i].controller.state == 
										0 && !sources[i].isAt((int)shotX, (int)shotY, false)) {
										// The old path is cleared so moveTo starts from no path
										// toward the shot's origin.
										sources[i].controller.movementPath = null;
										sources[i].controller.pathStep = -1;
										sources[i].controller.targetGridX = -1;
										sources[i].controller.targetGridY = -1;
										sources[i].setDestination((int)shotX, (int)shotY);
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
					// Non-hit shots keep the size given to fire(), so they centre on the sprite's
					// own size.
					if (hits[i] == false) {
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
		for (int i=0; i<capacity; i++) {
			if (sprites[i] != null) {
				sprites[i].remove();
				sprites[i] = null;
			}
		}
		state = null;
		System.gc();
	}
}
