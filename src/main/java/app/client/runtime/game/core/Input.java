/*
 * Forwards fade requests and queries to the engine's fade effect: post starts a fade of a type and
 * direction over ms, and defaultKey returns the current fade type.
 */
package app.client.runtime.game.core;

/**
 * Scene's name for the screen fade, app.game.effect.Input. isActive: a fade out has covered the
 * screen, which stays dark until the next fade in.
 */
public final class Input {

    private Input() {
    }

    public static void post(int type, int dir, int ms) {
        app.game.effect.Input.startFade(type, dir, ms);
    }

    public static boolean pending() {
        return app.game.effect.Input.isFading();
    }

    public static int defaultKey() {
        return app.game.effect.Input.getFadeType();
    }

    public static boolean isActive() {
        return app.game.effect.Input.isFadeDone();
    }
}
