/*
 * load and release call MusicInit's init and release; no state is kept here.
 */
package game.board;

/** The 1280x752 rendition's level system: hands each call to app.game.board.MusicInit. */
public final class Resources {
    public static void load() { app.game.board.MusicInit.init(); }
    public static void release() { app.game.board.MusicInit.release(); }
}
