/*
 * Stateless forwards: init and release call MusicInit.init and MusicInit.release.
 */
package app.game.core.logic.world;

/** The 480x320 rendition's level system: hands each call to app.game.board.MusicInit. */
public final class Tiles {
    public static void init() { app.game.board.MusicInit.init(); }
    public static void release() { app.game.board.MusicInit.release(); }
}
