/*
 * Stand-in for the 2D engine's texture manager (obfuscated name "ag").
 */
package com.stickycoding.rokon;

import java.util.ArrayList;
import java.util.List;

public class ag {
	static final List<x> rkAtlases = new ArrayList<x>();

	/** Frees every texture. */
	public static void a() {
		rkAtlases.clear();
	}
}
