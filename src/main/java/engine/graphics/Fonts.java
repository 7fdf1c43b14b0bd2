/*
 * heights is read once, at class load, and is the same array object FontMetrics.heights held then;
 * define and stringWidth forward their arguments unchanged.
 */
package engine.graphics;

/** The 1280x752 rendition's fonts: hands each call to app.engine.graphics.FontMetrics. */
public final class Fonts {
    public static final int[] heights = app.engine.graphics.FontMetrics.heights;
    public static void define(int font, short image, short data, byte size, short flags) { app.engine.graphics.FontMetrics.loadFont(font, image, data, size, flags); }
    public static int stringWidth(String text, int font) { return app.engine.graphics.FontMetrics.stringWidth(text, font); }
}
