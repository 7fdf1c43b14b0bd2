/*
 * Passes the app's pause and resume straight on to Renderer's static pause and resume, and holds
 * no state of its own.
 */
package game.platform;

import app.game.effect.Renderer;

/**
 * Pauses the sound device's music while the app is paused.
 */
public final class PlatformState {

    public static void pause() {
        Renderer.pause();
    }

    public static void resume() {
        Renderer.resume();
    }
}
