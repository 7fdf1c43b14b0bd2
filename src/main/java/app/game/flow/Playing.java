package app.game.flow;

import java.lang.reflect.Field;

/**
 * Hands the level and board that another rendition's level controller plays (480x320, 1280x752,
 * 854x480) to this package's GameController: the shared results screen (app.ui.game.GameScreen) reads
 * them from its getLevel, getBoard and hasNextLevel. Its fields are private, so this goes by reflection.
 */
public final class Playing {

    public static void level(int level) {
        set("currentLevel", level);
    }

    public static void board(app.game.board.Board board) {
        set("board", board);
    }

    private static void set(String name, Object value) {
        try {
            Field field = GameController.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
