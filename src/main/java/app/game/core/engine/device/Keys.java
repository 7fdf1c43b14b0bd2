/*
 * Stateless: the key code goes through unchanged, and the engine's result comes back as is.
 */
package app.game.core.engine.device;

/** The 854x480 rendition's key latch: hands each call to app.engine.device.Keys. */
public final class Keys {
    public static boolean isPressed(int key) { return app.engine.device.Keys.wasPressed(key); }
}
