/*
 * Stateless: reset empties every particle and floor through clear, and draw passes the canvas and
 * layer on unchanged.
 */
package app.game.core.play.effect;

/** The 854x480 rendition's particles: hands each call to app.game.effect.Cursor. */
public final class Dialog {
    public static void reset() { app.game.effect.Cursor.clear(); }
    public static void draw(Object canvas, int layer) { app.game.effect.Cursor.draw(canvas, layer); }
}
