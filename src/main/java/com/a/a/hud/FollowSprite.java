package com.a.a.hud;

import com.game.core.sprite.IconSprite;
import com.android.storm.GameScene;
import com.stickycoding.rokon.n;

/** Overlay sprite that follows a referenced sprite, scaled down by the overlay scale factor. */
public final class FollowSprite extends IconSprite {
  /** Referenced sprite. */
  IconSprite target = null;
  /** Shifts the sprite back by a quarter of its size when set. */
  public boolean centered = true;
  /** Width of the Sprite before scaling. */
  public float baseWidth = 0;
  /** Height of the Sprite before scaling. */
  public float baseHeight = 0;
  /** Width after scaling. */
  public float scaledWidth = 0;
  /** Height after scaling. */
  public float scaledHeight = 0;
  /** Scale of the referenced sprite. */
  public float sourceScale = 0;
  /** Blinking on the overlay: on or off, the current phase and the time of the last toggle. */
  public boolean blinking = false;
  public boolean blinkOn = false;
  public long blinkTime = 0;
  /** A building marker held against the other side, and since when. */
  public boolean captured = false;
  public long capturedTime = 0;
  /** Whether the copy marks a unit that follows a target. */
  public boolean following = false;


  /**
   * Size and alpha are taken from the source sprite once, here. Later changes to the source reach
   * the copy only through rescale or direct field writes.
   */
  public FollowSprite(IconSprite sprite, n texture) {
    super(sprite.bI, sprite.bJ, (int)sprite.h(), (int)sprite.i());

    scaledWidth = sprite.h();
    scaledHeight = sprite.i();

    // The unscaled size is kept so rescale can recompute from it, instead of dividing an already
    // divided size again.
    baseWidth = scaledWidth;
    baseHeight = scaledHeight;

    sourceScale = sprite.scale;

    // Example: width 100, scale 2, scaleFactor 49 gives 100 * 2 / 49, about 4.08.
    scaledWidth *= sprite.scale;
    scaledHeight *= sprite.scale;

    scaledWidth /= OverlayManager.scaleFactor;
    scaledHeight /= OverlayManager.scaleFactor;

    c(scaledWidth);
    d(scaledHeight);

    target = sprite;
    bB = target.bB;
  }

  /**
   * Places the sprite at the camera position plus the overlay offset and the referenced sprite's
   * position divided by the scale factor.
   */
  @Override
  public final void c() {
    if (target != null) {
      float compensateX = GameScene.window.bI + OverlayManager.hudOffsetX;
      float compensateY = GameScene.window.bJ + OverlayManager.hudOffsetY;

      float newX = target.bI;
      float newY = target.bJ;

      // Example: target x 490, factor 49, camera x 0 gives 685 + 10 = 695.
      newX /= OverlayManager.scaleFactor;
      newY /= OverlayManager.scaleFactor;

      newX = compensateX + newX;
      newY = compensateY + newY;

      if (centered) {
        // The shift uses the scaled size, so it shrinks when scaleFactor grows.
        newX -= scaledWidth / 4;
        newY -= scaledHeight / 4;
      }

      a(newX, newY);
    }
  }
}
