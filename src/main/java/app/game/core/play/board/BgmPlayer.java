/*
 * Stateless forwards to MusicPlayer: attach unwraps the GameBoard's board, and stop and setPaused
 * keep their names.
 */
package app.game.core.play.board;

/** The 854x480 rendition's board stage: hands each call to app.game.board.MusicPlayer. */
public final class BgmPlayer {
    public static void attach(GameBoard board) { app.game.board.MusicPlayer.attach(board.board); }
    public static void stop() { app.game.board.MusicPlayer.stop(); }
    public static void setPaused(boolean paused) { app.game.board.MusicPlayer.setPaused(paused); }
}
