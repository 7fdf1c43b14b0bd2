/*
 * Stateless: init and release go to Ui's static init and release, so any UI state lives there.
 */
package game.board;

/** The 1280x752 rendition's level system: hands each call to app.game.board.Ui. */
public final class Hud {
    public static void init() { app.game.board.Ui.init(); }
    public static void release() { app.game.board.Ui.release(); }
}
