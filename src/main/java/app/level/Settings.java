package app.level;

/**
 * Game-wide switches, read by every screen. demoVersion is cleared only at startup, when
 * ActivationStore.isActivated() passes.
 */
public final class Settings
{
	public static boolean demoVersion = true;
	
	// every screen is laid out for 240 x 320
	public static int minWidth = 240;
	public static int minHeight = 320;
	
	public static boolean touchScreen = true;
	public static boolean showIntro = true;
	
	// toggles of the options and pause screens
	public static boolean soundEnabled = true;
	public static boolean shadowsEnabled = true;
	public static boolean bombFxEnabled = true;
	
	public static boolean effectsOff = false;
	public static boolean hardMode = false;
}
