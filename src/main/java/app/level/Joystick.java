/*
 * Turns arrow or number-key input, and pointer presses inside a square box near the bottom of the
 * screen, into a thumb offset (dragX, dragY) and a Player2 direction bitmask. init must run before
 * update, because it sets the box center and size from ScreenSize. Each update call either moves
 * the thumb to the input or eases it back toward zero by one per axis, then sets directionBits
 * from the result. Tapping the FIRE label toggles MusicOption.enabled and makes update return
 * true.
 */
package app.level;

import app.io.KeyState;
import app.io.PointerState;
import app.state.ScreenSize;

public final class Joystick
{
	// set when update() should report a change
	private static boolean changed;
	
	// joystick dimensions and position
	private static int centerX;
	private static int centerY;
	private static int ringRadius;
	private static int ringSpan;
	
	// thumb position
	public static int dragX;
	public static int dragY;
	
	// key input mapped to direction
	private static int inputX;
	private static int inputY;
	public static int directionBits;
	
	// joystick bottom edge
	public static int bottomEdge;

	// Initializes the joystick position, size, and thumb state from screen dimensions
	public static void init()
	{
		centerX = ScreenSize.width >> 1;
		centerY = ScreenSize.height - 40 - 40;
		
		// centerY is always height minus 80, so ringRadius is 80 and ringSpan is 160 on any
		// screen.
		ringSpan = (ringRadius = ScreenSize.height - centerY) << 1;
		
		dragX = 0;
		dragY = 0;
		
		directionBits = 0;
		
		bottomEdge = ScreenSize.height - 40;
		
		changed = true;
	}
	
	public static boolean update()
	{
		
		inputX = 0;
		inputY = 0;
		
		// left / right keys
		if (KeyState.isHeld(KeyState.LEFT | KeyState.KEY_4))
		{
			inputX = -7;
		}
		else if (KeyState.isHeld(KeyState.RIGHT | KeyState.KEY_6))
		{
			inputX = 7;
		}
		
		// up / down keys
		if (KeyState.isHeld(KeyState.UP | KeyState.KEY_2))
		{
			inputY = -7;
		}
		else if (KeyState.isHeld(KeyState.DOWN | KeyState.KEY_8))
		{
			inputY = 7;
		}
		
		// The non-short-circuit | evaluates the pointer test even when a key is held.
		if (PointerState.isPressedIn(centerX - ringRadius, centerY - ringRadius, ringSpan, ringSpan) | inputX != 0 | inputY != 0)
		{
			if (inputX == 0 && inputY == 0)
			{
				// The pointer offset is scaled down by 5 and then eased by one step below before
				// testing. A press 20 px right of center gives 4, then 3, so RIGHT is set. A press
				// 15 px right gives 3, then 2, so no direction is set.
				dragX = (PointerState.pointerX - centerX) / 5;
				dragY = (PointerState.pointerY - centerY) / 5;
			}
			
			if (inputX != 0)
			{
				dragX = inputX;
			}
			else if (dragX > 0)
			{
				dragX--;
			}
			else if (dragX < 0)
			{
				dragX++;
			}
			
			if (inputY != 0)
			{
				dragY = inputY;
			}
			else if (dragY > 0)
			{
				dragY--;
			}
			else if (dragY < 0)
			{
				dragY++;
			}
			
			directionBits = 0;
			
			// Values from -2 to 2 form a dead zone. Key input sets ±7, so it always clears the
			// zone.
			if (dragX > 2)
			{
				directionBits |= Player2.RIGHT;
			}
			else if (dragX < -2)
			{
				directionBits |= Player2.LEFT;
			}
			
			if (dragY > 2)
			{
				directionBits |= Player2.DOWN;
			}
			else if (dragY < -2)
			{
				directionBits |= Player2.UP;
			}
			
		}
		else
		{
			// On release the direction clears at once, while the thumb drifts back one pixel per
			// axis on each call.
			directionBits = 0;
			
			if (dragX > 0)
			{
				dragX--;
			}
			else if (dragX < 0)
			{
				dragX++;
			}
			
			if (dragY > 0)
			{
				dragY--;
			}
			else if (dragY < 0)
			{
				dragY++;
			}
			
		}

		// FIRE label: guns on or off
		if (PointerState.isPressedIn(177, 287, 62, 32))
		{
			PointerState.reset();
			
			MusicOption.enabled = !MusicOption.enabled;
			
			changed = true;
		}
		
		// Returns true once after init or a FIRE toggle.
		if (changed)
		{
			changed = false;
			
			return true;
		}
		return false;
	}

	public static boolean isBombTapped()
	{
		if (PointerState.isPressedIn(166, 22, 66, 23))
		{
			return true;
		}
		return false;
	}
}
