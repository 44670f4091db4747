package com.game.core.map;

import com.game.core.sprite.IconSprite;

import java.util.ArrayList;

/** One 800x480 cell of the map. */
public class Tile {
	public ArrayList occupants = new ArrayList();
	public ArrayList groundBarriers = new ArrayList();
	public ArrayList upperBarriers = new ArrayList();
	public IconSprite unit;
	public boolean buildable, canDeploy, isLargeSlot, isMediumSlot, isSmallSlot;
	public boolean occupied, blocked, coinsTaken;
	public int column, row;
	public float centerX, centerY, topEdgeX, topEdgeY, bottomEdgeX, bottomEdgeY, leftEdgeX, leftEdgeY,
			rightEdgeX, rightEdgeY;
}
