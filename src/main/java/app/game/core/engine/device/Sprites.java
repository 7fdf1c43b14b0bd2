/*
 * Stateless: the layer number and the layout array are passed on as given.
 */
package app.game.core.engine.device;

/** The 854x480 rendition's touch layout: hands each call to app.engine.device.Screen. */
public final class Sprites {
    public static void setLayout(int layer, int[] layout) { app.engine.device.Screen.configure(layer, layout); }
}
