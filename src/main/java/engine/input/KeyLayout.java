/*
 * set forwards a layer number and its layout array to Screen.configure unchanged.
 */
package engine.input;

/** The 1280x752 rendition's touch layout: hands each call to app.engine.device.Screen. */
public final class KeyLayout {
    public static void set(int layer, int[] layout) { app.engine.device.Screen.configure(layer, layout); }
}
