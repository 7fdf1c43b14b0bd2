/*
 * setDemo and save reach Achievements.start and update; save takes no level, so what it writes
 * comes from Achievements' own state.
 */
package game.data;

/** The 1280x752 rendition's save after a level: hands each call to app.game.progress.Achievements. */
public final class Saver {
    public static void setDemo(boolean demo) { app.game.progress.Achievements.start(demo); }
    public static void save() { app.game.progress.Achievements.update(); }
}
