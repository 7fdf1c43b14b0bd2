package app.engine.graphics;

import android.graphics.Paint;

/**
 * Stand-in for the renderer's 2D drawing (see Graphics): fills and text on the 800x480 screen Bitmap.
 */
public final class Canvas {

    private static final Paint fill = new Paint();

    /** Sets the fill colour: 0xRRGGBB opaque, or 0xAARRGGBB when the top byte is not 0. */
    public static void setColor(int color) {
        fill.setColor((color >>> 24) == 0 ? color | 0xFF000000 : color);
    }

    public static void fillScreen() {
        Graphics.canvas().drawPaint(fill);
    }

    public static void fillRect(int x, int y, int w, int h) {
        Graphics.canvas().drawRect(x, y, x + w, y + h, fill);
    }

    /** Limits drawing to a rectangle until resetClip. */
    public static void setClip(int x, int y, int w, int h) {
        resetClip();
        Graphics.canvas().save();
        Graphics.canvas().clipRect(x, y, x + w, y + h);
    }

    public static void resetClip() {
        Graphics.canvas().restoreToCount(1);
        Graphics.canvas().save();
    }

    /** Draws text in a font, its top at y. */
    public static void drawString(int x, int y, String s, int font) {
        Paint p = FontMetrics.paint(font);
        Graphics.canvas().drawText(s, x, y - p.getFontMetricsInt().ascent, p);
    }
}
