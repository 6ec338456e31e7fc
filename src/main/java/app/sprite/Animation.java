/*
 * Holds a fixed array of frame images, with a current index and a draw position. Frames are filled
 * one at a time through loadFrame or setFrame, which advance the index when looping is true, and
 * nextFrame cycles the index. One Sprite can be attached to receive processed copies of the
 * frames; drawWithOverlays draws it before the current frame, and release drops the frames and
 * that sprite's images.
 */
package app.sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Animation
{
    /**
     * When true, each frame load advances the index, so successive loads fill successive slots;
     * when false, they overwrite the same slot.
     */
    public boolean looping = false;
    public int frame;
    public int x;
    public int y;
    public int width;
    public int height;

    private int frameCount;
    private Image frames[];

    private Sprite listeners[];

    public Animation(int framesAmount)
    {
        this.frames = new Image[framesAmount];
        this.frameCount = framesAmount;
        this.frame = 0;
        this.x = 0;
        this.y = 0;
    }

    /**
     * On any load failure the exception is swallowed, which leaves the slot null and width and
     * height at 0.
     */
    public Animation(String fromFile)
    {
        this.frames = new Image[1];
        this.frameCount = 1;
        this.frame = 0;
        this.x = 0;
        this.y = 0;

        try
        {
            this.frames[frame] = Image.createImage(fromFile);
            this.width = frames[frame].getWidth();
            this.height = frames[frame].getHeight();            
        }

        catch (Exception e) {}
    }

    public Animation(Image img)
    {
        this.frames = new Image[1];
        this.frameCount = 1;
        this.frame = 0;
        this.x = 0;
        this.y = 0;

        try
        {
            this.frames[frame] = Image.createImage(img);
            this.width = frames[frame].getWidth();
            this.height = frames[frame].getHeight();
        }

        catch (Exception e) {}
    }

    public final void loadFrame(String fromFile)
    {
        try
        {
            this.frames[frame] = Image.createImage(fromFile);
            this.width = frames[frame].getWidth();
            this.height = frames[frame].getHeight();

            if(looping)
                this.frame++;           
        }

        catch (Exception e) {}
    }

    public final void setFrame(Image img)
    {
        this.frames[frame] = img;
        this.width = frames[frame].getWidth();
        this.height = frames[frame].getHeight();

        if(looping)
            this.frame++;
    }

    public final void setFrameIndex(int num)
    {
        // There is no range check: num must be within 0 to frameCount-1, and that slot must
        // already hold an image.
        this.frame = num;
        this.width = frames[num].getWidth();
        this.height = frames[num].getHeight();
    }

    public final void nextFrame()
    {
        this.frame++;
        // Wraps to 0 after the last frame, for example 0, 1, 2, 0 with three frames.
        if (this.frame > this.frameCount - 1)
        {
            this.frame = 0;
        }
    }

    public final Animation copy()
    {
        Animation a = new Animation(this.frameCount);
        for(int i = 0; i < this.frameCount; i++)
        {
            a.frames[i] = this.frames[i];
            a.setFrameIndex(0);
        }

        // The copy shares the frame images and the listener array, so release on either one
        // releases the same sprites.
        if(listeners != null)
            a.listeners = this.listeners;

        return a;
    }

    public final void attach(Sprite s)
    {
        // Only the first attached sprite is kept, and later calls do nothing once a listener
        // exists. The sprite builds its images from the current frame array, so the frames should
        // be filled first.
        if(listeners == null)
        {
            listeners = new Sprite[1];
            s.loadFrames(this.frames);
            listeners[0] = s;
        }
    }

    public final void release()
    {
        frames = null;
        if(listeners != null)
        {
            for(int i = 0; i < listeners.length; i++)
              listeners[i].release();
            
            listeners = null;
        }
    }

    public final void draw(Graphics g)
    {
        // drawWithOverlays anchors at TOP|LEFT, so the same x and y place the image differently.
        g.drawImage(this.frames[this.frame], this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void drawWithOverlays(Graphics g)
    {
        // Overlays are drawn first, so the main frame is painted over them.
        if(listeners != null)
            for(int i = 0; i < listeners.length; i++)
                listeners[i].draw(g, this.frame, x, y);

        g.drawImage(this.frames[this.frame], this.x, this.y, Graphics.TOP | Graphics.LEFT);
    }
}
