package app.game.board;

/**
 * Stand-in for a level system of the game engine (README, "Stand-ins"): set up once, kept for the
 * session; it keeps whether it is set up, and does nothing else.
 */
public final class AudioInit {

    private static boolean ready;

    public static void init() {
        ready = true;
    }
}
