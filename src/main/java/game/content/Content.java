/*
 * load fills the table that Strings.get reads through app.engine.util.StringTable.
 */
package game.content;

import app.engine.util.StringTable;

/**
 * Loads the game's content at start: the string table.
 */
public final class Content {

    public static void load() {
        StringTable.load();
    }
}
