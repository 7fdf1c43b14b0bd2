/*
 * Stateless forwards: init and release call Ui.init and Ui.release.
 */
package app.game.core.logic.world;

/** The 480x320 rendition's level system: hands each call to app.game.board.Ui. */
public final class Sprites {
    public static void init() { app.game.board.Ui.init(); }
    public static void release() { app.game.board.Ui.release(); }
}
