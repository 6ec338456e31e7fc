package app;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.io.KeyState;
import app.io.PointerState;
import app.level.MusicOption;
import app.level.PathSprite;
import app.level.Player2;
import app.sprite.Animation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Boots MicroEmulator headless in the test JVM (memory record stores, system class loader) and
 * launches the MIDlet Main. Each launch stops the canvas's own frame loop, so a test steps the
 * frames by hand, renders them into a 240 x 320 image and feeds the canvas's input callbacks.
 */
public final class Emulator
{
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6;

    /** URLs the MIDlet asked the platform to open. */
    public static final List<String> requests = new ArrayList<>();

    public final MIDlet midlet;
    public final MainGameCanvas canvas;
    public final Image screen;
    private final Graphics graphics;

    private Emulator() throws Exception
    {
        midlet = GameCanvas.midlet;
        canvas = (MainGameCanvas) field(midlet, "gameCanvas");
        // stop the canvas's frame loop; the test renders the frames
        Field running = GameCanvas.class.getDeclaredField("running");
        running.setAccessible(true);
        running.set(canvas, false);
        ((Thread) field(midlet, "gameThread")).join();
        Thread.sleep(100);
        // a launch starts with the guns off, as in a new VM
        MusicOption.enabled = false;
        KeyState.clearAll();
        PointerState.reset();
        screen = Image.createImage(240, 320);
        graphics = screen.getGraphics();
    }

