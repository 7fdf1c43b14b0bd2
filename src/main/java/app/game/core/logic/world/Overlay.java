/*
 * Stateless: init calls AudioInit.init with no arguments.
 */
package app.game.core.logic.world;

/** The 480x320 rendition's level setup: hands each call to app.game.board.AudioInit. */
public final class Overlay {
    public static void init() { app.game.board.AudioInit.init(); }
}
