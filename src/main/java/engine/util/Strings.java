/*
 * get returns the entry for an id from the table Content.load loads at start.
 */
package engine.util;

/** The 1280x752 rendition's strings: hands each call to app.engine.util.StringTable. */
public final class Strings {
    public static String get(int id) { return app.engine.util.StringTable.get(id); }
}
