package com.a.a.hud;

import com.game.core.sprite.IconSprite;
import com.android.storm.GameScene;

/** Moves not only with the positions of the camera, but also with an additional set offset. */
public final class OffsetSprite extends IconSprite {
  /** Horizontal translation measurement. */
  public int offsetX = 0;
  /** Vertical translation measurement. */
  public int offsetY = 0;

  /**
   * Create sprite allocated to the specified position and translated from the point of reference.
   */
  public OffsetSprite(int x, int y, int width, int height) {
    super(width, height);

    this.offsetX = x;
    this.offsetY = y;

    this.a(this.offsetX, this.offsetY);

    a(-1, -1);
  }

  /** Changes default translation of the Sprite to the specified values. */
  public final void setOffset(int x, int y) {
    // Only stores the values; the sprite moves on the next c() call.
    offsetX = x;
    offsetY = y;
  }

  /** Positions the sprite at the camera position plus its offset. */
  @Override
  public final void c() {
  // The offset is added to the camera position on every call, so the sprite keeps its screen place
  // while the camera moves.
  a(GameScene.window.bI + offsetX,
     GameScene.window.bJ + offsetY);
   if (A > 0)
     B[0].a(this);
  }
  
}
