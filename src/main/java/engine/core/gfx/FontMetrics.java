/*
 * Forwards width measuring to app.engine.graphics.FontMetrics. lineHeights is that class's heights
 * array itself, so a change made through either name is seen by both.
 */
package engine.core.gfx;

/**
 * Font metrics under the names Widget uses.
 */
public final class FontMetrics {

    /** Line height of each font: the same array as app.engine.graphics.FontMetrics.heights. */
    public static final int[] lineHeights = app.engine.graphics.FontMetrics.heights;

    private FontMetrics() {
    }

    public static int stringWidth(String text, int font) {
        return app.engine.graphics.FontMetrics.stringWidth(text, font);
    }
}
