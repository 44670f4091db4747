package com.game.core.path.graph;

import com.game.core.map.Tile;

/** A walk over map cells, cell by cell. */
public class MovementPath {
	public int nodeCount;
	public Tile[] nodes;

	public void release() {
	}
}
