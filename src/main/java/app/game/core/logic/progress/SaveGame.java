/*
 * Stateless: start passes its demo flag to Achievements.start, and write calls
 * Achievements.update.
 */
package app.game.core.logic.progress;

/** The 480x320 rendition's save after a level: hands each call to app.game.progress.Achievements. */
public final class SaveGame {
    public static void start(boolean demo) { app.game.progress.Achievements.start(demo); }
    public static void write() { app.game.progress.Achievements.update(); }
}
