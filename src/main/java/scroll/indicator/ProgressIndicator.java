/*
 * Keeps the content and view sizes, a scroll position and a visibility countdown in ms. touch
 * restarts the countdown at 1000, update lowers it without going below 0, and draw paints the
 * thumb only while the bar is shown and the content is taller than the view.
 */
package scroll.indicator;

import app.client.runtime.game.core.ScreenFader;

/**
 * A scroll bar: a thumb showing which part of the content is in view. It shows for a second after
 * each touch, or all the time when made so.
 */
public class ProgressIndicator {

    /** Thumb colour (3-3-2 bits), light grey. */
    private static final int COLOR = 0xdb;

    private final boolean alwaysShown;
    private int content;
    private int view;
    private int position;
    private int shownFor;

    public ProgressIndicator(boolean alwaysShown) {
        this.alwaysShown = alwaysShown;
    }

    public void setRange(int content, int view) {
        this.content = content;
        this.view = view;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void touch() {
        shownFor = 1000;
    }

    public void update(int deltaTime) {
        shownFor = Math.max(0, shownFor - deltaTime);
    }

    /** Draws the bar with its top left at (x, y), as tall as the view. */
    public void draw(int x, int y) {
        if ((alwaysShown || shownFor > 0) && content > view) {
            // The thumb is as much of the view as the view is of the content. Example: content 600
            // and view 200 give a thumb of 200 * 200 / 600 = 66 pixels.
            int thumb = view * view / content;
            // The position range 0..content-view maps onto 0..view-thumb. With the numbers above,
            // position 400 puts the thumb top at y + 400 * 134 / 400 = y + 134. The content > view
            // check keeps the divisor positive.
            ScreenFader.fillFrame(x + 2, y + position * (view - thumb) / (content - view), 6, thumb, COLOR);
        }
    }
}
