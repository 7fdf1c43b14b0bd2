/*
 * Builds a Board from the level string, registers it with Playing, then wraps it in a new World.
 * The caller gets only the wrapper.
 */
package app.game.core.logic.world;

/** The 480x320 rendition's board builder: hands each call to app.game.board.LevelFactory. */
public final class LevelLoader {
    /** The board is also the one the shared results screen reads. */
    public static World load(String data) {
        app.game.board.Board board = app.game.board.LevelFactory.create(data);
        app.game.flow.Playing.board(board);
        return new World(board);
    }
}
