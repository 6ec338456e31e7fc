/*
 * Holds one shared integer game state, starting at 0.
 */
package app.state;

public final class GameState
{
    public static int state = 0;
}
