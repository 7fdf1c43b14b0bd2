package app.game.board;

/**
 * Stand-in for a level system of the game engine (README, "Stand-ins"): it keeps whether it is set up,
 * and does nothing else.
 */
public final class Ui {

    private static boolean ready;

    public static void init() {
        ready = true;
    }

    public static void release() {
        ready = false;
    }
}
