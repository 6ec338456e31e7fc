package app;

import app.level.Bootstrap;
import app.level.MusicPlayer;
import app.level.Tally;

/**
 * One-shot loader: it runs the Bootstrap setup steps, then loads one stage entry picked by
 * Tally.counter.
 */
final class GameThread extends Thread
{
    private final MainGameCanvas canvas;

    GameThread(MainGameCanvas canvas)
    {
        this.canvas = canvas;
    }

    public final void run() 
    {
       try
       {
           MainGameCanvas.setSoundReady(true);
           MusicPlayer.stopSong();

           if (Bootstrap.needsSetup())
           {
               Bootstrap.setup();
           }

           if (!Bootstrap.isReady())
           {
               Bootstrap.prepare();               
           }

           // Counter 0 or 1 loads from the track table and 2 from the spawn table. Any other value
           // loads nothing.
           if(Tally.counter == 0 || Tally.counter == 1)
           {
               Bootstrap.load(MainGameCanvas.getStageTrackTable(canvas)[MainGameCanvas.getStageIndex(canvas)]);
               return;
           }

           if(Tally.counter == 2)
           {
               Bootstrap.load(MainGameCanvas.getStageSpawnTable(canvas)[MainGameCanvas.getStageIndex(canvas)]);
               return;
           }
       }
       catch(OutOfMemoryError e)
       {
           // Running out of memory is logged and ends this thread instead of propagating.
           System.out.println("********************************");
           MainGameCanvas.logMemory("MEMORY FULL - ERROR:");
           System.out.println("********************************");
           return;
       }
    }
}
