package app.game.core.logic.world;

/** The 480x320 rendition's board builder: hands each call to app.game.board.LevelFactory. */
public final class LevelLoader {
    public static World load(String data) { return new World(app.game.board.LevelFactory.create(data)); }
}
