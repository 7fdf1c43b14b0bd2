/*
 * Stateless: flush calls the engine's Flush.flush with nothing added.
 */
package app.game.core.engine.system;

/** The 854x480 rendition's frame end: hands each call to app.engine.system.Flush. */
public final class Flush {
    public static void flush() { app.engine.system.Flush.flush(); }
}
