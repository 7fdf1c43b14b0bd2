/*
 * Stateless: flush calls the engine's Flush.flush and nothing else.
 */
package app.game.core.engine.system;

/** The 480x320 rendition's frame end: hands each call to app.engine.system.Flush. */
public final class FrameEvents {
    public static void flush() { app.engine.system.Flush.flush(); }
}
