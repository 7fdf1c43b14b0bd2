/*
 * Stateless: wasPressed returns the engine's answer for the key code unchanged.
 */
package app.game.core.engine.input;

/** The 480x320 rendition's key latch: hands each call to app.engine.device.Keys. */
public final class Keys {
    public static boolean wasPressed(int key) { return app.engine.device.Keys.wasPressed(key); }
}
