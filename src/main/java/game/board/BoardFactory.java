package game.board;

/** The 1280x752 rendition's board builder: hands each call to app.game.board.LevelFactory. */
public final class BoardFactory {
    public static GameBoard create(String data) { return new GameBoard(app.game.board.LevelFactory.create(data)); }
}
