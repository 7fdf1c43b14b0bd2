package app.game.board;

/**
 * Stand-in for the game engine's board stage (README, "Stand-ins"): it holds the board being played
 * and pauses it while the pause scene is open; stop takes the board off.
 */
public final class MusicPlayer {

    private static Board board;

    public static void attach(Board b) {
        board = b;
        b.paused = false;
    }

    public static void stop() {
        board = null;
    }

    public static void setPaused(boolean paused) {
        if (board != null) {
            board.paused = paused;
        }
    }
}
