/*
 * isUnlocked reads Settings2, the store Game also asks, by index 8, to choose the menu's first
 * scene.
 */
package game.data;

/** The 1280x752 rendition's full-version check: hands each call to app.game.progress.Settings2. */
public final class Options {
    public static boolean isUnlocked() { return app.game.progress.Settings2.isUnlocked(); }
}
