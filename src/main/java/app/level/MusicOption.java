package app.level;

/**
 * This is only a flag; Joystick.update flips it on each tap of the FIRE label.
 */
public final class MusicOption
{
	// The guns fire while it is set; the select key toggles it too
	public static boolean enabled = false;	
}