    /** Starts Main, as a user launching the game; record stores last from one launch to the next. */
    public static synchronized Emulator launch() throws Exception
    {
        if (MIDletBridge.getMicroEmulator() == null)
        {
            Message.addListener((level, title, text, error) -> {
                if (text.contains("http"))
                {
                    synchronized (requests)
                    {
                        requests.add(text.substring(text.indexOf("http")));
                    }
                }
            });
            Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Main" });
        }
        else
        {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        return new Emulator();
    }

    /** Launches Main and answers the sound question by key, reaching the main menu. */
    public static Emulator atMainMenu() throws Exception
    {
        Emulator e = launch();
        e.until(() -> e.state("subState") == 12 && e.state("screenState") == 0, 400);
        e.key(FIRE);
        e.until(() -> e.state("screenState") == 2 && e.state("subState") == 0 && e.curtainDown(), 60);
        return e;
    }

    /** From the main menu: START, ORIGINAL, the aircraft by key (0 FIGHTER, 1 INSANECRAFT), then the load. */
    public void startGame(int aircraft) throws Exception
    {
        menu(0);
        until(() -> state("subState") == 2, 40);
        key(FIRE);
        until(() -> state("subState") == 3, 40);
        key(aircraft == 0 ? LEFT : RIGHT);
        key(FIRE);
        load();
    }

    /** Waits out a stage load: the canvas starts GameThread, and play begins once it ends. */
    public void load() throws Exception
    {
        until(() -> state("screenState") == 3 && state("subState") == 1, 80);
        frame();
        for (int i = 0; i < 200 && app.level.Bootstrap.getLoadStep() != 18; i++)
        {
            Thread.sleep(50);
        }
        until(() -> state("screenState") == 4, 5);
    }

    public void frame()
    {
        graphics.setClip(0, 0, 240, 320);
        canvas.render(graphics);
    }

    public void frames(int n)
    {
        for (int i = 0; i < n; i++)
        {
            frame();
        }
    }

    /** Steps frames until the condition holds, failing after max frames. */
    public void until(BooleanSupplier condition, int max)
    {
        for (int i = 0; i < max; i++)
        {
            if (condition.getAsBoolean())
            {
                return;
            }
            frame();
        }
        assertTrue("condition not reached in " + max + " frames", condition.getAsBoolean());
    }

    /**
     * Steers the aircraft with the arrow keys toward the point the suppliers give (a y below 0
     * steers sideways only), one frame at a time, until the condition holds.
     */
    public void steer(IntSupplier x, IntSupplier y, BooleanSupplier condition, int max)
    {
        Player2 p = (Player2) field(canvas, "player");
        for (int i = 0; i < max && !condition.getAsBoolean(); i++)
        {
            int tx = x.getAsInt(), ty = y.getAsInt();
            hold(RIGHT, p.x + p.width / 2 < tx - 6);
            hold(LEFT, p.x + p.width / 2 > tx + 6);
            hold(DOWN, ty >= 0 && p.y + p.height / 2 < ty - 6);
            hold(UP, ty >= 0 && p.y + p.height / 2 > ty + 6);
            frame();
        }
        for (int code = RIGHT; code <= UP; code++)
        {
            canvas.keyReleased(code);
        }
        assertTrue("not reached in " + max + " frames", condition.getAsBoolean());
    }

    /** Steers under the first live enemy on screen, or onto it when ramming. */
    public void chase(BooleanSupplier condition, int max, boolean ram)
    {
        steer(() -> target() == null ? 120 : target().x + target().width / 2,
              () -> target() == null || !ram ? -1 : target().y + target().height / 2, condition, max);
    }

    private PathSprite target()
    {
        return target(false);
    }

    /** The first live enemy on screen; unarmed: one with no shot in flight. */
    private PathSprite target(boolean unarmed)
    {
        for (Object o : (Vector<?>) field(canvas, "enemies"))
        {
            PathSprite s = (PathSprite) o;
            if (s.x > -20 && s.x < 230 && s.y > 0 && s.y < 260 && (!unarmed || s.shots.count == 0))
            {
                return s;
            }
        }
        return null;
    }

    /** An enemy fires a shot that reaches the aircraft in this frame, unless a hit ended the play first. */
    public void enemyShot()
    {
        until(() -> target(true) != null || state("subState") != 0, 600);
        if (state("subState") != 0)
        {
            return;
        }
        Player2 p = (Player2) field(canvas, "player");
        target(true).shots.add(p.x + 20, p.y + 10);
        frame();
    }

    private void hold(int code, boolean down)
    {
        if (down)
        {
            canvas.keyPressed(code);
        }
        else
        {
            canvas.keyReleased(code);
        }
    }

    /** Presses a key for one frame. */
    public void key(int code)
    {
        canvas.keyPressed(code);
        frame();
        canvas.keyReleased(code);
    }

    /** Presses the pointer for one frame and lifts it for the next. */
    public void tap(int x, int y)
    {
        canvas.pointerPressed(x, y);
        frame();
        canvas.pointerReleased(x, y);
        frame();
    }

    public void tap(Animation button)
    {
        tap(button.x + button.width / 2, button.y + button.height / 2);
    }

    /** Picks a main menu item with the keys; the slide then opens it. */
    public void menu(int item)
    {
        while (state("menuIndex") > item)
        {
            key(UP);
        }
        while (state("menuIndex") < item)
        {
            key(DOWN);
        }
        key(FIRE);
    }

    public boolean curtainDown()
    {
        return app.level.Bootstrap.getSprite(43).y >= 320;
    }

    public int pixel(int x, int y)
    {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** True when the row holds a pixel of the colour between x0 and x1. */
    public boolean rowHas(int y, int x0, int x1, int color)
    {
        for (int x = x0; x < x1; x++)
        {
            if (pixel(x, y) == color)
            {
                return true;
            }
        }
        return false;
    }

    /** True when the area holds text: the fonts draw white glyphs. */
    public boolean textIn(int x, int y, int w, int h)
    {
        for (int yy = y; yy < y + h; yy++)
        {
            if (rowHas(yy, x, x + w, 0xFFFFFF))
            {
                return true;
            }
        }
        return false;
    }

    public int state(String name)
    {
        Object v = field(canvas, name);
        return v instanceof Boolean ? ((Boolean) v ? 1 : 0) : (Integer) v;
    }

    public void set(String name, Object value)
    {
        try
        {
            Field f = MainGameCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(canvas, value);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    public static Object field(Object owner, String name)
    {
        Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        try
        {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner instanceof Class ? null : owner);
        }
        catch (ReflectiveOperationException e)
        {
            fail(e.toString());
            return null;
        }
    }

    /** True once the MIDlet has ended: the emulator runs another one. */
    public boolean ended()
    {
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }
}
