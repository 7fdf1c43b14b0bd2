package app.game.board;

/**
 * Stand-in for the game engine's level builder (README, "Stand-ins"): builds the stand-in Board from a
 * level's data (Progress.getLevelData).
 */
public final class LevelFactory {

    public static Board create(String levelData) {
        return new Board(levelData);
    }
}
