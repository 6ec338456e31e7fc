/*
 * Prints messages to standard output unless muted; mute and unmute toggle one shared flag.
 */
package app.log;

public final class Log {
    private static boolean muted = false;

    public static void print(String message) {
        if (!muted) {
            System.out.println(message);
        }
    }

    public static void mute() {
        muted = true;
    }

    public static void unmute() {
        muted = false;
    }
}
