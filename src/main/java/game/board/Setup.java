/*
 * init forwards straight to AudioInit.init; this class holds nothing.
 */
package game.board;

/** The 1280x752 rendition's level setup: hands each call to app.game.board.AudioInit. */
public final class Setup {
    public static void init() { app.game.board.AudioInit.init(); }
}
