/*
 * Stateless forwards: reset calls Cursor.clear, and draw passes the untyped canvas object and the
 * layer unchanged.
 */
package app.game.core.logic.scene;

/** The 480x320 rendition's particles: hands each call to app.game.effect.Cursor. */
public final class Lights {
    public static void reset() { app.game.effect.Cursor.clear(); }
    public static void draw(Object canvas, int layer) { app.game.effect.Cursor.draw(canvas, layer); }
}
