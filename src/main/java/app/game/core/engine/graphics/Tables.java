/*
 * Stateless forwards. heights holds the engine's array reference itself, so both names see the
 * same entries. measure returns the engine's stringWidth for the text and font.
 */
package app.game.core.engine.graphics;

/** The 854x480 rendition's fonts: hands each call to app.engine.graphics.FontMetrics. */
public final class Tables {
    public static final int[] heights = app.engine.graphics.FontMetrics.heights;
    public static void loadFont(int font, short a, short b, byte c, short d) { app.engine.graphics.FontMetrics.loadFont(font, a, b, c, d); }
    public static int measure(String text, int font) { return app.engine.graphics.FontMetrics.stringWidth(text, font); }
}
