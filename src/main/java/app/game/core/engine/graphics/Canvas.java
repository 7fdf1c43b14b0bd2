/*
 * Stateless static forwards with arguments unchanged; drawText maps to the engine's drawString
 * with the same argument order. Display exposes the same three calls under the same names.
 */
package app.game.core.engine.graphics;

/** The 480x320 rendition's frame clearing and text: hands each call to app.engine.graphics.Canvas. */
public final class Canvas {
    public static void setColor(int color) { app.engine.graphics.Canvas.setColor(color); }
    public static void fillScreen() { app.engine.graphics.Canvas.fillScreen(); }
    public static void drawText(int x, int y, String text, int font) { app.engine.graphics.Canvas.drawString(x, y, text, font); }
}
