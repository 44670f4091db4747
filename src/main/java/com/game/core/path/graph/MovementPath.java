package com.game.core.path.graph;

import com.game.core.map.GameConfig;
import com.game.core.map.Tile;

/** A walk over map cells, cell by cell from the start to the goal: the shortest over walkable cells. */
public class MovementPath {
	public int nodeCount = 0;
	public Tile[] nodes = null;

	/** Searches the walkable cells breadth first; nodeCount stays 0 when the goal can't be reached. */
	public MovementPath(int fromColumn, int fromRow, int toColumn, int toRow) {
		int columns = GameConfig.gridColumns;
		int cells = GameConfig.tiles.size();
		int start = fromColumn + fromRow * columns;
		int goal = toColumn + toRow * columns;
		if (start < 0 || start >= cells || goal < 0 || goal >= cells) {
			return;
		}
		int[] previous = new int[cells];
		java.util.Arrays.fill(previous, -2);
		int[] queue = new int[cells];
		int head = 0;
		int tail = 0;
		queue[tail++] = start;
		previous[start] = -1;
		while (head < tail && previous[goal] == -2) {
			int cell = queue[head++];
			int column = cell % columns;
			int[] next = {column > 0 ? cell - 1 : -1, column < columns - 1 ? cell + 1 : -1, cell - columns, cell + columns};
			for (int neighbour : next) {
				if (neighbour >= 0 && neighbour < cells && previous[neighbour] == -2
						&& ((Tile) GameConfig.tiles.get(neighbour)).canDeploy) {
					previous[neighbour] = cell;
					queue[tail++] = neighbour;
				}
			}
		}
		if (previous[goal] == -2) {
			return;
		}
		for (int cell = goal; cell != -1; cell = previous[cell]) {
			nodeCount++;
		}
		nodes = new Tile[nodeCount];
		int index = nodeCount;
		for (int cell = goal; cell != -1; cell = previous[cell]) {
			nodes[--index] = (Tile) GameConfig.tiles.get(cell);
		}
	}

	public void release() {
		nodes = null;
		nodeCount = 0;
	}
}
