package app;

import app.level.Bootstrap;
import app.level.MusicPlayer;
import app.level.Tally;

/**
 * One-shot loader: it runs the Bootstrap setup steps, then loads one stage entry picked by
 * Tally.gameMode.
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
           MainGameCanvas.setLoaderStarted(true);
           MusicPlayer.stopSong();

           if (Bootstrap.needsSetup())
           {
               Bootstrap.setup();
           }

           if (!Bootstrap.isReady())
           {
               Bootstrap.prepare();               
           }

           // Modes 0 and 1 load their boss from the boss table and 2 from the master table. Any other
           // value loads nothing.
           if(Tally.gameMode == 0 || Tally.gameMode == 1)
           {
               Bootstrap.load(MainGameCanvas.getBossTable(canvas)[MainGameCanvas.getStageIndex(canvas)]);
               return;
           }

           if(Tally.gameMode == 2)
           {
               Bootstrap.load(MainGameCanvas.getMasterBossTable(canvas)[MainGameCanvas.getStageIndex(canvas)]);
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
