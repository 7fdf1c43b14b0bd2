/*
 * Builds a Board from the level string, registers it with Playing, then wraps it in a new
 * GameBoard. The caller gets only the wrapper.
 */
package app.game.core.play.board;

/** The 854x480 rendition's board builder: hands each call to app.game.board.LevelFactory. */
public final class LevelFactory {
    /** The board is also the one the shared results screen reads. */
    public static GameBoard create(String data) {
        app.game.board.Board board = app.game.board.LevelFactory.create(data);
        app.game.flow.Playing.board(board);
        return new GameBoard(board);
    }
}
