/*
 * Mutable rectangle holding position and size in public int fields; nothing checks for negative
 * sizes.
 */
package app.util;

public final class Rect {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
