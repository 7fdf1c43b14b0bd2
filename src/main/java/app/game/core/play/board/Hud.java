/*
 * Stateless forwards: show and hide call Ui.init and Ui.release.
 */
package app.game.core.play.board;

/** The 854x480 rendition's level system: hands each call to app.game.board.Ui. */
public final class Hud {
    public static void show() { app.game.board.Ui.init(); }
    public static void hide() { app.game.board.Ui.release(); }
}
