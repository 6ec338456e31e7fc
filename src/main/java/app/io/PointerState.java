/*
 * Holds the last pointer position and press flag in public static fields and tests them against
 * rectangles, given directly or taken from an Animation's x, y, width and height.
 */
package app.io;

import app.sprite.Animation;

public final class PointerState 
{
	/**
	 * Bounds are inclusive at both ends, so x 10 and width 20 accept pointerX from 10 to 30.
	 */
	public static boolean isPressedIn(int x, int y, int width, int height)
	{
		if(pressed 
			&& 
		   pointerX >= x && pointerX <= x + width 
			&&
		   pointerY >= y && pointerY <= y + height)
		{
			return true;
		}
		return false;
	}
	
	public static boolean isPressedIn(Animation s)
	{
		if(pressed 
			&& 
		   pointerX >= s.x && pointerX <= s.x + s.width 
			&&
		   pointerY >= s.y && pointerY <= s.y + s.height)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * True whenever the flag is clear and the stored position lies inside, not only once per
	 * release; after reset the position is 0,0, so a rectangle covering the origin reports true.
	 */
	public static boolean isReleasedIn(int x, int y, int width, int height)
	{
		if(!pressed
			&& 
		   pointerX >= x && pointerX <= x + width 
			&&
		   pointerY >= y && pointerY <= y + height)
		{
			return true;
		}
		return false;
	}
	
	public static boolean isReleasedIn(Animation s)
	{
		if(!pressed
				&& 
			   pointerX >= s.x && pointerX <= s.x + s.width 
				&&
			   pointerY >= s.y && pointerY <= s.y + s.height)
		{
			return true;
		}
		return false;
	}
	
	public static boolean isOver(int x, int y, int width, int height)
	{
		if(pointerX >= x && pointerX <= x + width 
			&& 
		   pointerY >= y && pointerY <= y + height)
		{
			return true;
		}
		return false;
	}
	
	public static void reset()
	{
		PointerState.pointerX = 0;
		PointerState.pointerY = 0;
		PointerState.pressed = false;
	}
	
	public static int pointerX = 0;
	public static int pointerY = 0;
	public static boolean pressed = false;
}
