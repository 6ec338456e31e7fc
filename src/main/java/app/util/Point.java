/*
 * Mutable pair of integer coordinates with public fields and no validation.
 */
package app.util;

public final class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
