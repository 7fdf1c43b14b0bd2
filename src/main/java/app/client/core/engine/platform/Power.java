/*
 * Forwards to app.game.effect.Vibration's two release calls, passing either a single handle or a
 * tag through unchanged; it keeps no state.
 */
package app.client.core.engine.platform;

/**
 * The results screen's name for releasing wake locks (app.game.effect.Vibration).
 */
public final class Power {

    private Power() {
    }

    public static void release(int handle) {
        app.game.effect.Vibration.release(handle);
    }

    public static void releaseTag(int tag) {
        app.game.effect.Vibration.releaseTag(tag);
    }
}
