/*
 * Holds the screen width and height, which GameCanvas.sizeChanged updates; both start at 0.
 */
package app.state;

public final class ScreenSize
{
    public static int width = 0;
    public static int height = 0;
    
    public ScreenSize()
    {       
    }
}
