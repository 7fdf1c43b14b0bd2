/*
 * Stateless: get returns the engine's string for the id unchanged.
 */
package app.game.core.engine.util;

/** The 480x320 rendition's strings: hands each call to app.engine.util.StringTable. */
public final class Texts {
    public static String get(int id) { return app.engine.util.StringTable.get(id); }
}
