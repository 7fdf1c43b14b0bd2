/*
 * Stateless forwards: start and stop call MusicInit.init and MusicInit.release.
 */
package app.game.core.play.board;

/** The 854x480 rendition's level system: hands each call to app.game.board.MusicInit. */
public final class AudioControl {
    public static void start() { app.game.board.MusicInit.init(); }
    public static void stop() { app.game.board.MusicInit.release(); }
}
