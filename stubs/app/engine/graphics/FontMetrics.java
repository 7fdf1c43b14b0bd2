package app.engine.graphics;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Stand-in for the renderer's fonts (see Graphics): font 0 in white and font 1 in yellow, both in the
 * default typeface; heights[] holds each font's line height from its metrics.
 */
public final class FontMetrics {

    public static final int[] heights = new int[2];
    private static final Paint[] fonts = new Paint[2];
    private static final int[] colors = {0xFFFFFFFF, 0xFFFFE040};

    static {
        setSize(0, 20);
        setSize(1, 28);
    }

    /** Loads a font; the stand-in takes only its size, and draws it twice as large in pixels. */
    public static void loadFont(int font, short image, short data, byte size, short flags) {
        setSize(font, size * 2);
    }

    public static int stringWidth(String s, int font) {
        return (int) Math.ceil(fonts[font].measureText(s));
    }

    static Paint paint(int font) {
        return fonts[font];
    }

    private static void setSize(int font, int pixels) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(Typeface.DEFAULT);
        p.setTextSize(pixels);
        p.setColor(colors[font]);
        fonts[font] = p;
        Paint.FontMetricsInt m = p.getFontMetricsInt();
        heights[font] = m.descent - m.ascent;
    }
}
