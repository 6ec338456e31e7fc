/*
 * Starts the game: the MIDlet publishes itself through GameCanvas.midlet, builds the canvas, runs
 * its frame loop on a new thread during construction, and shows the canvas when startApp is
 * called.
 */
import app.GameCanvas;
import app.MainGameCanvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet
{
    private MainGameCanvas gameCanvas;
    private static Thread gameThread;
    private Display display = Display.getDisplay(this);    
    
    public Main()
    {        
        GameCanvas.midlet = this;

        gameCanvas = new MainGameCanvas();
        gameThread = new Thread(gameCanvas);
        gameThread.start();        
    }
    
    protected void startApp()
    {        
        display.setCurrent(gameCanvas);        
    }

    protected void pauseApp() {}

    protected void destroyApp(boolean v) {}    
}
