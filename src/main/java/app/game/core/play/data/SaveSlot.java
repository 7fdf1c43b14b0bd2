/*
 * Stateless: begin passes the demo flag to Achievements.start, and write calls
 * Achievements.update.
 */
package app.game.core.play.data;

/** The 854x480 rendition's save after a level: hands each call to app.game.progress.Achievements. */
public final class SaveSlot {
    public static void begin(boolean demo) { app.game.progress.Achievements.start(demo); }
    public static void write() { app.game.progress.Achievements.update(); }
}
