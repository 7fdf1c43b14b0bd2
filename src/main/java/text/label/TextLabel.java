/*
 * Wraps the text once, in the constructor, into a fixed array of lines. draw then paints only the
 * lines that overlap the window at the current scroll offset. Widths and line heights come from
 * FontMetrics for the label's font.
 */
package text.label;

import java.util.ArrayList;
import java.util.List;

import engine.core.gfx.Canvas;
import engine.core.gfx.FontMetrics;

/**
 * A block of text wrapped to a width and seen through a window of a given height, which can be
 * scrolled. Lines break at '\n' and between words (wrap mode 2, the one the game uses); alignment
 * 8 centres each line, any other value starts it at the left.
 */
public class TextLabel {

    private final String[] lines;
    private final int font;
    private final int width;
    private final int height;
    private final int align;
    private int scroll;

    public TextLabel(String text, int font, int width, int height, int align, int mode) {
        this.font = font;
        this.width = width;
        this.height = height;
        this.align = align;
        List<String> wrapped = new ArrayList<String>();
        // The -1 limit keeps trailing empty strings, so text ending in "\n", or containing "\n\n",
        // still produces empty lines.
        for (String paragraph : text.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String longer = line.isEmpty() ? word : line + " " + word;
                // A word starts a new line only when the current line already holds something. A
                // single word wider than the width therefore stays alone on a line that overflows.
                if (!line.isEmpty() && FontMetrics.stringWidth(longer, font) > width) {
                    wrapped.add(line);
                    line = word;
                } else {
                    line = longer;
                }
            }
            // Each paragraph's last line is kept even when it is empty, which is how blank lines
            // take up height.
            wrapped.add(line);
        }
        lines = wrapped.toArray(new String[0]);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getContentHeight() {
        return lines.length * FontMetrics.lineHeights[font];
    }

    /** Sets how many pixels of the content lie above the window (negative moves it down). */
    public void setScroll(int scroll) {
        this.scroll = scroll;
    }

    /** Draws the lines that show in the window whose top left is (x, y). */
    public void draw(int x, int y) {
        int lineHeight = FontMetrics.lineHeights[font];
        for (int i = 0; i < lines.length; i++) {
            int top = y + i * lineHeight - scroll;
            if (top + lineHeight > y && top < y + height) {
                // >> 1 halves the spare width. A line wider than the window gets a negative offset
                // and starts left of x.
                int left = align == 8 ? x + ((width - FontMetrics.stringWidth(lines[i], font)) >> 1) : x;
                Canvas.drawText(left, top, lines[i], font);
            }
        }
    }
}
