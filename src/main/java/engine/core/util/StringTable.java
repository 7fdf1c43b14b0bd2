/*
 * Forwards string lookups by id to app.engine.util.StringTable.
 */
package engine.core.util;

/**
 * The string table under the name Widget uses.
 */
public final class StringTable {

    private StringTable() {
    }

    public static String get(int id) {
        return app.engine.util.StringTable.get(id);
    }
}
