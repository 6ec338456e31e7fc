package app.level;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import app.sprite.Animation;
import app.sprite.ImageFilter;

/**
 * Loads the art and hands it out. loadSprites loads the menu and HUD sprites. GameThread loads the
 * stage data in steps: setup the shots and the explosion, prepare the enemies, then load one boss
 * into the single boss slot that types 12, 13 and 14 share. Every strip is a PNG of equal frames
 * side by side.
 */
public final class Bootstrap
{
	// menu and HUD sprites by id
	private static Animation[] sprites;
	
	// enemies by type, and the hit flashes of type 11 at 15 and of type 2 at 16
	private static Animation[] animations;
	private static Animation[] projectiles;
	private static Animation explosion;
	private static Animation boss;
	private static Animation bossFlash;
	
	// written by GameThread and read by the canvas; step 18 marks the end of a load
	private static volatile int loadStep;

	public static void loadSprites()
	{
		sprites = new Animation[67];
		sprites[16] = new Animation("/SPRITES/gauge.png");
		sprites[17] = new Animation(ImageFilter.createGradientBar(5, 60, 0xFFFF00, 0xFF0000));
		sprites[34] = cut(image("/SPRITES/cursor.png"), 4);
		sprites[39] = cut(image("/SPRITES/aircraft_cursor.png"), 4);
		sprites[40] = new Animation("/SPRITES/life.png");
		sprites[41] = new Animation("/SPRITES/logo.png");
		sprites[42] = new Animation("/SPRITES/background.png");
		sprites[43] = new Animation("/SPRITES/curtain.png");
		sprites[44] = new Animation("/SPRITES/panel.png");
		sprites[55] = new Animation("/SPRITES/aircraft_choice.png");
		// left and down are the right and up buttons mirrored
		Image up = image("/SPRITES/button_up.png");
		Image right = image("/SPRITES/button_right.png");
		sprites[62] = new Animation(up);
		sprites[63] = new Animation(right);
		sprites[64] = new Animation(ImageFilter.flipImage(right, 1));
		sprites[65] = new Animation(ImageFilter.flipImage(up, 0));
		sprites[66] = new Animation("/SPRITES/button_ok.png");
	}

	public static boolean isLoaded()
	{
		return sprites != null;
	}

	public static Animation getSprite(int id)
	{
		return sprites[id];
	}

	// Shots of weapon kinds 0..3 are ids 22..25
	public static Animation getProjectileAnimation(int id)
	{
		return projectiles[id - 22];
	}

	// The explosion (60); callers copy it for each blast
	public static Animation createSprite(int id)
	{
		return explosion;
	}

	// A new aircraft for each player: the FIGHTER, or else the INSANECRAFT
	public static Animation createAnimation(int shipType)
	{
		return cut(image(shipType == Player2.FIGHTER ? "/SPRITES/fighter.png" : "/SPRITES/insanecraft.png"), 12);
	}

	public static Animation getAnimation(int type)
	{
		if (type >= 12 && type <= 14)
		{
			return boss;
		}
		if (type >= 17 && type <= 19)
		{
			return bossFlash;
		}
		return animations[type];
	}

	public static boolean needsSetup()
	{
		return projectiles == null;
	}

	public static void setup()
	{
		projectiles = new Animation[4];
		for (int kind = 0; kind < 4; kind++)
		{
			projectiles[kind] = new Animation("/SPRITES/shot" + kind + ".png");
			advance();
		}
		explosion = cut(image("/SPRITES/explosion.png"), 8);
		advance();
	}

	public static boolean isReady()
	{
		return animations != null;
	}

	public static void prepare()
	{
		Animation[] loaded = new Animation[17];
		int[] types = {0, 1, 2, 3, 10, 11};
		for (int i = 0; i < types.length; i++)
		{
			Image sheet = image("/SPRITES/enemy" + types[i] + ".png");
			loaded[types[i]] = cut(sheet, 12);
			if (types[i] == 2 || types[i] == 11)
			{
				loaded[types[i] == 2 ? 16 : 15] = cut(ImageFilter.fadeImage(sheet, 0xFFFFFF, 256), 12);
			}
			advance();
		}
		animations = loaded;
	}

	// Boss 0, 1 or 2 fills the slot of types 12, 13 and 14; 255 keeps the slot as it is
	public static void load(int n)
	{
		if (n != 255)
		{
			Image sheet = image("/SPRITES/boss" + n + ".png");
			boss = cut(sheet, 12);
			bossFlash = cut(ImageFilter.fadeImage(sheet, 0xFFFFFF, 256), 12);
			advance();
		}
		loadStep = 18;
	}

	public static int getLoadProgress()
	{
		return loadStep * 100 / 18;
	}

	public static int getLoadStep()
	{
		return loadStep;
	}

	// Sets the loader back, so the next stage waits for its own load
	public static void resetLoader()
	{
		loadStep = 0;
	}

	// The canvas holds play itself while it shows a pause screen, so nothing is kept here
	public static void enterPause()
	{
	}

	public static void exitPause()
	{
	}

	public static boolean hasStageData()
	{
		// setup always runs first, so its data stands for the whole stage data
		return !needsSetup();
	}

	// Drops the stage data, so the next game loads afresh
	public static void discardStageData()
	{
		projectiles = null;
		explosion = null;
		animations = null;
		boss = null;
		bossFlash = null;
	}

	private static void advance()
	{
		loadStep++;
	}

	private static Image image(String path)
	{
		try
		{
			return Image.createImage(path);
		}
		catch (IOException e)
		{
			throw new RuntimeException("Can't load " + path);
		}
	}

	// Cuts a strip of equal frames, side by side, into an animation
	private static Animation cut(Image sheet, int frames)
	{
		int w = sheet.getWidth() / frames;
		Animation a = new Animation(frames);
		a.looping = true;
		for (int i = 0; i < frames; i++)
		{
			// transform 0 is TRANS_NONE
			a.setFrame(Image.createImage(sheet, i * w, 0, w, sheet.getHeight(), 0));
		}
		a.looping = false;
		a.setFrameIndex(0);
		return a;
	}
}
