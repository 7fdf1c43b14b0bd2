/*
 * Stateless forwards: setColors hands its array to setLayers as given, and setVisible and update
 * keep their names.
 */
package app.game.core.logic.scene;

/** The 480x320 rendition's HUD: hands each call to app.game.effect.Background. */
public final class Hud {
    public static void setColors(int[] layers) { app.game.effect.Background.setLayers(layers); }
    public static void setVisible(boolean visible) { app.game.effect.Background.setVisible(visible); }
    public static void update() { app.game.effect.Background.update(); }
}
