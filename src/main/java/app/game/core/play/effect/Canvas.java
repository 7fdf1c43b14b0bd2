/*
 * Forwards the layer list, visibility and per-frame update straight through with no state of its
 * own; setEnabled reaches setVisible.
 */
package app.game.core.play.effect;

/** The 854x480 rendition's HUD: hands each call to app.game.effect.Background. */
public final class Canvas {
    public static void setLayers(int[] layers) { app.game.effect.Background.setLayers(layers); }
    public static void setEnabled(boolean visible) { app.game.effect.Background.setVisible(visible); }
    public static void update() { app.game.effect.Background.update(); }
}
