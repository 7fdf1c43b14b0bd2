/*
 * update calls Cursor.draw with the canvas and layer, so each call draws; clear forwards to
 * Cursor.clear.
 */
package game.core;

/** The 1280x752 rendition's particles: hands each call to app.game.effect.Cursor. */
public final class Effects {
    public static void clear() { app.game.effect.Cursor.clear(); }
    public static void update(Object canvas, int layer) { app.game.effect.Cursor.draw(canvas, layer); }
}
