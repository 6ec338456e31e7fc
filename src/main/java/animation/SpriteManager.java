/*
 * Keeps a list of short-lived sprite copies. clear creates the list, and spawn appends a copy
 * placed at a point. updateAll advances each sprite's frame and moves it down, and drawAll paints
 * the sprites in insertion order. clear must run before the other calls, because the list is
 * created only there.
 */
package animation;

import app.level.Bootstrap;
import app.level.Settings;
import app.sprite.Animation;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SpriteManager {
    private static Vector items;
    private static Animation current;

    public static void clear() {
        items = new Vector();
    }

    public static void spawn(int x, int y) {
        items.addElement(Bootstrap.createSprite(60).copy());
        current = (Animation) items.elementAt(items.size() - 1);
        current.x = x;
        current.y = y;
    }

    public static void updateAll() {
        for (int i = 0; i < items.size(); i++) {
            current = (Animation) items.elementAt(i);
            current.nextFrame();
            // Each update moves a sprite down 3 pixels.
            current.y += 3;

            // A sprite is dropped once its frame passes 6, or 4 in hard mode; the i-- makes the
            // loop revisit the slot that the next element shifts into.
            if (!Settings.hardMode) {
                if (current.frame > 6)
                    items.removeElementAt(i--);
            } else if (current.frame > 4)
                items.removeElementAt(i--);
        }
    }

    public static void drawAll(Graphics g) {
        for (int i = 0; i < items.size(); i++) {
            ((Animation) items.elementAt(i)).draw(g);
        }
    }
}
