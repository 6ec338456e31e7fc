package app.level;

/**
 * This is only a flag; Joystick.update flips it on each tap of the music button.
 */
public final class MusicOption
{
	// Toggled by the music button of the touch controls
	public static boolean enabled = false;	
}
