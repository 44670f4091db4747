package com.game.core.background;

import com.android.storm.GameScene;
import com.stickycoding.rokon.a;
import com.stickycoding.rokon.ah;
import com.stickycoding.rokon.n;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

// Grid of tiles for a large background; only tiles in view are drawn
public final class TileGrid extends a {

	// Holders
	private float sourceWidth = 0; // original texture width
	private float sourceHeight = 0; // original texture height

	// Tile size used for visibility checks
	private int tileWidth; // tile width
	private int tileHeight; // tile height

	// Viewport variables
	private float viewWidth; // maximum view width
	private float viewHeight; // maximum view height

	// Tile collection object
	public ArrayList tiles = new ArrayList();

	public TileGrid(n 	source) {
		// Store our source texture
		float tw = source.f(); // width
		float th = source.g(); // height

		// Number of tiles needed to cover the grid, plus one
		float tilesHor = (5120f / tw) + 1; // width
		// The float count is compared in the loops, so any fraction adds a tile: width 256 gives
		// 21 columns, width 300 gives 19.
		float tilesVer = (5120f / th) + 1; // height

		// Store the source tile size
		this.sourceWidth = tw;
		this.sourceHeight = th;

		// Create tiles
		for (int x = 0; x < tilesHor; x++) {
			for (int y = 0; y < tilesVer; y++) {
				// Tiles are spaced one pixel less than their size, so neighbours overlap by one
				// pixel.
				ah tile = new ah((x
                            * (sourceWidth - 1)),
                            (y * (sourceHeight - 1)), sourceWidth, sourceHeight, source);
				tiles.add(tile);
			}
		}

		// Store viewport width and height
		viewWidth = 800f; // width
		viewHeight = 480f; // height

		tileWidth = (int) tw;
		tileHeight = (int) th;
	}

	@Override
	public final void a(GL10 gl) {
		// Get current camera position
		float posx = GameScene.cameraX;
		float posy = GameScene.cameraY;

		// Number of tiles in the grid
		float tilesHor = (5120f / this.sourceWidth); // width
		float tilesVer = (5120f / this.sourceHeight); // height
		tilesHor += 1;
		tilesVer += 1;

		int tileY = 0;
		int index = 0; // position in the tile list, same order as created

		// Draw the tiles currently in view
		for (int x = 0; x < tilesHor; x++) {
			int tileX = (tileWidth - 1) * x;
			for (int y = 0; y < tilesVer; y++) {
				tileY = (tileHeight - 1) * y;
				boolean drawTile = false;
				// A tile is drawn when its left or right edge falls strictly inside the 800-wide
				// view, or when it spans the view. The same test is then applied vertically.
				if (tileX > posx && tileX < viewWidth + posx)
					drawTile = true;
				if (tileX <= posx && tileX + this.tileWidth >= viewWidth + posx)
					drawTile = true;
				if (tileX + this.tileWidth > posx
						&& tileX + this.tileWidth < viewWidth + posx)
					drawTile = true;
				if (drawTile) {
					drawTile = false;
					if (tileY > posy && tileY < viewHeight + posy)
						drawTile = true;
					if (tileY <= posy && tileY + this.tileHeight >= viewHeight + posy)
						drawTile = true;
					if (tileY + this.tileHeight > posy
							&& tileY + this.tileHeight < viewHeight + posy)
						drawTile = true;
					if (drawTile) {
						((ah) this.tiles
                                .get(index)).e();
					}
				}
				// Advance for every tile, drawn or not, to stay aligned with the creation order.
				index++;
			}
		}
	}
}
