/*
 * refresh calls Flush.flush, the call Game.update detects through Flush.flushed.
 */
package engine.system;

/** The 1280x752 rendition's frame end: hands each call to app.engine.system.Flush. */
public final class Display {
    public static void refresh() { app.engine.system.Flush.flush(); }
}
