/*
 * Starts the vibration effect with id 0 and hands its handle back to the caller, keeping nothing.
 */
package app.client.runtime.game.core;

/**
 * The title's pulse toggle: value() starts a device pulse and returns its handle, which holds the
 * toggle while the pulse runs.
 */
public final class ProgressTracker {

    private ProgressTracker() {
    }

    public static int value() {
        return app.game.effect.Vibration.play(0);
    }
}
