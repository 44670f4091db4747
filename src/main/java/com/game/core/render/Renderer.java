package com.game.core.render;

import java.util.ArrayList;

/** The fog of war. */
public class Renderer {
	public boolean enabled;
	public int count;
	public ArrayList sprites = new ArrayList();
	public boolean[] skipFrame;
	public float[] offsetX, offsetY;
}
