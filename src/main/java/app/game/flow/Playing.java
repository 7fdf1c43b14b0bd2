/*
 * Writes straight into GameController's static currentLevel and board fields; it keeps no state
 * and checks nothing.
 */
package app.game.flow;

/**
 * Hands the level and board that another rendition's level controller plays (480x320, 1280x752,
 * 854x480) to this package's GameController: the shared results screen (app.ui.game.GameScreen) reads
 * them from its getLevel, getBoard and hasNextLevel.
 */
public final class Playing {

    public static void level(int level) {
        GameController.currentLevel = level;
    }

    public static void board(app.game.board.Board board) {
        GameController.board = board;
    }
}
