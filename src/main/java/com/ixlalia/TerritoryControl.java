/*
 * Works out, every frame from unit tile positions, which side holds each map building, what the
 * relic site grants, and when the two bases burn. The constructor sizes the per-building arrays
 * from GameConfig.buildingCount and fills the message tables. update() then runs in a fixed order:
 * ambient sounds keyed on last frame's counts, clearing of counts and bE flags, the base fire
 * loops, a player pass and then an enemy pass over unit positions, and finally relic effects,
 * ownership, HUD icons and messages. All state is static and is read by other classes through
 * public fields. release() frees the fire clips and drops the arrays, so the constructor must run
 * again before update() is called.
 */
package com.ixlalia;

import com.game.core.army.ArmyManager;
import com.game.core.audio.SoundClip;
import com.game.core.map.GameConfig;
import com.game.core.control.Controller;
import com.game.core.effects.EffectPool;
import com.game.core.enemy.EnemyList;
import com.a.a.hud.FollowSprite;
import com.a.a.hud.HudScreen;
import com.a.a.hud.OverlayManager;
import com.game.core.sprite.Barrier;
import com.game.core.sprite.SpawnPoint;
import com.game.sound.SoundBank;
import com.game.core.units.Unit;
import com.android.storm.GameScene;
import com.android.storm.MainActivity;

import java.util.ArrayList;

/**
 * Every member is static, so constructing an instance only resets the shared state that update()
 * and other classes read.
 */
public final class TerritoryControl {
   /**
    * Owner of each building for the current frame: -1 when nobody holds it, 0 for the player, 1
    * for the enemy. update() resets every entry to -1 before counting. The relic site at index 3
    * is never assigned by the ownership step, so it stays -1.
    */
   public static int[] ownership;
   /**
    * Enemy units standing exactly on each building this frame. The enemy pass fills it, and the
    * relic and ownership steps that follow read it.
    */
   public static int[] enemyCounts;
   /**
    * Player units standing exactly on each building. They are counted before the enemy pass, so
    * enemy units can see this frame's totals when they mark a shared building as captured.
    */
   private static int[] playerCounts;
   private static boolean[] buildingFlags;
   /**
    * Whether the player has been told that it controls each building. It has length 4 whatever
    * buildingCount is, and it is kept across a resume so that a restored game does not repeat
    * control messages.
    */
   public static boolean[] controlled = new boolean[4];
   /**
    * Whether the enemies-near message was already shown for a building. It is cleared once no
    * enemy stands there, so the message can appear again on the next incursion.
    */
   public static boolean[] warned = new boolean[4];
   /**
    * These tables are indexed by building type minus 2, taken through GameConfig.buildingSlots,
    * not by building position. All three tables share that order.
    */
   private static String[] controlMessages = new String[7];
   private static String[] lostMessages = new String[7];
   private static String[] nearMessages = new String[7];
   /**
    * Set the first time a relic discovery message is actually shown, whichever of the five relic
    * types the site has. It is kept across a resume.
    */
   public static boolean relicDiscovered = false;
   private static String fountainMessage = "You have discovered the Fountain Of Youth!";
   private static String crystalMessage = "You have discovered the Crystal Of Vision!";
   private static String stoneMessage = "You have discovered the Monster Stone!";
   private static String throneMessage = "You have discovered the Golden Throne!";
   private static String handMessage = "You have discovered the Hand Of God!";
   /**
    * True from the moment the water sound starts until the spot's bD reaches 8, so the fountain
    * sound is not restarted every frame while it plays.
    */
   private static boolean waterPlaying = false;
   /**
    * Throttle shared by the crystal, stone, throne and prayer sounds. It is also stamped when the
    * crystal, stone, throne or hand discovery message is shown.
    */
   private static long lastRelicSoundTime = 0L;
   /**
    * Together with firstBaseFireLoop, this flag lets update() start, resume or stop the first
    * base's fire loop only when its state changes.
    */
   public static boolean firstBaseFirePlaying = false;
   public static SoundClip firstBaseFireLoop = null;
   public static boolean secondBaseFirePlaying = false;
   public static SoundClip secondBaseFireLoop = null;
   /**
    * True only while a player unit stands on a Golden Throne site this frame. It is cleared and
    * recomputed on every update().
    */
   public static boolean throneActive = false;
   /** The Golden Throne held by the enemy: it doubles the gold the enemy takes. */
   public static boolean enemyThroneActive = false;
   public static boolean bonusActive = false;
   public static boolean ready = true;
   /**
    * Last play time of each of the three building ambient sounds. Each sound plays at most once
    * per 15 s.
    */
   private static long firstBuildingSoundTime = 0L;
   private static long secondBuildingSoundTime = 0L;
   private static long thirdBuildingSoundTime = 0L;
   /**
    * Units standing exactly on a base tile this frame. update() zeroes these counts and then
    * rebuilds them in the unit passes.
    */
   public static int playersOnFirstBase = 0;
   public static int enemiesOnSecondBase = 0;
   private static int enemiesOnFirstBase = 0;
   public static int playersOnSecondBase = 0;

