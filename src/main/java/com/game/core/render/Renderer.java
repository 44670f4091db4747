package com.game.core.render;

import com.android.storm.MainActivity;
import com.stickycoding.rokon.ah;
import com.stickycoding.rokon.n;

import java.util.ArrayList;

/**
 * The fog of war: a grid of dark cells over the 800x480 view. Each frame the units and towers of
 * the player flag the cells they see; GameScene.b(GL10) draws the others.
 */
public class Renderer {
	private static final int COLUMNS = 8;
	private static final int ROWS = 5;
	private static final int CELL_WIDTH = 100;
	private static final int CELL_HEIGHT = 96;
	public boolean enabled = true;
	public int count = COLUMNS * ROWS;
	/** Fog cells (engine sprites), their place relative to the camera, and the cells seen this frame. */
	public ArrayList sprites = new ArrayList();
	public float[] offsetX = new float[count];
	public float[] offsetY = new float[count];
	public boolean[] skipFrame = new boolean[count];

	public Renderer() {
		MainActivity.setTexturePath("textures/effects/");
		n fog = new n("fog.png");
		for (int i = 0; i < count; i++) {
			offsetX[i] = (i % COLUMNS) * CELL_WIDTH;
			offsetY[i] = (i / COLUMNS) * CELL_HEIGHT;
			ah cell = new ah(offsetX[i], offsetY[i], CELL_WIDTH, CELL_HEIGHT, fog);
			cell.bB = 0.4f;
			sprites.add(cell);
		}
	}
}
