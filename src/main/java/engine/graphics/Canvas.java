/*
 * Stateless pass-throughs: clear only passes its color to setColor, and resetClip is the one that
 * calls fillScreen, the same pair, in that order, that Game's menu frame uses.
 */
package engine.graphics;

/** The 1280x752 rendition's frame clearing and text: hands each call to app.engine.graphics.Canvas. */
public final class Canvas {
    public static void clear(int color) { app.engine.graphics.Canvas.setColor(color); }
    public static void resetClip() { app.engine.graphics.Canvas.fillScreen(); }
    public static void drawString(int x, int y, String text, int font) { app.engine.graphics.Canvas.drawString(x, y, text, font); }
}
