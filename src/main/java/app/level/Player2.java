package app.level;

import javax.microedition.lcdui.Graphics;

import app.log.Log;
import app.sprite.Animation;
import app.sprite.Sprite;

public final class Player2
{
	public int x;
	public int y;
	public int width;
	public int height;
	
	private int cx1, cx2;
	private int cy1, cy2;
	private int cw1, cw2;
	private int ch1, ch2;
	
	public static int FIGHTER = 0xFF;
	public static int INSANECRAFT = 0xFE;

	public static int shipType = 0;
	
	private int dirState;
	
	// Direction bitmask values
	public static int LEFT = 0x1;
	public static int RIGHT = 0x2;
	public static int UP = 0x4;
	public static int DOWN = 0x8;
	
	private Animation sprite;

	// Loads sprite by index and attaches a drop shadow overlay if shadows are enabled
	public Player2(int spriteIndex)
	{
		Log.print("Player created...");
		
		dirState = 0;
		
		sprite = Bootstrap.createAnimation(spriteIndex);
		
		x = 0;
		y = 0;
		width = sprite.width;
		height = sprite.height;
		
		if (Settings.shadowsEnabled)
		{
			//normal
			Sprite coll1 = new Sprite(0, 60, 18, 45);
			sprite.attach(coll1);
		}
	}
	
	public final void reset()
	{
		dirState = 0;
	}

	// Records the aircraft chosen for the run
	public static void setShipType(int s)
	{
		shipType = s;
	}
	
	/**
	 * px2 and py2 are treated as width and height. Two hitboxes are checked: a full-width strip 20
	 * tall at y+35, and a 20x30 box at (x+12, y+10). Comparisons are strict, so a box starting
	 * exactly on a hitbox edge does not count.
	 */
	public final boolean collidesWith(int px1, int py1, int px2, int py2)
	{
		cx1 = x;
		cy1 = y + 35;
		cw1 = width;
		ch1 = 20;
		
		cx2 = x + 12;
		cy2 = y + 10;
		cw2 = 20;
		ch2 = 30;
		

		if ((((px1 > cx1) && (px1 < (cx1 + cw1))) || ((cx1 > px1) && (cx1 < (px1 + px2))))
				&& (((py1 > cy1) && (py1 < (cy1 + ch1))) || ((cy1 > py1) && (cy1 < (py1 + py2)))))
		{
			return true;
		}
		
		if ((((px1 > cx2) && (px1 < (cx2 + cw2))) || ((cx2 > px1) && (cx2 < (px1 + px2))))
				&& (((py1 > cy2) && (py1 < (cy2 + ch2))) || ((cy2 > py1) && (cy2 < (py1 + py2)))))
		{
			return true;
		}
		return false;
	}

	// Updates direction state, animates the sprite, and applies position offsets
	public final void update(int newDirMask, int offsetX, int offsetY)
	{
		int newDirState = 0;
		
		// LEFT wins when both side bits are set. Vertical bits leave the frame group unchanged.
		if ((newDirMask & LEFT) != 0)
		{
			newDirState = 1;
		}
		else if ((newDirMask & RIGHT) != 0)
		{
			newDirState = 2;
		}
		// A direction change jumps to the first frame of that direction's group. Otherwise the
		// animation cycles within its four frames: 0-3, 4-7 or 8-11.
		if (newDirState != dirState)
		{
			dirState = newDirState;
			applyDirection(dirState);
		}
		else
		{
			if (sprite.frame == 3)
			{
				sprite.setFrameIndex(0);
			}
			else if (sprite.frame == 7)
			{
				sprite.setFrameIndex(4);
			}
			else if (sprite.frame == 11)
			{
				sprite.setFrameIndex(8);
			}
			else
			{
				sprite.nextFrame();
			}
		}
		
		// The sprite holds the position, and x and y mirror it for collision checks.
		sprite.x += offsetX;
		sprite.y += offsetY;
		
		x = sprite.x;
		y = sprite.y;
	}

	// Sets the sprite frame index based on direction state
	private void applyDirection(int dirState)
	{
		switch (dirState)
		{
			case 0:	// fly straight
				sprite.setFrameIndex(0);
				break;
			case 1:	// turn left
				sprite.setFrameIndex(4);
				break;
			case 2:	// turn right
				sprite.setFrameIndex(8);
				break;
		}
	}

	public final void setX(int o)
	{
		sprite.x = o;
		x = o;
	}

	public final void setY(int o)
	{
		sprite.y = o;
		y = o;
	}

	public final void setPosition(int x, int y)
	{
		sprite.x = x; sprite.y = y;
		this.x = x; this.y = y;
	}
	
	public final void draw(Graphics g)
	{
		sprite.drawWithOverlays(g);
	}
}
