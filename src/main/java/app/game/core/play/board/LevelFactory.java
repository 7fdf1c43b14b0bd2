package app.game.core.play.board;

/** The 854x480 rendition's board builder: hands each call to app.game.board.LevelFactory. */
public final class LevelFactory {
    public static GameBoard create(String data) { return new GameBoard(app.game.board.LevelFactory.create(data)); }
}
