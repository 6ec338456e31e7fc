/*
 * Holds faded, translucent copies of an animation's frames and draws one of them at a fixed offset
 * from a given position.
 */
package app.sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite
{
    private Image frames[];
    private int delay;
    private int offsetX;
    private int offsetY;

    public Sprite() {}

    public Sprite(int clr, int animDelay, int radius, int duration)
    {
        this();
        this.delay = 60;
        double radians = Math.toRadians(45D);
        double x = Math.cos(radians);
        double y = Math.sin(radians);
        // The offset lies at 45 degrees, so each part is radius * 0.7071 truncated; a radius of 10
        // gives 7, 7.
        this.offsetX = (int)(radius * x);
        this.offsetY = (int)(radius * y);
    }

    public void loadFrames(Image animframes[])
    {
        frames = new Image[animframes.length];
        for(int i = 0; i < animframes.length; i++)
        {
          frames[i] = Image.createImage(animframes[i]);
          frames[i] = ImageFilter.fadeImage(frames[i], 0, 256);
          // fadeImage at level 256 turns every visible pixel black (color 0), and withAlpha then
          // sets those pixels' alpha to delay.
          frames[i] = ImageFilter.withAlpha(frames[i], delay);
        }
    }

    public void draw(Graphics g, int index, int x, int y)
    {
        g.drawImage(frames[index], x+offsetX, y+offsetY, Graphics.TOP | Graphics.LEFT);
    }

    public void release()
    {
        frames = null;
    }
}
