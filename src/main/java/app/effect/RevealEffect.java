/*
 * Covers the screen block by block: setup sizes a grid of 80-pixel cells from the screen
 * dimensions, each step fills the next empty cell in row-major order, and paint draws every filled
 * cell as a solid rectangle. All state is static and shared, so setup must run before reset, step
 * or paint.
 */
package app.effect;

import javax.microedition.lcdui.Graphics;

public final class RevealEffect
{
	public static void setup(int width, int height, int size, int Color, int Speed)
	{
		// Dividing and adding one covers any remainder: 240x320 gives 4 columns and 5 rows, 20
		// cells.
		int columns = (width / 80) + 1;
		int rows = (height / 80) + 1;

		fill = new int[rows][];

		color = 0;
		blockSize = 80;
		speed = 0;

		for(int i = 0; i < fill.length; i++)
			fill[i] = new int[columns];

		reset();
	}

	public static void reset()
	{
		done = false;
		count = 0;

		for(int row = 0; row < fill.length; row++)
			for(int col = 0; col < fill[0].length; col++)
				fill[row][col] = FALSE;
	}

	public static void step()
	{
		boolean r = false;
		
		// A cell is filled only once count exceeds speed; with speed 0 from setup, every call
		// fills one, and done is set when the last cell is reached.
		if(++count > speed)
		{
			count = 0;

			for(int row = 0; row < fill.length; row++)
			{
				for(int col = 0; col < fill[0].length; col++)
				{
					if(fill[row][col] == FALSE)
					{
						fill[row][col] = TRUE;
						
						if(row == fill.length - 1 && col == fill[0].length - 1) 
							done = true;
							
						r = true;
					}

					if(r) break;
				}
				
				if(r) break;
			}
		}
	}

	public static boolean isFinished()
	{
		return done;
	}

	public static void paint(Graphics g)
	{
		g.setColor(color);

		for(int row = 0; row < fill.length; row++)
		{
			for(int col = 0; col < fill[0].length; col++)
			{
				if(fill[row][col] == TRUE)
					g.fillRect(blockSize*col, blockSize*row, blockSize, blockSize);
			}
		}
	}

	private static int[][] fill;
	private static int color;
	private static int count;
	private static int blockSize;
	private static int speed = 10;
	private static boolean done = false;

	private final static int FALSE = 0;
	private final static int TRUE = 1;
}
