/*
 * Forwards text drawing to the engine canvas unchanged; font is an index, in the way
 * FontMetrics.heights is indexed.
 */
package app.client.runtime.engine.gfx;

/**
 * Scene's name for text drawing, app.engine.graphics.Canvas.drawString.
 */
public final class TextRenderer {

    private TextRenderer() {
    }

    public static void drawString(int x, int y, String text, int font) {
        app.engine.graphics.Canvas.drawString(x, y, text, font);
    }
}
