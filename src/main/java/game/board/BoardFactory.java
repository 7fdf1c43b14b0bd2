/*
 * Each create makes a new board from the level data string; the returned wrapper and Playing both
 * refer to that same board object.
 */
package game.board;

/** The 1280x752 rendition's board builder: hands each call to app.game.board.LevelFactory. */
public final class BoardFactory {
    /** The board is also the one the shared results screen reads. */
    public static GameBoard create(String data) {
        app.game.board.Board board = app.game.board.LevelFactory.create(data);
        app.game.flow.Playing.board(board);
        return new GameBoard(board);
    }
}
