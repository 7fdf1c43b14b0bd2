/*
 * Stateless: load calls AudioInit.init with no arguments.
 */
package app.game.core.play.board;

/** The 854x480 rendition's level setup: hands each call to app.game.board.AudioInit. */
public final class ResourceLoader {
    public static void load() { app.game.board.AudioInit.init(); }
}
