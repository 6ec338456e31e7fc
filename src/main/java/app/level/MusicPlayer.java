package app.level;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer
{
	private static int songIndex;
	private static InputStream resourceStream;
	private static Player player;
	private static Class classCache;

	// Plays a MIDI song by index via the MIDP player
	public static void playSong(int songId)
	{
		String path = "";
		
		System.out.println("SONG: " + songId);
		
		// With music off, nothing happens: a song already playing keeps playing.
		if (Settings.soundEnabled)
		{
			songIndex = songId;
			
			// The old player is stopped and closed first, with its stream, so two songs never
			// overlap and its resources are released.
			if (player != null)
			{
				try
				{
					player.stop();
					player.close();
					resourceStream.close();
				}
				catch (Exception e)
				{
				}
			}
			
			switch (songIndex)
			{
				case 0: path = "/MUSIC/lal.mid"; break;
				case 1: path = "/MUSIC/lito.mid"; break;
				case 2: path = "/MUSIC/zorrent.mid"; break;
				case 3: path = "/MUSIC/engine.mid"; break;
			}
			
			try
			{
				// The Class is looked up once and cached. It is one of the game's own classes, so its
				// getResourceAsStream resolves paths that start with "/" from the game's resource root.
				if (classCache == null)
				{
					classCache = loadClassByName("app.level.MusicPlayer");
				}
				resourceStream = classCache.getResourceAsStream(path);
				player = Manager.createPlayer(resourceStream, "audio/midi");
				// A loop count of -1 repeats without end. The player is realized and prefetched
				// before start.
				player.setLoopCount(-1);
				player.realize();
				player.prefetch();
				player.start();
			}
			catch (Exception e)
			{
				System.out.println("Can't load Sound!");
			}
		}
	}

	// Stops the currently playing MIDI song
	public static void stopSong()
	{
		try
		{
			if (player != null)
			{
				player.stop();
			}
		}
		catch (Exception e)
		{
		}
	}

	// Closes and releases the player and runs garbage collection
	public static void releasePlayer()
	{
		if (player != null)
		{
			player.close();
		}
		player = null;
		
		System.gc();
	}

	// Loads a class by name using Class.forName, throwing NoClassDefFoundError on failure
	private static Class loadClassByName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// The checked exception is rethrown as an Error, so callers need no catch.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