   /**
    * Resets the shared state for a new map: every building unowned with zero counts, and the sound
    * timers and base counters cleared. When MainActivity.resumed is set, controlled, warned and
    * relicDiscovered keep their values so restored progress is not announced again.
    */
   public TerritoryControl() {
      ownership = new int[GameConfig.buildingCount];
      playerCounts = new int[GameConfig.buildingCount];
      enemyCounts = new int[GameConfig.buildingCount];
      buildingFlags = new boolean[GameConfig.buildingCount];

      for(int i = 0; i < GameConfig.buildingCount; ++i) {
         ownership[i] = -1;
         playerCounts[i] = 0;
         enemyCounts[i] = 0;
         buildingFlags[i] = false;
         if (!MainActivity.resumed) {
            controlled[i] = false;
            warned[i] = false;
         }
      }

      controlMessages[0] = "You have control of the temple!";
      controlMessages[1] = "You have control of the barracks!";
      controlMessages[2] = "You have control of the blacksmith!";
      controlMessages[3] = "You have control of the church!";
      controlMessages[4] = "You have control of the mine!";
      controlMessages[5] = "You have control of the tavern!";
      controlMessages[6] = "You have control of the sawmill!";
      lostMessages[0] = "You have lost control of the temple!";
      lostMessages[1] = "You have lost control of the barracks!";
      lostMessages[2] = "You have lost control of the blacksmith!";
      lostMessages[3] = "You have lost control of the church!";
      lostMessages[4] = "You have lost control of the mine!";
      lostMessages[5] = "You have lost control of the tavern!";
      lostMessages[6] = "You have lost control of the sawmill!";
      nearMessages[0] = "Enemies are near the temple!";
      nearMessages[1] = "Enemies are near the barracks!";
      nearMessages[2] = "Enemies are near the blacksmith!";
      nearMessages[3] = "Enemies are near the church!";
      nearMessages[4] = "Enemies are near the mine!";
      nearMessages[5] = "Enemies are near the tavern!";
      nearMessages[6] = "Enemies are near the sawmill!";
      if (!MainActivity.resumed) {
         relicDiscovered = false;
      }

      firstBuildingSoundTime = 0L;
      secondBuildingSoundTime = 0L;
      thirdBuildingSoundTime = 0L;
      playersOnFirstBase = 0;
      enemiesOnSecondBase = 0;
      enemiesOnFirstBase = 0;
      playersOnSecondBase = 0;
   }

