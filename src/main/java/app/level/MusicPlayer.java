package app.level;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer
{
	private static int songIndex;
	private static InputStream resourceStream;
	private static Player player;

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
				// Through one of the game's own classes, getResourceAsStream resolves paths that start
				// with "/" from the game's resource root.
				resourceStream = MusicPlayer.class.getResourceAsStream(path);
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
}
