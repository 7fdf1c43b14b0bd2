/*
 * Stateless: isAllUnlocked returns Settings2.isUnlocked unchanged.
 */
package app.game.core.play.data;

/** The 854x480 rendition's full-version check: hands each call to app.game.progress.Settings2. */
public final class ProgressFlags {
    public static boolean isAllUnlocked() { return app.game.progress.Settings2.isUnlocked(); }
}
