/*
 * Example: pausing at 10000 and resuming at 15000 adds 5000 to pausedTotal, so uptime 16000 reads
 * 11000; while paused, now stays at the pause instant.
 */
package app.engine.system;

import android.os.SystemClock;

/**
 * The game's clock in ms: uptime less the time spent paused, so it stands still while the app is
 * paused (game.logic.GameClock).
 */
public final class Clock {

    private static long pausedAt = -1;
    private static long pausedTotal;

    public static long now() {
        return (pausedAt >= 0 ? pausedAt : SystemClock.uptimeMillis()) - pausedTotal;
    }

    public static void pause() {
        // A second pause keeps the first instant.
        if (pausedAt < 0) {
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public static void resume() {
        if (pausedAt >= 0) {
            pausedTotal += SystemClock.uptimeMillis() - pausedAt;
            pausedAt = -1;
        }
    }
}
