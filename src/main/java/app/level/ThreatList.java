/*
 * Threats of kind 3 are a single entry that stays in place for a fixed number of updates. Other
 * kinds rise toward the top of the screen and are dropped once above it.
 */
package app.level;

import app.util.RandomUtil;
import app.state.ScreenSize;

/**
 * Threat entity container
 */
public final class ThreatList extends EntityList {
    /** Build new threat list */
    public ThreatList(int type, int capacity) {
        super(type, capacity);
        if (type == 3) {
            RandomUtil.randomFloat();
        }
    }

    /** Add new threat with origin */
    public void add(int originX, int originY) {
        // Kind 3 replaces any existing entry. It centres on originX, starts a full screen height
        // above originY and sets lives to 2.
        if (kind == 3) {
            count     = 1;
            xs[0]     = originX - (widths[0] >> 1);
            ys[0]     = originY - ScreenSize.height;
            lives = 2;
        }
        else {
            if (count > 0) {
                // Other kinds accept a new entry only when its origin is more than spacing below
                // the last one. When the list is full, the last slot is overwritten.
                if ((originY - spacing) > ys[count - 1]) {
                    if (count > (capacity - 1)) {
                        count = capacity - 1;
                    }

                    xs[count] = originX - (widths[0] >> 1);
                    ys[count] = originY;
                    count++;
                }
            }
            else {
                if (count > (capacity - 1)) {
                    count = capacity - 1;
                }

                xs[count] = originX - (widths[0] >> 1);
                ys[count] = originY;
                count++;
            }
        }
    }

    /** Tick all active threats */
    public void update() {
        if (kind == 3) {
            // A lives value of 2 counts down through 1 and 0, and the entry is cleared on the
            // third update.
            lives--;
            if (lives < 0) {
                count = 0;
                lives = 0;
            }

            // Kind 3 animates by advancing the shared projectile animation directly.
            Bootstrap.getProjectileAnimation(25).nextFrame();
        }
        else {
            for (int i = 0; i < count; i++) {
                if (kind == 2) {
                    // Kind 2 rises 30 px per update, and the other kinds rise 10.
                    ys[i] -= 30;
                }
                else {
                    ys[i] -= 10;
                }

                if (ys[i] < 0) {
                    count--;
                    for (int j = i; j < count; j++) {
                        xs[j] = xs[j + 1];
                        ys[j] = ys[j + 1];
                    }
                    i--;
                }
            }
        }
    }
}
