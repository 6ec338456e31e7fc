/*
 * Maps device key codes to bits in the shared GameState.state word and answers queries on it.
 * press sets the bit for a recognised code and release clears it, stopping at the first match.
 * isHeld tests bits, consume tests and clears them so a press is acted on once, and clearAll
 * zeroes the word. lastKey is a separate one-shot flag that press records for every code and
 * consumeLastPress reports and clears.
 */
package app.io;

import app.state.GameState;

public final class KeyState
{
	/**
	 * The code is stored before matching, so even an unmapped key makes consumeLastPress return
	 * true; since 0 also means no pending press there, a key code of 0 is not recorded as one.
	 */
	public static void press(int keyPressed)
	{
		KeyState.lastKey = keyPressed;

		if(keyPressed == keyUp)
		{
			GameState.state |= UP;
			return;
		}
		if(keyPressed == keyDown)
		{
			GameState.state |= DOWN;
			return;
		}
		if(keyPressed == keyLeft)
		{
			GameState.state |= LEFT;
			return;
		}
		if(keyPressed == keyRight)
		{
			GameState.state |= RIGHT;
			return;
		}
		if(keyPressed == keyFire)
		{
			GameState.state |= FIRE;
			return;
		}
		if(keyPressed == keySoftLeft)
		{
			GameState.state |= SL;
			return;
		}
		if(keyPressed == keySoftRight)
		{
			GameState.state |= SR;
			return;
		}
		if(keyPressed == key0)
		{
			GameState.state |= KEY_0;
			return;
		}
		if(keyPressed == key1)
		{
			GameState.state |= KEY_1;
			return;
		}
		if(keyPressed == key2)
		{
			GameState.state |= KEY_2;
			return;
		}
		if(keyPressed == key3)
		{
			GameState.state |= KEY_3;
			return;
		}
		if(keyPressed == key4)
		{
			GameState.state |= KEY_4;
			return;
		}
		if(keyPressed == key5)
		{
			GameState.state |= KEY_5;
			return;
		}
		if(keyPressed == key6)
		{
			GameState.state |= KEY_6;
			return;
		}
		if(keyPressed == key7)
		{
			GameState.state |= KEY_7;
			return;
		}
		if(keyPressed == key8)
		{
			GameState.state |= KEY_8;
			return;
		}
		if(keyPressed == key9)
		{
			GameState.state |= KEY_9;
			return;
		}
		if(keyPressed == 0)
		{
			GameState.state |= BIT_17;
			return;
		}
		if(keyPressed == 0)
		{
			GameState.state |= BIT_18;
			return;
		}
	}

	public static void release(int keyReleased)
	{
		if(keyReleased == keyUp)
		{
			GameState.state &= ~UP;
			return;
		}
		if(keyReleased == keyDown)
		{
			GameState.state &= ~DOWN;
			return;
		}
		if(keyReleased == keyLeft)
		{
			GameState.state &= ~LEFT;
			return;
		}
		if(keyReleased == keyRight)
		{
			GameState.state &= ~RIGHT;
			return;
		}
		if(keyReleased == keySoftLeft)
		{
			GameState.state &= ~SL;
			return;
		}
		if(keyReleased == keySoftRight)
		{
			GameState.state &= ~SR;
			return;
		}
		if(keyReleased == key0)
		{
			GameState.state &= ~KEY_0;
			return;
		}
		if(keyReleased == key1)
		{
			GameState.state &= ~KEY_1;
			return;
		}
		if(keyReleased == key2)
		{
			GameState.state &= ~KEY_2;
			return;
		}
		if(keyReleased == key3)
		{
			GameState.state &= ~KEY_3;
			return;
		}
		if(keyReleased == key4)
		{
			GameState.state &= ~KEY_4;
			return;
		}
		if(keyReleased == key5)
		{
			GameState.state &= ~KEY_5;
			return;
		}
		if(keyReleased == key6)
		{
			GameState.state &= ~KEY_6;
			return;
		}
		if(keyReleased == key7)
		{
			GameState.state &= ~KEY_7;
			return;
		}
		if(keyReleased == key8)
		{
			GameState.state &= ~KEY_8;
			return;
		}
		if(keyReleased == key9)
		{
			GameState.state &= ~KEY_9;
			return;
		}
		if(keyReleased == 0)
		{
			GameState.state &= ~BIT_17;
			return;
		}
		if(keyReleased == 0)
		{
			GameState.state &= ~BIT_18;
			return;
		}
	}

	/**
	 * keys may combine bits; the result is true if any of them is held.
	 */
	public static boolean isHeld(int keys)
	{
		return (keys & GameState.state) != 0;
	}

	/**
	 * Clears every bit in keys, held or not, when at least one is held: with only UP set,
	 * consume(UP | DOWN) returns true and leaves both clear, so the next call returns false.
	 */
	public static boolean consume(int keys)
	{
		if((keys & GameState.state) != 0)
		{
			GameState.state &= (~keys);
			return true;
		}
		else return false;
	}

	public static boolean consumeLastPress()
	{
		if(lastKey != 0)
		{
			lastKey = 0;
			return true;
		}
		else
			return false;
	}
	/**
	 * Also drops any pending lastKey, so a press made before the call is not reported afterwards.
	 */
	public static void clearAll()
	{
		KeyState.lastKey = 0;
		GameState.state = 0;
	}

	private static int lastKey;
	
	/**
	 * Each constant is a distinct bit, so they can be ORed into one mask for isHeld or consume;
	 * directions and fire take bits 0-4, digits 5-14, soft keys 15 and 16.
	 */
	public static final int UP = 1<<0; 
	public static final int DOWN = 1<<1;
	public static final int LEFT = 1<<2;
	public static final int RIGHT = 1<<3;
	public static final int FIRE = 1<<4;
	public static final int SL = 1<<15;
	public static final int SR = 1<<16;
	
	public static final int KEY_0 = 1<<5;
	public static final int KEY_1 = 1<<6;
	public static final int KEY_2 = 1<<7;
	public static final int KEY_3 = 1<<8;
	public static final int KEY_4 = 1<<9;
	public static final int KEY_5 = 1<<10;
	public static final int KEY_6 = 1<<11;
	public static final int KEY_7 = 1<<12;
	public static final int KEY_8 = 1<<13;
	public static final int KEY_9 = 1<<14;
	
	public static final int BIT_17 = 1<<17;
	public static final int BIT_18 = 1<<18;
	
	// replace with values based on game device
	
	private static int keyUp = -1;
	private static int keyDown = -2;
	private static int keyLeft = -3;
	private static int keyRight = -4;
	private static int keyFire = -5;
	
	/**
	 * The digit codes match the character codes of '0' to '9', the values MIDP Canvas uses for
	 * KEY_NUM0 to KEY_NUM9.
	 */
	private static int key0 = 48;
	private static int key1 = 49;
	private static int key2 = 50;
	private static int key3 = 51;
	private static int key4 = 52;
	private static int key5 = 53;
	private static int key6 = 54;
	private static int key7 = 55;
	private static int key8 = 56;
	private static int key9 = 57;
		
	private static int keySoftLeft = -6;
	private static int keySoftRight = -7;
}
