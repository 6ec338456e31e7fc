/*
 * Holds fixed-capacity parallel arrays of positions and sizes for one kind of projectile, drawn
 * with a single shared animation. The first count slots are live. Subclasses fill them through
 * add() and remove them by shifting later entries down.
 */
package app.level;

import app.sprite.Animation;
import app.state.ScreenSize;
import javax.microedition.lcdui.Graphics;

/**
 * Entity state container
 */
public class EntityList {
    public int     kind;
    public int     count;
    public int     lives;
    public int[]   xs;
    public int[]   ys;
    public int[]   widths;
    public int[]   heights;
    protected int     capacity;
    private Animation sprite;
    protected int     spacing;

    /** Build new entity list */
    public EntityList(int type, int maxEntries) {
        lives    = 0;
        kind     = type;
        capacity = maxEntries;
        count    = 0;
        // kind must be 0 to 3, because other values leave sprite null for the size loop below.
        switch (kind) {
            case 0:
                sprite = Bootstrap.getProjectileAnimation(22);
                break;
            case 1:
                sprite = Bootstrap.getProjectileAnimation(23);
                break;
            case 2:
                sprite = Bootstrap.getProjectileAnimation(24);
                break;
            case 3:
                sprite = Bootstrap.getProjectileAnimation(25);
                break;
        }

        // spacing is the minimum vertical gap that subclasses enforce between consecutive adds.
        // For example, a 320 px screen with capacity 6 gives 53.
        spacing = ScreenSize.height / capacity;
        xs      = new int[capacity];
        ys      = new int[capacity];
        widths  = new int[capacity];
        heights = new int[capacity];
        for (int i=0; i < capacity; i++) {
            widths[i] = sprite.width;
            heights[i] = sprite.height;
        }
    }

    /** Adds nothing here; the shot and weapon lists override it */
    public void add(int originX, int originY) {
    }

    /** Move entity to remote location */
    public void moveAway(int index) {
        xs[index] = ScreenSize.width + 200;
    }

    /** Draw active entries */
    public void draw(Graphics graphics) {
        // Only slots below count are drawn, and the shared sprite is moved to each entry before it
        // is drawn.
        for (int i=0; i < count; i++) {
            sprite.x = xs[i];
            sprite.y = ys[i];
            sprite.drawWithOverlays(graphics);
        }
    }
}
