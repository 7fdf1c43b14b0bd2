/*
 * Stateless forwards. lineHeights holds the engine's heights array reference, not a copy, so
 * changes through either name are seen by both. load passes its four sized values on in order.
 */
package app.game.core.engine.graphics;

/** The 480x320 rendition's fonts: hands each call to app.engine.graphics.FontMetrics. */
public final class Fonts {
    public static final int[] lineHeights = app.engine.graphics.FontMetrics.heights;
    public static void load(int font, short a, short b, byte c, short d) { app.engine.graphics.FontMetrics.loadFont(font, a, b, c, d); }
    public static int textWidth(String text, int font) { return app.engine.graphics.FontMetrics.stringWidth(text, font); }
}
