/*
 * Stand-in for the 2D engine's texture (obfuscated name "n"): a file under the graphics path, cut
 * into columns x rows tiles. The size comes from the PNG header of the asset; a missing asset
 * counts as 64x64 per tile. Nothing is uploaded.
 */
package com.stickycoding.rokon;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class n {
	static AssetManager rkAssets;
	private static String basePath = "";
	private int width = 64, height = 64;

	public n(String file) {
		this(file, 1, 1);
	}

	public n(String file, int columns, int rows) {
		if (rkAssets != null) {
			try (InputStream in = rkAssets.open(basePath + file)) {
				DataInputStream data = new DataInputStream(in);
				data.skipBytes(16);
				width = data.readInt() / columns;
				height = data.readInt() / rows;
			} catch (IOException missing) {
				// keeps the default tile size
			}
		}
	}

	/** Tile width. */
	public int f() {
		return width;
	}

	/** Tile height. */
	public int g() {
		return height;
	}

	public int getWidth() { return f(); }

	public int getHeight() { return g(); }

	/** The engine's graphics path, put before every file name that follows. */
	public static void rkSetBasePath(String path) {
		basePath = path;
	}
}
