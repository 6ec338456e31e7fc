package app.level;

/**
 * Shared counter
 */
public final class Tally {
    /**
     * One static value shared by all users, starting at zero.
     */
    public static int counter = 0;
}
