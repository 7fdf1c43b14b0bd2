/*
 * Forwards held-key queries to app.game.effect.KeyState.
 */
package engine.game.control;

/**
 * Held keys under the name Widget uses.
 */
public final class KeyState {

    private KeyState() {
    }

    public static boolean isPressed(int key) {
        return app.game.effect.KeyState.isPressed(key);
    }
}
