package app.level;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.io.ResourceReader;
import app.util.Point;
import app.util.Rect;

public final class TileMap
{
	// Canvas scroll position (top-left corner of the visible viewport)
	public static int scrollX;
	public static int scrollY;
	
	// Total map dimensions in pixels (columns*tileW, rows*tileH)
	private static int mapPixelWidth;
	private static int mapPixelHeight;
	
	// Map dimensions in tiles
	private static int mapCols;
	private static int mapRows;
	
	// 2D tile data: [row][col] -> tile index
	private static int[][] tileGrid;
	
	// Loaded tileset image
	private static Image tileImage;
	
	// Tile spritesheet cutter
	private static TileSet tileSet;
	
	// Visible tile counts
	private static int visibleCols;
	private static int visibleRows;
	
	// Canvas dimensions
	private static int viewWidth;
	private static int viewHeight;
	
	// Temporary loaded flat tile index array
	private static int[] flatTiles;
	
	// Blink animation counter and state
	private static int frameCounter;
	private static boolean blinkOn;
	
	// Resource reader for loading map data
	private static ResourceReader reader;

	// Loads a map from resource files and prepares for rendering
	public static void load(String mapPath, String tilesPath, int cols, int rows)
	{
		if (reader != null)
		{
			reader.close();
		}
		
		if (tileSet != null)
		{
			tileSet.unload();
		}
		
		System.gc();
		
		reader = new ResourceReader();
		flatTiles = reader.readResource(mapPath);
		
		viewWidth = 256;
		viewHeight = 320;
		scrollX = 0;
		scrollY = 0;
		
		tileSet = new TileSet();
		
		mapCols = 20;
		mapRows = 800;
		
		// Shifting by 5 multiplies by the 32-pixel tile size, so 20 columns give 640 pixels and
		// 800 rows give 25600.
		mapPixelWidth = mapCols << 5;
		mapPixelHeight = mapRows << 5;
		
		tileGrid = new int[mapRows][];
		for (int y = 0; y < mapRows; y++)
		{
			tileGrid[y] = new int[mapCols];
			for (int x = 0; x < mapCols; x++)
			{
				// flatTiles is read row-major and must hold at least mapCols * mapRows (16000)
				// entries.
				tileGrid[y][x] = flatTiles[(y * mapCols) + x];
			}
		}
		
		// Must run before updateViewport, which divides by the tile size this sets.
		tileSet.load(tilesPath, 32, 32);
		tileImage = tileSet.getImage();
		
		updateViewport();
	}

	// Recalculates visible tile counts from current view size and tile size
	private static void updateViewport()
	{
		// The extra column and row cover the partial tile shown when scrolling is not
		// tile-aligned: 256/32+1 = 9 columns, 320/32+1 = 11 rows.
		visibleCols = (viewWidth / tileSet.tileWidth) + 1;
		visibleRows = (viewHeight / tileSet.tileHeight) + 1;
	}
	
	// Draws all visible tiles to the graphics context
	public static void draw(Graphics g)
	{
		// The counter is checked before it increments, so blinkOn flips once every 10 draw calls.
		if ((frameCounter++) > 8)
		{
			frameCounter = 0;
			blinkOn = !blinkOn;
		}
		
		// Negative scroll would give negative tile indexes below.
		if (scrollX < 0)
		{
			scrollX = 0;
		}
		if (scrollY < 0)
		{
			scrollY = 0;
		}
		
		int startCol = scrollX / tileSet.tileWidth;
		int startRow = scrollY / tileSet.tileHeight;
		
		// Near the far edge, scroll snaps back to the start of its tile, so 370 becomes 352.
		// startCol and startRow keep their values, so scrollX must stay below 384 and scrollY
		// below 25280.
		if ((scrollX + (visibleCols * tileSet.tileWidth)) > mapPixelWidth)
		{
			scrollX = startCol * tileSet.tileWidth;
		}
		
		if ((scrollY + (visibleRows * tileSet.tileHeight)) > mapPixelHeight)
		{
			scrollY = startRow * tileSet.tileHeight;
		}
		// This is the offset of the partly hidden first tile: scrollX 40 gives startCol 1 and
		// drawX -8.
		int drawX = -(scrollX % tileSet.tileWidth);
		int drawY = -(scrollY % tileSet.tileHeight);
		
		Point drawPos = new Point(drawX, drawY);
		for (int row = 0; row < visibleRows; row++)
		{
			for (int col = 0; col < visibleCols; col++)
			{
				Rect region = tileSet.getRegion(tileGrid[startRow + row][startCol + col]);
				
				g.drawRegion(tileImage, region.x, region.y, region.width, region.height, 0, drawPos.x, drawPos.y, Graphics.TOP | Graphics.LEFT);
				
				drawPos.x += tileSet.tileWidth;
			}
			drawPos.x = drawX;
			drawPos.y += tileSet.tileHeight;
		}
	}

	// Releases all loaded tile/map resources
	public static void unload()
	{
		tileGrid = null;
		flatTiles = null;
		reader = null;
		
		tileSet.unload();
	}

	// Picks up a freshly loaded tileset image, returns true if one was taken
	public static boolean reloadIfChanged()
	{
		// TileSet.load sets ready, so this call picks up each new image exactly once.
		if (tileSet.ready)
		{
			tileSet.ready = false;
			tileImage = tileSet.getImage();
			
			updateViewport();
			
			return true;
		}
		return false;
	}
}
