/*
 * Forwards text drawing to app.engine.graphics.Canvas.drawString with the same x, y, text and
 * font.
 */
package engine.core.gfx;

/**
 * Text drawing under the name Widget uses; (x, y) is the top left of the text.
 */
public final class Canvas {

    private Canvas() {
    }

    public static void drawText(int x, int y, String text, int font) {
        app.engine.graphics.Canvas.drawString(x, y, text, font);
    }
}
