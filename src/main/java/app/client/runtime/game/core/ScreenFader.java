/*
 * Draws the UI chrome straight to the engine canvas, with nothing kept between calls. The width
 * helpers size a frame from its text, and the draw calls take the middle width those helpers
 * imply. Frames are laid out by their centre x and top y, and every image is placed by its own
 * centre.
 */
package app.client.runtime.game.core;

import app.engine.graphics.Canvas;
import app.engine.graphics.FontMetrics;
import app.engine.graphics.Graphics;

/**
 * The UI painter: window frames, dimming, and the frames of buttons, toggles and item buttons,
 * each a left cap (image 501), a middle of whole cells (image 503) and a right cap (image 502),
 * with a focus rim around them. Colours are given in 3-3-2 bits (rrrgggbb).
 */
public final class ScreenFader {

    private ScreenFader() {
    }

    private static int argb(int color) {
        // Each field is scaled to 0..255: 0xff gives white, 0x1c pure green (0, 255, 0) and 0x49 a
        // grey of 72, 72, 85.
        return 0xff000000 | (color >> 5 & 7) * 255 / 7 << 16 | (color >> 2 & 7) * 255 / 7 << 8 | (color & 3) * 255 / 3;
    }

    public static void fillFrame(int x, int y, int width, int height, int color) {
        Canvas.setColor(argb(color));
        Canvas.fillRect(x, y, width, height);
    }

    /** Darkens the whole screen; alpha 0..255. */
    public static void dim(int alpha) {
        if (alpha > 0) {
            // Only the alpha byte is set, so the fill is black at that opacity, over a fixed
            // 800x480 screen.
            Canvas.setColor(alpha << 24);
            Canvas.fillRect(0, 0, 800, 480);
        }
    }

    /** A button's width for text of the given width: the text rounded up to whole cells, and the caps. */
    public static int buttonWidth(int textWidth) {
        int cell = Graphics.getImageWidth(503);
        // Example: text 70 wide with 16-pixel cells rounds up to 5 cells, 80, plus both caps.
        return (textWidth + cell - 1) / cell * cell + caps();
    }

    /** A toggle has one cell more, for its light. */
    public static int toggleWidth(int textWidth) {
        return buttonWidth(textWidth) + Graphics.getImageWidth(503);
    }

    /** The width between the caps of a frame of the given width. */
    public static int contentWidth(int width) {
        return width - caps();
    }

    private static int caps() {
        return Graphics.getImageWidth(501) + Graphics.getImageWidth(502);
    }

    /** Draws a frame centred on x with its top at y; a pressed one is drawn see-through. */
    public static void drawButton(int x, int y, int middle, boolean pressed) {
        int alpha = pressed ? 150 : 255;
        int cell = Graphics.getImageWidth(503);
        int centerY = y + (Graphics.getImageHeight(503) >> 1);
        // left is the middle's left edge; the caps sit just outside it on each side.
        int left = x - (middle >> 1);
        Graphics.drawImage(501, left - (Graphics.getImageWidth(501) >> 1), centerY, 0, alpha, 65536);
        // Whole cells drawn from left; widths from buttonWidth are whole cells, so the last one
        // ends at the right cap.
        for (int cellX = left; cellX < left + middle; cellX += cell) {
            Graphics.drawImage(503, cellX + (cell >> 1), centerY, 0, alpha, 65536);
        }
        Graphics.drawImage(502, left + middle + (Graphics.getImageWidth(502) >> 1), centerY, 0, alpha, 65536);
    }

    /** Draws a white rim around a frame. */
    public static void drawFocus(int x, int y, int middle, boolean shown) {
        if (shown) {
            // The rim is 2 pixels wide and sits 2 pixels outside the frame on all four sides.
            int left = x - (middle >> 1) - Graphics.getImageWidth(501) - 2;
            int width = middle + caps() + 4;
            int height = Graphics.getImageHeight(503) + 4;
            fillFrame(left, y - 2, width, 2, 0xff);
            // height already includes the 4 extra pixels, so this bar runs from the frame's bottom
            // to 2 pixels below it.
            fillFrame(left, y + height - 4, width, 2, 0xff);
            fillFrame(left, y - 2, 2, height, 0xff);
            fillFrame(left + width - 2, y - 2, 2, height, 0xff);
        }
    }

    /** Draws a button with a light in its last cell: green when on, grey when off. */
    public static void drawToggle(int x, int y, int middle, boolean pressed, boolean on) {
        drawButton(x, y, middle, pressed);
        int cell = Graphics.getImageWidth(503);
        int height = Graphics.getImageHeight(503);
        // x plus half the middle is the middle's right edge; the light starts half a cell inside
        // it, is three eighths of a cell wide and half the frame tall, and is centred vertically.
        fillFrame(x + (middle >> 1) - cell / 2, y + height / 4, cell * 3 / 8, height / 2, on ? 0x1c : 0x49);
    }

    /** Draws a button with the item's icon (image 521 + kind) on its left cap and, when not 0, the
     * count just right of its right cap. */
    public static void drawItemButton(int kind, int count, int x, int y, int middle, boolean pressed, boolean focus) {
        drawButton(x, y, middle, pressed);
        int left = x - (middle >> 1);
        // The icon covers the left cap's centre and always draws at full alpha, even on a pressed
        // button.
        Graphics.drawImage(521 + kind, left - (Graphics.getImageWidth(501) >> 1), y + (Graphics.getImageHeight(503) >> 1), 0, 255, 65536);
        if (count != 0) {
            String text = "" + count;
            // 8 pixels right of the right cap, centred vertically using font 1's height.
            Canvas.drawString(left + middle + Graphics.getImageWidth(502) + 8, y + (Graphics.getImageHeight(503) - FontMetrics.heights[1] >> 1), text, 1);
        }
        drawFocus(x, y, middle, focus);
    }
}
