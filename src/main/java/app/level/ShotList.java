/*
 * Holds shots that fall 10 px per update and leave once past the screen height. New shots are held
 * back until the previous one is far enough away.
 */
package app.level;

import app.state.ScreenSize;

/**
 * Shot container
 */
public final class ShotList extends EntityList {
    /** Build new shot list */
    public ShotList(int type, int maxShots) {
        super(0, 6);
    }

    /** Add new shot with origin */
    public void add(int originX, int originY) {
        if (count > 0) {
            // A new shot is accepted only if the last one has fallen more than spacing below the
            // new origin. When the list is full, the last slot is overwritten.
            if ((originY + spacing) < ys[count - 1]) {
                if (count > (capacity - 1)) {
                    count = capacity - 1;
                }

                xs[count] = originX;
                ys[count] = originY;
                count++;
            }
        }
        else {
            if (count > (capacity - 1)) {
                count = capacity - 1;
            }

            xs[count] = originX;
            ys[count] = originY;
            count++;
        }
    }

    /** Tick all active shots */
    public void update() {
        for (int i = 0; i < count; i++) {
            ys[i] += 10;
            if (ys[i] > ScreenSize.height) {
                count--;
                // Later entries shift down to fill the gap, and i is stepped back so the moved
                // entry is checked.
                for (int j = i; j < count; j++) {
                    xs[j] = xs[j + 1];
                    ys[j] = ys[j + 1];
                }
                i--;
            }
        }
    }
}
