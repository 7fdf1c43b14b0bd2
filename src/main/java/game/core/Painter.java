/*
 * setFrames hands a layer array to Background.setLayers and setEnabled sets its visibility; update
 * passes no elapsed time at all.
 */
package game.core;

/** The 1280x752 rendition's HUD: hands each call to app.game.effect.Background. */
public final class Painter {
    public static void setFrames(int[] layers) { app.game.effect.Background.setLayers(layers); }
    public static void setEnabled(boolean visible) { app.game.effect.Background.setVisible(visible); }
    public static void update() { app.game.effect.Background.update(); }
}
