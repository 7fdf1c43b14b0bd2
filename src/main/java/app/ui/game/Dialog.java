/*
 * Runs a modal window through three states: closed, sliding and open. show() starts the downward
 * slide, and update() advances it until the layer is open. Once open, update reads the widget that
 * fired and either starts the upward slide to closed or keeps the widget as the target. The owner
 * calls update and render every frame and offers each input event to the pointer and key methods
 * first. getResult is meaningful once isOpen turns false, and the target stays until consume
 * clears it.
 */
package app.ui.game;

import app.client.runtime.game.core.ScreenFader;
import app.engine.graphics.Graphics;
import app.engine.util.Math;
import app.engine.util.StringTable;
import app.game.layout.Display;
import ui.widget.Widget;

/**
 * A modal window around a widget layer. show() slides it down into place over a dimmed screen and
 * it slides back up when it closes; while open it takes all input. A widget of its own layer with
 * a source id of 0 or more closes it, and that id is the result (1 yes, 2 no in a confirm). A
 * widget fired in an embedded layer is kept as the target for the owner to read and consume.
 */
public class Dialog {

    /** Frame colour (3-3-2 bits), a slate blue that keeps light text readable. */
    private static final int FRAME_COLOR = 0x4a;
    private static final int WIDTH = 480;
    private static final int HEIGHT = 270;
    /**
     * Gap in layer pixels around the text, and between the buttons and the bottom edge.
     */
    private static final int MARGIN = 16;

    private final int id;
    protected final Display display;
    /**
     * The layer's y at construction is its resting place; place() measures the slide from it.
     */
    private final int restY;
    /** 0 closed, 1 sliding, 2 open. */
    protected int state;
    /** Slide progress, 0 (out of sight) to 65536 (in place). */
    protected int progress;
    private boolean closing;
    private int result;
    private Widget target;

    public Dialog(int id, Display display) {
        this.id = id;
        this.display = display;
        restY = display.getY();
    }

    /** A question (string promptId) with a yes button (id 1) and a no button (id 2). */
    public static Dialog confirm(int id, int promptId) {
        Display display = frame(StringTable.get(promptId), 0);
        // The first Widget argument is the source id that becomes the result. Yes sits at the
        // right edge and no at the left.
        display.add(new Widget(1, 1, 3, 1), WIDTH - MARGIN, HEIGHT - MARGIN, 0x33);
        display.add(new Widget(2, 1, 4, 1), MARGIN, HEIGHT - MARGIN, 0x31);
        return new Dialog(id, display);
    }

    /** A titled text with one button (id 1). */
    public static Dialog message(int id, String title, String text) {
        Widget heading = new Widget(-1, 9, -1, 1);
        heading.resetFont();
        heading.setLabelWithFont(title);
        // The body text starts below the heading's height plus one margin.
        Display display = frame(text, heading.getHeight() + MARGIN);
        display.add(heading, WIDTH >> 1, MARGIN, 0x10);
        display.add(new Widget(1, 1, 3, 1), WIDTH >> 1, HEIGHT - MARGIN, 0x30);
        return new Dialog(id, display);
    }

    /** A centred layer with the text scrolling in the room above the buttons. */
    private static Display frame(String text, int top) {
        // Centres the layer on an 800 by 480 screen, at x 160 and y 105.
        Display display = new Display(3, (800 - WIDTH) >> 1, (480 - HEIGHT) >> 1, WIDTH, HEIGHT, 0, 0, 0);
        Widget body = new Widget(-1, 3, -1, 1);
        // The scroller height leaves out the top offset, image 503's height and three margins. For
        // example, with top 0 it is 270 minus that height minus 48.
        body.setupScroller(text, 1, WIDTH - 2 * MARGIN, HEIGHT - top - Graphics.getImageHeight(503) - 3 * MARGIN, 8, 2);
        display.add(body, WIDTH >> 1, top + MARGIN, 0x10);
        return display;
    }

    public void show() {
        // Everything is reset, so a closed dialog can be shown again, and getResult reads 0 until
        // the next close.
        state = 1;
        closing = false;
        progress = 0;
        result = 0;
        target = null;
        display.reset();
        display.setMode(1);
        place();
    }

    private void close(int result) {
        this.result = result;
        closing = true;
        // Closing reuses the sliding state; the closing flag makes update run progress down from
        // its current value.
        state = 1;
        display.setMode(1);
    }

    private void place() {
        // progress maps to 0..90 degrees. At 65536 the sine is 65536 and out is 0, so the layer
        // sits at restY. At 0, out is restY plus the height, for example 105 + 270 = 375, which
        // puts the layer at y -270, just above the screen.
        int out = (65536 - Math.sin(progress * 90 >> 16)) * (restY + display.getHeight()) >> 16;
        display.setPosition(display.getX(), restY - out);
    }

    /** Slides by 600/65536 per 4 ms; when open, reads the widget fired since the last update. */
    public void update(int deltaTime) {
        if (state == 0) {
            return;
        }
        display.update(deltaTime);
        if (state == 1) {
            // At 150 per ms, a full slide either way takes about 437 ms (65536 / 150).
            progress += (closing ? -150 : 150) * deltaTime;
            if (progress >= 65536) {
                progress = 65536;
                state = 2;
                // The layer's mode follows the state: 1 while sliding, 2 when open and 0 when
                // closed.
                display.setMode(2);
            } else if (progress <= 0) {
                progress = 0;
                state = 0;
                display.setMode(0);
            }
            place();
        } else {
            Widget fired = display.getClicked();
            if (fired != null) {
                // Only a widget of this dialog's own layer with a non-negative id closes it. Any
                // other fired widget replaces target, so a target not consumed before the next
                // firing is lost.
                if (fired.getSourceId() >= 0 && display.contains(fired)) {
                    close(fired.getSourceId());
                } else {
                    target = fired;
                }
            }
        }
    }

    public void render() {
        if (state == 0) {
            return;
        }
        // The dim follows the slide from 0 to 128, for example 64 halfway.
        ScreenFader.dim(progress * 128 >> 16);
        // The frame extends 4 pixels beyond the layer on every side and is drawn before the layer,
        // so it shows only as a border.
        ScreenFader.fillFrame(display.getX() - 4, display.getY() - 4, display.getWidth() + 8, display.getHeight() + 8, FRAME_COLOR);
        display.draw();
    }

    /** Input goes to the layer only while it is fully open, but an open dialog takes all of it. */
    public boolean pointerPressed(int x, int y) {
        if (state == 2) {
            // While sliding, events are swallowed but not passed to the layer.
            display.pointerPressed(x, y);
        }
        return state != 0;
    }

    public boolean pointerDragged(int x, int y) {
        if (state == 2) {
            display.pointerDragged(x, y);
        }
        return state != 0;
    }

    public boolean pointerReleased(int x, int y) {
        if (state == 2) {
            display.pointerReleased(x, y);
        }
        return state != 0;
    }

    public boolean keyPressed(int code) {
        if (state == 2) {
            display.keyPressed(code);
        }
        return state != 0;
    }

    public boolean keyReleased(int code) {
        if (state == 2) {
            display.keyReleased(code);
        }
        return state != 0;
    }

    /** True from show() until the closing slide has ended. */
    public boolean isOpen() {
        return state != 0;
    }

    public int getId() {
        return id;
    }

    public int getResult() {
        return result;
    }

    /** The state: 2 once fully open. */
    public int getState() {
        return state;
    }

    public Widget getTarget() {
        return target;
    }

    public void consume() {
        target = null;
    }
}
