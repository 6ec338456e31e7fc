/*
 * Holds one shared float time; reset sets it to zero and advance adds 0.1.
 */
package animation;

public final class Clock {
    private static float time;

    public static void reset() {
        time = 0.0F;
    }

    public static void advance() {
        time += 0.1;
    }
}
