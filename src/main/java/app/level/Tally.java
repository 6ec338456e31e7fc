package app.level;

/**
 * The game mode of the run: 0 original, 1 classic, 2 master
 */
public final class Tally {
    /**
     * One static value shared by all users, starting at zero.
     */
    public static int gameMode = 0;
}
