package com.a.a.hud;

import com.game.core.sprite.IconSprite;
import com.android.storm.GameScene;
import java.util.ArrayList;

/**
 * Keeps scaled-down copies of registered sprites on an overlay layer and handles their blinking.
 */
public final class OverlayManager {
  /** Overlay sprites, in registration order. */
  public static ArrayList sprites = null;
  /** Registered source sprites. */
  private static ArrayList sourceSprites = null;
  /** Reference to the used scene. */
  private static GameScene stage = null;
  /** Horizontal offset of the overlay from the camera position. */
  public static float hudOffsetX = 685;
  /** Vertical offset of the overlay from the camera position. */
  public static float hudOffsetY = 13;
  /** Divisor applied to positions and sizes of overlay sprites. */
  public static float scaleFactor = 49;
  /** Index given to the next registered sprite. */
  private static int spriteCount = 0;
  /**
   * These copies are taken once at class load and do not follow later changes to hudOffsetX or
   * hudOffsetY.
   */
  private static int screenRight = (int) hudOffsetX;
  private static int screenTop = (int) hudOffsetY;
  /** Width of the background sprite. */
  private static int screenWidth = 800;
  /** Height of the background sprite. */
  private static int screenHeight = 480;
  /** Background sprite following the camera. */
  private IconSprite background = null;

  /** Creates a controller with specified defaults. */
  public OverlayManager(GameScene stageEngine) {
    // The lists and counter are static, so a new manager discards the earlier one's registrations.
    stage = stageEngine;
    sprites = new ArrayList();
    sourceSprites = new ArrayList();
    spriteCount = 0;
  }

  /**
   * Change reference scaling factor for Sprites.
   *
   * @param factor actual scaling factor.
   */
  public static void rescale(float factor) {
    OverlayManager.scaleFactor = factor;
    FollowSprite target = null;
    for (int i = 0; i < sprites.size(); i++) {
      // Each size is rebuilt from baseWidth and baseHeight, so repeated calls do not compound.
      // Example: base 100, sourceScale 2, factor 25 gives 8. Positions pick up the new factor on
      // the next FollowSprite.c().
      target = (FollowSprite)sprites.get(i);
      // Scale the image by the new factor value
      target.scaledWidth = target.baseWidth;
      target.scaledHeight = target.baseHeight;

      target.scaledWidth *= target.sourceScale;
      target.scaledHeight *= target.sourceScale;

      target.scaledWidth /= scaleFactor;
      target.scaledHeight /= scaleFactor;

      target.c(target.scaledWidth);
      target.d(target.scaledHeight);
    }    
  }

  /**
   * Hides referenced Sprite.
   *
   * @param index sprite index.
   */
  public static void hideSprite(int index) {
    // index is the registration order held in overlayIndex. An index out of range throws.
    FollowSprite member = (FollowSprite) sprites.get(index);
    member.bE = true;
  }

  /**
   * Starts or stops blinking of the overlay sprite at the given index.
   *
   * @param index index of the overlay sprite.
   * @param enabled Boolean status of animation.
   */
  public static void setBlinking(int index, boolean enabled) {
    FollowSprite member = (FollowSprite) sprites.get(index);
    // Enabling an already blinking sprite does not restart its cycle. Disabling keeps the bE value
    // from the last toggle.
    if (member.blinking != enabled) {
      member.blinking = enabled;
      if (enabled == true) {
        member.blinkOn = true;
        member.blinkTime = GameScene.currentTime;
      }
    }
  }

  /**
   * Registers a sprite and adds a scaled-down copy of it to the overlay layer.
   *
   * @param referenceSprite IconSprite used for processing operation.
   * @param centered whether the copy is shifted back by a quarter of its size.
   * @param visible Boolean status of Sprite which determine it's visibility.
   * @param whiteOutline whether the copy gets a white outline (1, 1, 1, 1).
   */
  public static void addSprite(IconSprite referenceSprite, boolean centered, boolean visible,
  boolean whiteOutline) {
    // Assign unique index to sprite
    referenceSprite.overlayIndex = spriteCount;
    // overlayIndex matches the position in sprites only while both lists grow together and nothing
    // is removed. hideSprite and setBlinking rely on this.
    sourceSprites.add(referenceSprite);
    FollowSprite copy = new FollowSprite(referenceSprite, null);
    sprites.add(copy);
    if (whiteOutline) {
      copy.a(1, 1, 1, 1);
    }
    copy.centered = centered;
    // Copy the colour of the source sprite
    copy.g(referenceSprite.baseRed);
    copy.h(referenceSprite.baseGreen);
    copy.i(referenceSprite.baseBlue);
    copy.bB = referenceSprite.bB;
    // Hide Sprite if necessary
    if (!visible) {
      copy.l();
    }
    // Overlay copies go to layer 8; the HUD sprites use layer 7.
    stage.a(8, copy);
    // The counter advances only after the copy has been added.
    spriteCount++;
    // markAllHidden in HudScreen reaches the copy through this field.
    referenceSprite.icon = copy;
  }

  /** Sets the hidden flag on all overlay sprites. */
  public static void hideAll() {
    for (int i = 0; i < sprites.size(); i++) {
      FollowSprite member = (FollowSprite) sprites.get(i);
      member.bE = true;
    }
  }

  /** Creates the transparent background sprite at the camera position and registers it. */
  public final void init() {
    background = new IconSprite(GameScene.window.bI, GameScene.window.bJ, screenWidth, screenHeight);
    // The background has alpha 0, and addSprite copies that alpha to its overlay copy.
    background.bB = 0;
    background.baseRed = 0.4F;
    background.baseGreen = 0.4F;
    background.baseBlue = 0.4F;
    addSprite(background, false, true, true);
  }

  /** Moves the background to the camera and toggles blinking sprites every 250 time units. */
  public final void refresh() {
    // init must run before this, or background is null.
    background.a(GameScene.window.bI, GameScene.window.bJ);
    FollowSprite member = null;
    for (int i = 0; i < sprites.size(); i++) {
      member = (FollowSprite) sprites.get(i);
      if (member.blinking) {
        // Each call toggles at most once, and only after more than 250 time units since the last
        // toggle. A slower call rate lengthens the period.
        if (GameScene.currentTime - member.blinkTime > 250) {
          if (member.blinkOn == true) {
            member.bE = true;
            member.blinkOn = false;
          } else {
            member.bE = false;
            member.blinkOn = true;
          }
          member.blinkTime = GameScene.currentTime;
        }
      }
    }
  }

  /** Drops the references to overlay and source sprites and requests garbage collection. */
  public final void dispose() {
    background = null;
    FollowSprite member = null;
    for (int i = 0; i < sprites.size(); i++) {
      member = (FollowSprite) sprites.get(i);
      // Clearing target makes FollowSprite.c() leave the copy in place.
      member.target = null;
      System.gc();
    }
    sprites.clear();
    sourceSprites.clear();
    // sprites stays non-null but sourceSprites does not, so addSprite needs a new OverlayManager
    // after this.
    sourceSprites = null;
    System.gc();
  }
}
