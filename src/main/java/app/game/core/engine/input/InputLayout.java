/*
 * Stateless: set passes the layer and layout array to Screen.configure unchanged.
 */
package app.game.core.engine.input;

/** The 480x320 rendition's touch layout: hands each call to app.engine.device.Screen. */
public final class InputLayout {
    public static void set(int layer, int[] layout) { app.engine.device.Screen.configure(layer, layout); }
}
