/*
 * Stateless forwards to MusicPlayer: attach unwraps the World's board, detach calls stop, and
 * setPaused passes its flag.
 */
package app.game.core.logic.world;

/** The 480x320 rendition's board stage: hands each call to app.game.board.MusicPlayer. */
public final class Stage {
    public static void attach(World world) { app.game.board.MusicPlayer.attach(world.board); }
    public static void detach() { app.game.board.MusicPlayer.stop(); }
    public static void setPaused(boolean paused) { app.game.board.MusicPlayer.setPaused(paused); }
}
