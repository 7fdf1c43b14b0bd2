/*
 * attach takes the app board out of GameBoard's public field; release and setPaused act on
 * MusicPlayer's own state and take no board.
 */
package game.board;

/** The 1280x752 rendition's board stage: hands each call to app.game.board.MusicPlayer. */
public final class BoardManager {
    public static void attach(GameBoard board) { app.game.board.MusicPlayer.attach(board.board); }
    public static void release() { app.game.board.MusicPlayer.stop(); }
    public static void setPaused(boolean paused) { app.game.board.MusicPlayer.setPaused(paused); }
}