   /**
    * Must run once per frame after the constructor. In the clearing loop and the player pass,
    * building i is mapObjects[6 + i] and owns barriers 2i and 2i+1. This holds even for the relic
    * site, whose barriers are never touched.
    */
   public static void update() {
      ArrayList mapObjects = GameConfig.spawnPoints;
      ArrayList barriers = GameConfig.barriers;
      ArrayList sprites = OverlayManager.sprites;
      int building = 0;
      int barrierIndex = 0;

      // buildings follow the two bases at index 6 of the map objects, each with two barriers
      for(int objectIndex = 6; building < GameConfig.buildingCount; ++objectIndex) {
         // The building's overlay sprite is found through spot.overlayIndex. An uncaptured sprite
         // gets bE set to true here, and only a player unit on the exact tile clears it again this
         // frame.
         SpawnPoint spot = (SpawnPoint)mapObjects.get(objectIndex);
         FollowSprite sprite = (FollowSprite)sprites.get(spot.overlayIndex);
         if (!sprite.captured) {
            sprite.bE = true;
         }

         spot.f();
         // playerCounts still holds last frame's totals here, because the reset comes later in
         // this same iteration. So each sound follows where players stood on the previous frame.
         // Only buildings 0 to 2 have ambient sounds.
         if (MainActivity.soundEnabled && spot.bF && playerCounts[building] > 0) {
            if (building == 0 && SoundBank.buildingSound1 != null) {
               // Example: after a play at 40000, the next play needs currentTime above 55000. The
               // time is stamped only when play() returned a clip, so a failed play is retried on
               // the next frame.
               if (GameScene.currentTime - firstBuildingSoundTime > 15000L) {
                  SoundClip clip = SoundBank.buildingSound1.play();
                  if (clip != null) {
                     clip.setVolume(0.3F);
                     firstBuildingSoundTime = GameScene.currentTime;
                  }
               }
            } else if (building == 1 && SoundBank.buildingSound2 != null) {
               if (GameScene.currentTime - secondBuildingSoundTime > 15000L) {
                  SoundClip clip = SoundBank.buildingSound2.play();
                  if (clip != null) {
                     clip.setVolume(0.3F);
                     secondBuildingSoundTime = GameScene.currentTime;
                  }
               }
            } else if (building == 2 && SoundBank.buildingSound3 != null && GameScene.currentTime - thirdBuildingSoundTime > 15000L) {
               SoundClip clip = SoundBank.buildingSound3.play();
               if (clip != null) {
                  clip.setVolume(0.3F);
                  thirdBuildingSoundTime = GameScene.currentTime;
               }
            }
         }

         // building 3 is the relic site
         if (building == 3 && spot.type == 10) {
            spot.reset();
            // The water sound starts once when bD is 2 and is armed again only after bD reaches 8.
            // It is never stopped here.
            if (MainActivity.soundEnabled && playerCounts[building] > 0 && spot.bF && spot.bD == 2 && !waterPlaying) {
               SoundBank.waterSound.play(2, 0.1F);
               waterPlaying = true;
            } else if (waterPlaying && spot.bD == 8) {
               waterPlaying = false;
            }
         } else if (building == 3 && spot.type == 11) {
            if (playerCounts[building] > 0 && spot.bF) {
               // Because the relic sounds share lastRelicSoundTime, a discovery message stamped
               // just before delays the crystal sound by up to 10 s.
               long elapsed = GameScene.currentTime - lastRelicSoundTime;
               if (MainActivity.soundEnabled && spot.bF && elapsed > 10000L) {
                  SoundClip clip = SoundBank.crystalSound.play();
                  if (clip != null) {
                     clip.setVolume(0.4F);
                     lastRelicSoundTime = GameScene.currentTime;
                  }
               }
            }
         } else if (building == 3 && spot.type == 12) {
            spot.reset();
            long elapsed = GameScene.currentTime - lastRelicSoundTime;
            if (MainActivity.soundEnabled && playerCounts[building] > 0 && spot.bF && elapsed > 10000L) {
               SoundClip clip = SoundBank.stoneSound.play();
               if (clip != null) {
                  clip.setVolume(0.4F);
                  lastRelicSoundTime = GameScene.currentTime;
               }
            }
         } else if (building == 3 && spot.type == 13) {
            long elapsed = GameScene.currentTime - lastRelicSoundTime;
            if (MainActivity.soundEnabled && playerCounts[building] > 0 && spot.bF && elapsed > 10000L) {
               SoundClip clip = SoundBank.throneSound.play();
               if (clip != null) {
                  clip.setVolume(0.1F);
                  lastRelicSoundTime = GameScene.currentTime;
               }
            }
         } else if (building == 3 && spot.type == 14) {
            long elapsed = GameScene.currentTime - lastRelicSoundTime;
            if (MainActivity.soundEnabled && playerCounts[building] > 0 && spot.bF && elapsed > 10000L) {
               SoundClip clip = SoundBank.praySound.play();
               if (clip != null) {
                  clip.setVolume(0.4F);
                  lastRelicSoundTime = GameScene.currentTime;
               }
            }
         }

         // Counts are cleared only after the sounds above have read them. Moving this reset
         // earlier would silence every ambient sound, because the counting passes run after this
         // loop.
         ownership[building] = -1;
         playerCounts[building] = 0;
         enemyCounts[building] = 0;
         // The building and, for non-relic types, its two barriers start each frame with bE true.
         // The player pass clears it for buildings a player stands on or within range of.
         spot.bE = true;
         if (spot.type != 10 && spot.type != 11 && spot.type != 12 && spot.type != 13 && spot.type != 14) {
            ((Barrier)barriers.get(barrierIndex)).bE = true;
            ((Barrier)barriers.get(barrierIndex + 1)).bE = true;
         }

         ++building;
         // Advances by two for every building, including the relic site, so barrier pairs stay
         // aligned with building positions.
         barrierIndex += 2;
      }

      playersOnFirstBase = 0;
      enemiesOnSecondBase = 0;
      enemiesOnFirstBase = 0;
      playersOnSecondBase = 0;
      // mapObjects[0] and mapObjects[3] are the two bases. Their four flame slots are reset every
      // frame before the fire sound check.
      SpawnPoint base = (SpawnPoint)mapObjects.get(0);

      for(int slot = 0; slot < 4; ++slot) {
         base.flames[slot].reset();
      }

      // The fire loop is created once with playLoop and later resumed with play() on the same clip.
      // Stopping it keeps the clip so it can be reused; only release() frees it.
      if (MainActivity.soundEnabled && base.bF && base.health / 3 <= 132) {
         if (!firstBaseFirePlaying) {
            if (firstBaseFireLoop == null) {
               firstBaseFireLoop = SoundBank.fireBurningSound.playLoop();
               // If playLoop returns null, the flag stays false and creation is retried on the
               // next frame.
               if (firstBaseFireLoop != null) {
                  firstBaseFireLoop.setVolume(0.1F);
                  firstBaseFirePlaying = true;
               }
            } else {
               firstBaseFireLoop.setVolume(0.1F);
               firstBaseFireLoop.play();
               firstBaseFirePlaying = true;
            }
         }
      } else if (firstBaseFirePlaying) {
         if (firstBaseFireLoop != null) {
            // The volume is set to zero before stop(), and the clip stays assigned so a later
            // frame can resume it with play().
            firstBaseFireLoop.setVolume(0.0F);
            firstBaseFireLoop.stop();
         }

         firstBaseFirePlaying = false;
      }

      base = (SpawnPoint)mapObjects.get(3);

      for(int slot = 0; slot < 4; ++slot) {
         base.flames[slot].reset();
      }

      // Same threshold and clip lifecycle as the first base, but with the second base's own clip
      // and flag.
      if (MainActivity.soundEnabled && base.bF && base.health / 3 <= 132) {
         if (!secondBaseFirePlaying) {
            if (secondBaseFireLoop == null) {
               secondBaseFireLoop = SoundBank.fireBurningSound.playLoop();
               if (secondBaseFireLoop != null) {
                  secondBaseFireLoop.setVolume(0.1F);
                  secondBaseFirePlaying = true;
               }
            } else {
               secondBaseFireLoop.setVolume(0.1F);
               secondBaseFireLoop.play();
               secondBaseFirePlaying = true;
            }
         }
      } else if (secondBaseFirePlaying) {
         if (secondBaseFireLoop != null) {
            secondBaseFireLoop.setVolume(0.0F);
            secondBaseFireLoop.stop();
         }

         secondBaseFirePlaying = false;
      }

      SpawnPoint firstBase = (SpawnPoint)mapObjects.get(0);
      SpawnPoint secondBase = (SpawnPoint)mapObjects.get(3);

      // Player units are counted before enemy units. The enemy pass relies on this frame's
      // playerCounts when it marks sprites captured.
      for(Unit unit : ArmyManager.playerUnits) {
         int tileX = unit.gridX;
         int tileY = unit.gridY;
         // Units whose controller.state is 3 are neither counted nor reset. spotType is reset to -1
         // every frame, so it reflects only the tile the unit stands on now. A building match
         // below overrides a base match.
         if (unit.active && unit.controller.state != 3) {
            unit.controller.spotType = -1;
            unit.controller.canAttackCastle = false;
            if (tileX == firstBase.col && tileY == firstBase.row) {
               unit.controller.spotType = firstBase.type;
               ++playersOnFirstBase;
            } else if (tileX == secondBase.col && tileY == secondBase.row) {
               unit.controller.spotType = secondBase.type;
               ++playersOnSecondBase;
            }

            // index, barrier and objectIndex advance together, keeping building i, barriers 2i and
            // 2i+1 and mapObjects[6 + i] in step, as in the clearing loop.
            int index = 0;
            int barrier = 0;
            int objectIndex = 6;

            while(index < GameConfig.buildingCount) {
               SpawnPoint spot = (SpawnPoint)mapObjects.get(objectIndex);
               // dx and dy are absolute tile offsets. The proximity test below requires both to be
               // within range, so diagonal neighbours count as near.
               int dx = tileX - spot.col;
               if (dx < 0) {
                  dx = -dx;
               }

               int dy = tileY - spot.row;
               if (dy < 0) {
                  dy = -dy;
               }

               // Standing exactly on a building reveals it and its sprite and counts the unit.
               // Being near only clears bE on the building and its barriers.
               if (dx == 0 && dy == 0) {
                  FollowSprite sprite = (FollowSprite)sprites.get(spot.overlayIndex);
                  if (!sprite.captured) {
                     sprite.bE = false;
                  }

                  spot.bE = false;
                  if (spot.type != 10 && spot.type != 11 && spot.type != 12 && spot.type != 13 && spot.type != 14) {
                     ((Barrier)barriers.get(barrier)).bE = false;
                     ((Barrier)barriers.get(barrier + 1)).bE = false;
                  }

                  ++playerCounts[index];
                  unit.controller.spotType = spot.type;
                  // Healing on type 10 gives +3 hp, capped at maxHealth, at most once per 20 s per
                  // unit. lastHealTime is stored only when healing actually happens.
                  if (spot.type == 10 && unit.health < unit.maxHealth && GameScene.currentTime - unit.lastHealTime > 20000L) {
                     unit.health += 3;
                     if (unit.health > unit.maxHealth) {
                        unit.health = unit.maxHealth;
                     }

                     // The tint bands use integer thirds. For maxHealth 30, third = 10 and twoThirds =
                     // 20. Healing hp 9 to 12 moves the tint from red to yellow, and hp 21 or more
                     // is green. Enemy healing below does not retint.
                     int third = unit.maxHealth / 3;
                     int twoThirds = third + third;
                     if (unit.health <= third) {
                        unit.healthBar.g(1.0F);
                        unit.healthBar.h(0.0F);
                        unit.healthBar.i(0.0F);
                     } else if (unit.health <= twoThirds) {
                        unit.healthBar.g(1.0F);
                        unit.healthBar.h(1.0F);
                        unit.healthBar.i(0.0F);
                     } else {
                        unit.healthBar.g(0.0F);
                        unit.healthBar.h(1.0F);
                        unit.healthBar.i(0.0F);
                     }

                     unit.lastHealTime = GameScene.currentTime;
                     EffectPool.spawn(unit.bI + unit.h() / 2.0F, unit.bJ + unit.i() / 2.0F, true);
                  }
               } else {
                  int rangeX;
                  int rangeY;
                  // visionBoost here is the value set by the previous frame's relic step, because
                  // update() clears and recomputes it only after this pass. With the boost, a unit
                  // at dx 2 and dy 1 still reveals the building. Without it, only the eight
                  // neighbouring tiles do.
                  if (ArmyManager.visionBoost) {
                     rangeX = 2;
                     rangeY = 2;
                  } else {
                     rangeX = 1;
                     rangeY = 1;
                  }

                  if (dx <= rangeX && dy <= rangeY) {
                     spot.bE = false;
                     if (spot.type != 10 && spot.type != 11 && spot.type != 12 && spot.type != 13 && spot.type != 14) {
                        ((Barrier)barriers.get(barrier)).bE = false;
                        ((Barrier)barriers.get(barrier + 1)).bE = false;
                     }
                  }
               }

               ++index;
               barrier += 2;
               ++objectIndex;
            }

            SpawnPoint target = (SpawnPoint)mapObjects.get(3);
            int baseDx = tileX - target.col;
            if (baseDx < 0) {
               baseDx = -baseDx;
            }

            int baseDy = tileY - target.row;
            if (baseDy < 0) {
               baseDy = -baseDy;
            }

            // A player unit is flagged canAttackCastle only when it stands exactly on the second base
            // (mapObjects[3]) and is neither engaged nor retreating.
            if (baseDx == 0 && baseDy == 0 && !unit.engaged && !unit.retreating) {
               unit.controller.canAttackCastle = true;
            }
         }
      }

      // Enemy units only count and heal. They clear no bE flags, and they check the second base
      // before the first.
      for(Unit unit : ArmyManager.enemyUnits) {
         int tileX = unit.gridX;
         int tileY = unit.gridY;
         if (unit.active && unit.controller.state != 3) {
            unit.controller.spotType = -1;
            unit.controller.canAttackCastle = false;
            if (tileX == secondBase.col && tileY == secondBase.row) {
               unit.controller.spotType = secondBase.type;
               ++enemiesOnSecondBase;
            } else if (tileX == firstBase.col && tileY == firstBase.row) {
               unit.controller.spotType = firstBase.type;
               ++enemiesOnFirstBase;
            }

            int index = 0;
            int objectIndex = 6;

            while(index < GameConfig.buildingCount) {
               SpawnPoint spot = (SpawnPoint)mapObjects.get(objectIndex);
               if (tileX == spot.col && tileY == spot.row) {
                  FollowSprite sprite = (FollowSprite)sprites.get(spot.overlayIndex);
                  // Because playerCounts is already final for this frame, an enemy on a building
                  // that players also occupy marks its sprite captured and stamps capturedTime
                  // only once. On a building with no players, captured is cleared.
                  if (playerCounts[index] > 0) {
                     if (!sprite.captured) {
                        sprite.captured = true;
                        sprite.capturedTime = GameScene.currentTime;
                     }
                  } else {
                     sprite.captured = false;
                  }

                  ++enemyCounts[index];
                  unit.controller.spotType = spot.type;
                  // Same heal rule as for players. For example, hp 28 of 30 becomes 31 and is
                  // capped to 30, but the health bar colour is left unchanged.
                  if (spot.type == 10 && unit.health < unit.maxHealth && GameScene.currentTime - unit.lastHealTime > 20000L) {
                     unit.health += 3;
                     if (unit.health > unit.maxHealth) {
                        unit.health = unit.maxHealth;
                     }

                     unit.lastHealTime = GameScene.currentTime;
                     EffectPool.spawn(unit.bI + unit.h() / 2.0F, unit.bJ + unit.i() / 2.0F, true);
                  }
               }

               ++index;
               ++objectIndex;
            }

            // This mirrors the player pass. An enemy unit is flagged canAttackCastle only when it stands
            // on the first base (mapObjects[0]).
            SpawnPoint target = (SpawnPoint)mapObjects.get(0);
            int baseDx = tileX - target.col;
            if (baseDx < 0) {
               baseDx = -baseDx;
            }

            int baseDy = tileY - target.row;
            if (baseDy < 0) {
               baseDy = -baseDy;
            }

            if (baseDx == 0 && baseDy == 0 && !unit.engaged && !unit.retreating) {
               unit.controller.canAttackCastle = true;
            }
         }
      }

      // The monstersAllied value is saved before it is cleared so the end of this method can detect a
      // change from true to false this frame.
      boolean monstersWereAllied = EnemyList.monstersAllied;
      // Clearing these flags first means each effect holds only on frames where its condition is
      // met again below.
      ArmyManager.visionBoost = false;
      EnemyList.monstersAllied = false;
      throneActive = false;
      enemyThroneActive = false;
      bonusActive = false;
      // All status icons are hidden here and shown again only for held buildings 0 to 2, so an
      // icon disappears on the frame control is lost.
      HudScreen.statusIconA.hide();
      HudScreen.statusIconB.hide();
      HudScreen.statusIconC.hide();
      HudScreen.relicIcon.l();
      int controlledCount = 0;
      int objectIndex = 6;
      // Icons are packed left to right from x 10 in steps of 50 at y 65. If only buildings 0 and 2
      // are held, icon A sits at 10 and icon C at 60.
      int iconX = 10;

      for(int index = 0; index < GameConfig.buildingCount; ++index) {
         // The relic site skips the ownership logic. Its type, 10 to 14, decides which effect a
         // player standing on it grants this frame.
         if (index == 3) {
            SpawnPoint spot = (SpawnPoint)mapObjects.get(objectIndex);
            if (spot.type == 10) {
               // If showMessage returns false, relicDiscovered stays false and the message is
               // retried on the next frame. reportAchievement(2) and the Controller flag are still applied
               // on every frame until discovery.
               if (!relicDiscovered && playerCounts[index] > 0) {
                  if (GameScene.showMessage(fountainMessage)) {
                     // The alert position is the spot's bI and bJ offset by half of h() and i(),
                     // truncated to int. Every announcement in this method uses the same centring.
                     float centerX = spot.bI + spot.h() / 2.0F;
                     float centerY = spot.bJ + spot.i() / 2.0F;
                     GameScene.alertX = (int)centerX;
                     GameScene.alertY = (int)centerY;
                     HudScreen.alertMarker.bB = 1.0F;
                     relicDiscovered = true;
                     if (MainActivity.soundEnabled) {
                        SoundClip clip = SoundBank.magicSound.play();
                        if (clip != null) {
                           clip.setVolume(0.4F);
                        }
                     }
                  }

                  MainActivity.reportAchievement(2);
                  Controller.fountainFlag = 1;
                  Controller.refresh();
               }

               // The relic icon shows on every frame a player stands on the site, whether or not
               // the discovery message has been shown.
               if (playerCounts[index] > 0) {
                  HudScreen.relicIcon.k();
               }
            } else if (spot.type == 11) {
               if (!relicDiscovered && playerCounts[index] > 0) {
                  if (GameScene.showMessage(crystalMessage)) {
                     float centerX = spot.bI + spot.h() / 2.0F;
                     float centerY = spot.bJ + spot.i() / 2.0F;
                     GameScene.alertX = (int)centerX;
                     GameScene.alertY = (int)centerY;
                     HudScreen.alertMarker.bB = 1.0F;
                     relicDiscovered = true;
                     if (MainActivity.soundEnabled) {
                        SoundClip clip = SoundBank.magicSound.play();
                        if (clip != null) {
                           clip.setVolume(0.4F);
                        }
                     }

                     lastRelicSoundTime = GameScene.currentTime;
                  }

                  MainActivity.reportAchievement(2);
                  Controller.crystalFlag = 1;
                  Controller.refresh();
               }

               if (playerCounts[index] > 0) {
                  // Read by the next frame's player pass, which widens the reveal range to 2
                  // tiles.
                  ArmyManager.visionBoost = true;
                  HudScreen.relicIcon.k();
               }
            } else if (spot.type == 12) {
               if (!relicDiscovered && playerCounts[index] > 0) {
                  if (GameScene.showMessage(stoneMessage)) {
                     float centerX = spot.bI + spot.h() / 2.0F;
                     float centerY = spot.bJ + spot.i() / 2.0F;
                     GameScene.alertX = (int)centerX;
                     GameScene.alertY = (int)centerY;
                     HudScreen.alertMarker.bB = 1.0F;
                     relicDiscovered = true;
                     if (MainActivity.soundEnabled) {
                        SoundClip clip = SoundBank.magicSound.play();
                        if (clip != null) {
                           clip.setVolume(0.4F);
                        }
                     }

                     lastRelicSoundTime = GameScene.currentTime;
                  }

                  MainActivity.reportAchievement(2);
                  Controller.monsterFlag = 1;
                  Controller.refresh();
               }

               if (playerCounts[index] > 0) {
                  // Because this flag is cleared each frame, leaving the site drops it at once,
                  // and the end of update() then refreshes the enemies.
                  EnemyList.monstersAllied = true;
                  HudScreen.relicIcon.k();
               }
            } else if (spot.type == 13) {
               if (!relicDiscovered && playerCounts[index] > 0) {
                  if (GameScene.showMessage(throneMessage)) {
                     float centerX = spot.bI + spot.h() / 2.0F;
                     float centerY = spot.bJ + spot.i() / 2.0F;
                     GameScene.alertX = (int)centerX;
                     GameScene.alertY = (int)centerY;
                     HudScreen.alertMarker.bB = 1.0F;
                     relicDiscovered = true;
                     if (MainActivity.soundEnabled) {
                        SoundClip clip = SoundBank.magicSound.play();
                        if (clip != null) {
                           clip.setVolume(0.4F);
                        }
                     }

                     lastRelicSoundTime = GameScene.currentTime;
                  }

                  MainActivity.reportAchievement(2);
                  Controller.throneFlag = 1;
                  Controller.refresh();
               }

               if (playerCounts[index] > 0) {
                  throneActive = true;
                  HudScreen.relicIcon.k();
               }

               // Set whenever an enemy stands on the throne, even before the player discovers it
               // and whether or not players are also present.
               enemyThroneActive = enemyCounts[index] > 0;
            } else if (spot.type == 14) {
               if (!relicDiscovered && playerCounts[index] > 0) {
                  if (GameScene.showMessage(handMessage)) {
                     float centerX = spot.bI + spot.h() / 2.0F;
                     float centerY = spot.bJ + spot.i() / 2.0F;
                     GameScene.alertX = (int)centerX;
                     GameScene.alertY = (int)centerY;
                     HudScreen.alertMarker.bB = 1.0F;
                     relicDiscovered = true;
                     if (MainActivity.soundEnabled) {
                        SoundClip clip = SoundBank.magicSound.play();
                        if (clip != null) {
                           clip.setVolume(0.4F);
                        }
                     }

                     lastRelicSoundTime = GameScene.currentTime;
                  }

                  MainActivity.reportAchievement(2);
                  Controller.handFlag = 1;
                  Controller.refresh();
               }

               if (playerCounts[index] > 0) {
                  HudScreen.relicIcon.k();
               }
            }
         }

         // A building held by players with no enemy on it has its sprite's captured flag cleared,
         // ending any capture the enemy pass started.
         if (playerCounts[index] > 0 && enemyCounts[index] == 0) {
            ((FollowSprite)sprites.get(((SpawnPoint)mapObjects.get(objectIndex)).overlayIndex)).captured = false;
         }

         if (index != 3) {
            // A strict majority is needed to hold a building. A tie with at least one enemy, such
            // as 2 against 2, falls to the enemy branch.
            if (playerCounts[index] > enemyCounts[index]) {
               if (index == 0) {
                  HudScreen.statusIconA.setOffset(iconX, 65);
                  HudScreen.statusIconA.show();
               } else if (index == 1) {
                  HudScreen.statusIconB.setOffset(iconX, 65);
                  HudScreen.statusIconB.show();
               } else if (index == 2) {
                  HudScreen.statusIconC.setOffset(iconX, 65);
                  HudScreen.statusIconC.show();
               }

               ownership[index] = 0;
               ++controlledCount;
               iconX = iconX + 50;
               // controlled is set only when showMessage accepts the text, so a rejected message
               // is retried on the next frame. Setting warned when enemies are already present
               // suppresses the near message for that same incursion.
               if (!controlled[index]) {
                  // buildingSlots values 2–8 map to message slots 0–6. For example, type 2 is the
                  // temple and type 8 is the sawmill.
                  int messageIndex = GameConfig.buildingSlots[index] - 2;
                  if (GameScene.showMessage(controlMessages[messageIndex])) {
                     SpawnPoint spot = (SpawnPoint)mapObjects.get(objectIndex);
                     float centerX = spot.bI + spot.h() / 2.0F;
                     float centerY = spot.bJ + spot.i() / 2.0F;
                     GameScene.alertX = (int)centerX;
                     GameScene.alertY = (int)centerY;
                     HudScreen.alertMarker.bB = 1.0F;
                     controlled[index] = true;
                     if (enemyCounts[index] > 0) {
                        warned[index] = true;
                     }

                     if (MainActivity.soundEnabled) {
                        SoundClip clip = SoundBank.buildingControlledSound.play();
                        if (clip != null) {
                           clip.setVolume(0.4F);
                        }
                     }
                  }
               }

               // warned clears once no enemy stands on the building, so the near message can fire
               // again.
               if (enemyCounts[index] == 0) {
                  warned[index] = false;
               }

               // Reported on every frame for every building the player holds, not only when
               // control is gained.
               MainActivity.reportAchievement(0);
            } else if (enemyCounts[index] > 0) {
               ownership[index] = 1;
               if (controlled[index]) {
                  // The lost message is retried every frame until showMessage accepts it, and only
                  // then is controlled cleared.
                  int messageIndex = GameConfig.buildingSlots[index] - 2;
                  if (GameScene.showMessage(lostMessages[messageIndex])) {
                     SpawnPoint spot = (SpawnPoint)mapObjects.get(objectIndex);
                     float centerX = spot.bI + spot.h() / 2.0F;
                     float centerY = spot.bJ + spot.i() / 2.0F;
                     GameScene.alertX = (int)centerX;
                     GameScene.alertY = (int)centerY;
                     HudScreen.alertMarker.bB = 1.0F;
                     controlled[index] = false;
                     if (MainActivity.soundEnabled) {
                        SoundClip clip = SoundBank.buildingLostSound.play();
                        if (clip != null) {
                           clip.setVolume(0.4F);
                        }
                     }
                  }
               }

               warned[index] = false;
            } else if (controlled[index]) {
               int messageIndex = GameConfig.buildingSlots[index] - 2;
               if (GameScene.showMessage(lostMessages[messageIndex])) {
                  SpawnPoint spot = (SpawnPoint)mapObjects.get(objectIndex);
                  float centerX = spot.bI + spot.h() / 2.0F;
                  float centerY = spot.bJ + spot.i() / 2.0F;
                  GameScene.alertX = (int)centerX;
                  GameScene.alertY = (int)centerY;
                  HudScreen.alertMarker.bB = 1.0F;
                  controlled[index] = false;
                  if (MainActivity.soundEnabled) {
                     SoundClip clip = SoundBank.buildingLostSound.play();
                     if (clip != null) {
                        clip.setVolume(0.4F);
                     }
                  }
               }
            }

            // Fires while the player still holds a building that enemies also stand on, for
            // example 3 players against 1 enemy, as long as warned is still false.
            if (playerCounts[index] > 0 && enemyCounts[index] > 0 && ownership[index] == 0 && playerCounts[index] > enemyCounts[index] && !warned[index]) {
               int messageIndex = GameConfig.buildingSlots[index] - 2;
               if (GameScene.showMessage(nearMessages[messageIndex])) {
                  SpawnPoint spot = (SpawnPoint)mapObjects.get(objectIndex);
                  float centerX = spot.bI + spot.h() / 2.0F;
                  float centerY = spot.bJ + spot.i() / 2.0F;
                  GameScene.alertX = (int)centerX;
                  GameScene.alertY = (int)centerY;
                  HudScreen.alertMarker.bB = 1.0F;
                  warned[index] = true;
               }
            }

            ++objectIndex;
         }
      }

      // This runs after any per-building reportAchievement(0), so holding three or more
      // non-relic buildings in the same frame wins the final reportAchievement call.
      if (controlledCount >= 3) {
         MainActivity.reportAchievement(18);
      }

      // Runs on the frame monstersAllied turns from true to false, when no player remains on the
      // Monster Stone site. It requires a current MainActivity.
      if (monstersWereAllied && !EnemyList.monstersAllied && MainActivity.current != null) {
         ArmyManager.refreshEnemies();
      }

   }

   /**
    * Frees both fire loops and drops the arrays. The null references make a later update create
    * fresh loops through playLoop. update() must not run again until the constructor rebuilds the
    * arrays.
    */
   public static void release() {
      // Each loop is released only if it exists, and its playing flag is cleared with it.
      if (firstBaseFireLoop != null) {
         firstBaseFireLoop.release();
         firstBaseFireLoop = null;
         firstBaseFirePlaying = false;
      }

      if (secondBaseFireLoop != null) {
         secondBaseFireLoop.release();
         secondBaseFireLoop = null;
         secondBaseFirePlaying = false;
      }

      buildingFlags = null;
      playerCounts = null;
      enemyCounts = null;
      ownership = null;
      // Asks the JVM to collect the dropped arrays and clips. The JVM may ignore the request.
      System.gc();
   }
}
