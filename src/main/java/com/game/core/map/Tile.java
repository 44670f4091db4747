package com.game.core.map;

import com.game.core.sprite.IconSprite;

import java.util.ArrayList;

/**
 * One 800x480 cell of the map: what stands on it, what may be done there, and the points a path
 * crosses it by.
 */
public class Tile {
	/** Structures on the cell (SpawnPoint), drawn over the ground. */
	public ArrayList occupants = new ArrayList();
	/** Decorations (Barrier) under and over the units. */
	public ArrayList groundBarriers = new ArrayList();
	public ArrayList upperBarriers = new ArrayList();
	/** Gold coins lying on the cell, or null. */
	public IconSprite coins = null;
	public boolean coinsTaken = false;
	/** Units may walk here; a tower may be built here, on a large, medium or small site. */
	public boolean canDeploy = false;
	public boolean buildable = false;
	public boolean isLargeSlot = false;
	public boolean isMediumSlot = false;
	public boolean isSmallSlot = false;
	/** A tower stands here. */
	public boolean occupied = false;
	public boolean blocked = false;
	public int column = 0;
	public int row = 0;
	/** World points of the cell's centre and of the middle of each edge, 40 px inside. */
	public float centerX, centerY, topEdgeX, topEdgeY, bottomEdgeX, bottomEdgeY, leftEdgeX, leftEdgeY, rightEdgeX,
			rightEdgeY;

	public Tile(int column, int row) {
		this.column = column;
		this.row = row;
		float left = column * 800;
		float top = row * 480;
		centerX = left + 400f;
		centerY = top + 240f;
		topEdgeX = centerX;
		topEdgeY = top + 40f;
		bottomEdgeX = centerX;
		bottomEdgeY = top + 440f;
		leftEdgeX = left + 40f;
		leftEdgeY = centerY;
		rightEdgeX = left + 760f;
		rightEdgeY = centerY;
	}
}
