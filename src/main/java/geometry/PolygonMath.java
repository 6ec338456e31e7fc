/*
 * Provides the integer geometry helpers for the polygon fill in RecordDatabase: a
 * point-in-triangle test, splitting a polygon along a diagonal, dropping a vertex, and finding the
 * smallest value. Polygons are passed as parallel x and y arrays in vertex order. splitPolygon and
 * removeVertex build new arrays and leave their inputs unchanged.
 */
package geometry;

public abstract class PolygonMath {
    static boolean isInsideTriangle(int px, int py, int ax, int ay, int bx, int by, int cx, int cy) {
        // The bounding-box check rejects distant points cheaply. After that, the point must lie on
        // the same side of each edge as the opposite corner; points on an edge count as inside.
        if (px >= minOf(ax, bx, cx) && px <= maxOf(ax, bx, cx)
                && py >= minOf(ay, by, cy) && py <= maxOf(ay, by, cy)) {
            boolean side1 = sameSide(px, py, ax, ay, bx, by, cx, cy);
            boolean side2 = sameSide(px, py, bx, by, ax, ay, cx, cy);
            boolean side3 = sameSide(px, py, cx, cy, ax, ay, bx, by);
            return (side1 && side2 && side3);
        }
        return false;
    }

    static int[][][] splitPolygon(int[] x, int[] y, int i1, int i2) {
        // Part one walks forward from i1 to i2, and part two walks from i2 round to i1, both
        // inclusive. The diagonal's ends therefore appear in both parts, and the two sizes sum to
        // length + 2. Example: with 6 vertices, i1 = 4 and i2 = 1 give parts 4,5,0,1 and 1,2,3,4.
        int n1 = (i2 < i1) ? x.length - i1 + i2 + 1 : i2 - i1 + 1;
        int n2 = x.length - n1 + 2;

        int[][] part1 = new int[2][n1];
        int[][] part2 = new int[2][n2];

        for (int k = 0; k < n1; ++k) {
            int idx = (i1 + k) % x.length;
            part1[0][k] = x[idx];
            part1[1][k] = y[idx];
        }
        for (int k = 0; k < n2; ++k) {
            int idx = (i2 + k) % x.length;
            part2[0][k] = x[idx];
            part2[1][k] = y[idx];
        }

        int[][][] result = new int[2][][];
        result[0] = part1;
        result[1] = part2;
        return result;
    }

    static int[][] removeVertex(int[] x, int[] y, int idx) {
        int[] nx = new int[x.length - 1];
        int[] ny = new int[y.length - 1];

        int[][] result = new int[2][];
        result[0] = nx;
        result[1] = ny;

        int j = 0;
        for (int i = 0; i < x.length; ++i) {
            if (i != idx) {
                nx[j] = x[i];
                ny[j] = y[i];
                ++j;
            }
        }

        return result;
    }

    static int indexOfMin(int[] arr) {
        // Ties keep the first index; an empty array throws.
        int minI = 0;
        int min = arr[minI];

        for (int i = 1; i < arr.length; ++i) {
            if (arr[i] < min) {
                minI = i;
                min = arr[i];
            }
        }

        return minI;
    }

    private static boolean sameSide(int p1x, int p1y, int p2x, int p2y, int l1x, int l1y, int l2x, int l2y) {
        // The sign of each cross product shows which side of the line through l1 and l2 a point
        // lies on. A zero product means the point is on the line, and it counts as the same side.
        long cp1 = (p1x - l1x) * (l2y - l1y) - (l2x - l1x) * (p1y - l1y);
        long cp2 = (p2x - l1x) * (l2y - l1y) - (l2x - l1x) * (p2y - l1y);
        return cp1 * cp2 >= 0;
    }

    private static int minOf(int a, int b, int c) {
        return Math.min(Math.min(a, b), c);
    }

    private static int maxOf(int a, int b, int c) {
        return Math.max(Math.max(a, b), c);
    }
}
