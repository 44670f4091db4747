package com.game.core.sprite;

/** A structure on the map: a castle or a part of one, a building, the relic site, a tower. */
public class SpawnPoint extends IconSprite {
	public int gridX, gridY;
	public int type;
	public int health;
	public SpawnPoint healthBar, healthBackground;
	public SpawnPoint[] flames;
	public boolean[] flameLit;
	public IconSprite markerA, markerB;
	public boolean[] slotTaken;
	public int[] ringX, ringY;
	public int ringSize;
	public float offsetX, offsetY, sideFactor, pulseScale;
	public int layerIndex;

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
