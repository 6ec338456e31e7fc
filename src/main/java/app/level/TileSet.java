/*
 * Cuts a tileset image into 32 by 32 regions that TileMap.draw looks up by tile index. load sets
 * the ready flag, and TileMap.reloadIfChanged reads and clears it.
 */
package app.level;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import app.util.Rect;

public final class TileSet
{
	private Image image;
	
	public boolean ready;
	
	private Rect[] tileRegions;
	
	public int tileWidth;
	public int tileHeight;
	
	private int columns;
	private int rows;
	
	// Loads a tileset image from path and calculates tile rectangles; region 0 is a blank default
	public final void load(String path, int tileW, int tileH)
	{
		tileWidth = 32;
		tileHeight = 32;
		
		try
		{
			image = Image.createImage(path);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		
		// Integer division drops any partial tile at the right or bottom edge.
		columns = image.getWidth() / tileWidth;
		rows = image.getHeight() / tileHeight;
		// There is one extra slot because index 0 is reserved. Index n maps to the image tile at
		// row-major position n-1. With 4 columns, index 6 gives row 1, column 1, which is region
		// (32, 32).
		tileRegions = new Rect[columns * rows + 1];
		
		tileRegions[0] = new Rect(0, 0, tileWidth, tileHeight);
		System.out.println("TILES COUNT: " + tileRegions.length);
		
		for (int row = 0; row < rows; row++)
		{
			for (int col = 0; col < columns; col++)
			{
				tileRegions[row * columns + col + 1] = new Rect(col * tileWidth, row * tileHeight, tileWidth, tileHeight);
			}
		}
		
		ready = true;
	}

	public final void unload()
	{
		if (image != null)
		{
			image = null;
			tileRegions = null;
		}
	}

	public final Image getImage()
	{
		return image;
	}

	public final Rect getRegion(int index)
	{
		return tileRegions[index];
	}
}
