/*
 * Base canvas for the game loop: run repeats a synchronous repaint and then sleeps to pad out each
 * frame, while subclasses do the drawing through render. Key, pointer and size callbacks from the
 * platform copy their values into static KeyState, PointerState and ScreenSize fields, which other
 * code reads between frames.
 */
package app;

import app.io.KeyState;
import app.io.PointerState;
import app.state.ScreenSize;
import app.util.RandomUtil;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public abstract class GameCanvas extends Canvas implements Runnable
{
    /**
     * Static so that other classes can reach the MIDlet; Main sets it before the canvas is built.
     */
    public static MIDlet midlet;

    private long startTime;
    private int frameTime;
    private long endTime;
    
    private boolean running = true;

    public GameCanvas()
    {
        RandomUtil.createRandom();
    }

    public void run()
    {
        while (running)
        {
            startTime = System.currentTimeMillis();

            repaint();
            // serviceRepaints blocks until the pending paint has run, so the measured time covers
            // the whole render.
            serviceRepaints();

            endTime = System.currentTimeMillis();
            frameTime = (int) (endTime - startTime);

            // keep each frame at least 41 ms long
            if (frameTime < 41)
            {
                try
                {
                    // For example, a 15 ms frame sleeps 26 ms; 41 ms per frame is about 24 frames
                    // a second.
                    Thread.sleep(41 - frameTime);
                }
                catch (InterruptedException ex)
                {
                    System.out.println(ex.toString());
                }
            }
        }
    }

    public void paint(Graphics g)
    {
        render(g);
    }

    public abstract void render(Graphics graphics);

    public void keyPressed(int key)
    {
        KeyState.press(key);
    }

    public void keyReleased(int key)
    {
        KeyState.release(key);
    }

    public void pointerPressed(int x, int y)
    {
        PointerState.pointerX = x;
        PointerState.pointerY = y;
        PointerState.pressed = true;
    }

    public void pointerReleased(int x, int y)
    {
        PointerState.pointerX = x;
        PointerState.pointerY = y;
        PointerState.pressed = false;
    }

    public void pointerDragged(int x, int y)
    {
        // A drag moves the pointer but leaves pressed as the last press or release set it.
        PointerState.pointerX = x;
        PointerState.pointerY = y;
    }

    public void sizeChanged(int w, int h)
    {
        ScreenSize.width = w;
        ScreenSize.height = h;
    }
}
