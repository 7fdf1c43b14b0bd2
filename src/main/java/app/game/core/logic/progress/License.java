/*
 * Stateless: isFull returns Settings2.isUnlocked unchanged.
 */
package app.game.core.logic.progress;

/** The 480x320 rendition's full-version check: hands each call to app.game.progress.Settings2. */
public final class License {
    public static boolean isFull() { return app.game.progress.Settings2.isUnlocked(); }
}
