package app.game.board;

/**
 * Stand-in for a level system of the game engine (README, "Stand-ins"): it keeps whether it runs and
 * the time it has run through, and does nothing else.
 */
public final class SoundPlayer {

    private static boolean running;
    private static int time;

    public static void init() {
        running = true;
        time = 0;
    }

    public static void release() {
        running = false;
    }

    public static void update(int ms) {
        if (running) {
            time += ms;
        }
    }
}
