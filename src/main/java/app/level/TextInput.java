package app.level;

import javax.microedition.lcdui.Graphics;

import app.font.BitmapFont;

public final class TextInput
{
	public static int boxWidth = 124;
	private static int boxHeight = 30;
	
	// cursor position and blink state
	private static int cursor = 0;
	private static int blinkCounter = 0;
	private static boolean showCursor = false;
	
	// character index per position
	private static int[] values;
	
	// displayed string
	private static String text = "";
	private static String textBeforeCursor = "";
	
	// character sets
	private static char[] digitChars = {' ', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
	private static char[] letterChars = {' ', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
	
	// active character set
	private static char[] activeChars;

	// Initializes the input field with the given length and mode (1=letters, 2=digits)
	public static void setup(int length, int mode)
	{
		// Call this before any other method. A mode other than 1 or 2 keeps the previous character
		// set.
		values = new int[length];
		
		if (mode == 1)
		{
			// Both sets start with a space at index 0, so reset fields show blanks.
			activeChars = letterChars;
		}
		else if (mode == 2)
		{
			activeChars = digitChars;
		}
	}

	// Resets cursor position and clears all character values
	public static void reset()
	{
		cursor = 0;
		for (int i = 0; i < values.length; i++)
		{
			values[i] = 0;
		}
	}

	// Moves cursor to next position, clamping at last character
	public static void nextPosition()
	{
		cursor++;
		if (cursor > (values.length - 1))
		{
			cursor = (values.length - 1);
		}
	}

	// Moves cursor to previous position, clamping at first character
	public static void prevPosition()
	{
		cursor--;
		if (cursor < 0)
		{
			cursor = 0;
		}
	}

	// Advances current character to next in set, wrapping around
	public static void nextChar()
	{
		values[cursor]++;
		
		// values are indexes into activeChars. Wrapping keeps them in range: the letter set has 37
		// entries, so 36 + 1 returns to 0.
		if (values[cursor] > activeChars.length - 1)
		{
			values[cursor] = 0;
		}
	}

	// Moves current character to previous in set, wrapping around
	public static void prevChar()
	{
		values[cursor]--;
		
		if (values[cursor] < 0)
		{
			values[cursor] = activeChars.length - 1;
		}
	}

	public static String getText()
	{
		return text;
	}

	// Updates display text and cursor blink state (call each frame)
	public static void refreshText()
	{
		// The cursor visibility flips once every 12 calls.
		if ((blinkCounter++) > 10)
		{
			blinkCounter = 0;
			showCursor = !showCursor;
		}
		text = "";
		// textBeforeCursor holds the characters left of the cursor and positions the underline in
		// draw. Call this after any cursor move so it is current.
		textBeforeCursor = "";
		for (int i = 0; i < values.length; i++)
		{
			text = text + activeChars[values[i]];
			
			if (i < cursor)
			{
				textBeforeCursor = textBeforeCursor + activeChars[values[i]];
			}
		}
	}
	
	// Draws the text input box with cursor and current text
	public static void draw(Graphics g, BitmapFont font, int x, int y)
	{
		// The space width is set to 12 for both measuring and drawing. It is restored at the end
		// so other users of the font are unaffected.
		int savedSpaceWidth = font.getSpaceWidth();
		font.setSpaceWidth(12);
		
		// The underline width follows the character under the cursor, so it is measured after the
		// space width change.
		int lastCharWidth = font.measureWidth("" + activeChars[values[cursor]]) - 1;

		// Border
		g.setColor(0x555555);
		g.fillRect(x, y, boxWidth, boxHeight);
		
		// Background
		g.setColor(0xFFFFFF);
		g.fillRect(x + 2, y + 2, boxWidth - 4, boxHeight - 4);
		
		font.drawText(g, text, x + 4, y + 4);
		
		g.setColor(0xDDAA00);
		int cursorOffset = 0;
		
		if (cursor == 0)
		{
			cursorOffset = 0;
		}
		else
		{
			cursorOffset = font.measureWidth(textBeforeCursor);
		}
		if (showCursor)
		{
			// A 4-pixel bar sits under the text, with a brighter 2-pixel bar inset by 1 pixel on
			// each side.
			g.fillRect(cursorOffset + x + 4, y + 4 + font.getLineHeight(), lastCharWidth, 4);
			g.setColor(0xFFCC00);
			g.fillRect(cursorOffset + x + 5, y + 4 + 2 + font.getLineHeight(), lastCharWidth - 2, 2);
		}
		font.setSpaceWidth(savedSpaceWidth);
	}
}
