package com.game.core.sprite;

/**
 * A structure on the map: a castle or a part of one, a building, the relic site, an archer
 * tower, or one of their bars and flames.
 */
public class SpawnPoint extends IconSprite {
	/** Map cell. */
	public int col = 0;
	public int row = 0;
	/** 0 player castle, 1 enemy castle, 2..8 buildings, 10..14 relics, -1 anything else. */
	public int type = -1;
	public int health = 0;
	public SpawnPoint healthBar = null;
	public SpawnPoint healthBackground = null;
	/** Fires shown as the structure is damaged, and which of them are lit. */
	public SpawnPoint[] flames = null;
	public boolean[] flameLit = null;
	/** Decorations of the enemy castle, hidden and shown with it. */
	public IconSprite markerA = null;
	public IconSprite markerB = null;
	/** The points around the structure where attackers stand, and which are taken. */
	public boolean[] slotTaken = null;
	public int[] ringX = null;
	public int[] ringY = null;
	public int ringSize = 0;
	public float offsetX = 0f;
	public float offsetY = 0f;
	public float sideFactor = 0f;
	public float pulseScale = 1f;
	public int layerIndex = 0;

	public SpawnPoint(float x, float y, int width, int height) {
		super(x, y, width, height);
	}

	public float getCenterX() {
		return bI + h() / 2f;
	}

	public float getCenterY() {
		return bJ + i() / 2f;
	}
}
