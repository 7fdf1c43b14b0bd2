/*
 * start and stop reach SoundPlayer's init and release, and update passes the elapsed milliseconds
 * on; this class keeps no state.
 */
package game.board;

/** The 1280x752 rendition's level system: hands each call to app.game.board.SoundPlayer. */
public final class MusicPlayer {
    public static void start() { app.game.board.SoundPlayer.init(); }
    public static void stop() { app.game.board.SoundPlayer.release(); }
    public static void update(int ms) { app.game.board.SoundPlayer.update(ms); }
}
