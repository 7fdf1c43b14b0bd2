/*
 * Widgets live in parallel arrays with the anchor each was added with, so layout, refresh and
 * setStyle can re-place them from scratch. Every placement ends in finish, which rebuilds the
 * scroll model and returns the view to the top. Widget positions are layer-local centres: pointers
 * arrive in screen coordinates and are shifted by the origin and the scroll, while embedded
 * displays (type 14) get the raw point. The usual order is add, layout and setMode(2), then update
 * and draw each frame while polling getClicked.
 */
package app.game.layout;

import engine.game.control.ScrollModel;
import engine.game.view.ClipArea;
import ui.widget.Widget;

/**
 * A layer of widgets: a rectangle on the screen holding up to a fixed number of widgets, placed by
 * anchor in the layer's own coordinates. Mode 0 is closed (not drawn), 1 sliding (drawn, no input),
 * 2 running (drawn, takes input). Touch is routed to the widgets (press, drag, release activates);
 * keys 2 and 3 move the key focus and 1 fires the focused widget. A layer with flag 2 (or after
 * enableScroll) scrolls its content vertically when it is taller than the layer.
 * Anchors: low bits 1 = x is the left edge, 3 = the right edge, else the centre; bits 4-5 the same
 * for y (16 top, 48 bottom).
 */
public class Display {

    /** Widget types that never take the key focus: scroller, effect, labels, separator, embedded
     * display, list row and spinner. */
    private static final int UNFOCUSABLE = 1 << 3 | 1 << 8 | 1 << 9 | 1 << 10 | 1 << 13 | 1 << 14 | 1 << 15 | 1 << 16;

    /**
     * add indexes these arrays by count, so at most slots widgets fit between clears.
     */
    private final Widget[] widgets;
    /** Anchor point and anchor of each widget as added, before the layout offset. */
    private final int[] anchorX, anchorY, anchors;
    private int count;
    private int x, y, width, height;
    /** Fixed content height; 0 means measured from the widgets. */
    private final int contentHeight;
    /**
     * Bit value 2 turns on vertical scrolling.
     */
    private int flags;
    private int mode;
    /**
     * Added to every anchor point: layout sets them to centre the group, and clear sets them back
     * to zero.
     */
    private int offsetX, offsetY;
    private int focus = -1;
    /**
     * Null unless scrolling is on and the content is taller than the layer.
     */
    private ScrollModel scroll;
    private final ClipArea clip = new ClipArea();
    private int pressY;
    /** A press began in this layer and has not ended; it scrolls once it has moved. */
    private boolean held;
    /**
     * Set once a drag passes 8 px; until release, drags move the scroll and no widget.
     */
    private boolean scrolling;

    /** The content size, when not 0, is fixed instead of measured; only its height matters. */
    public Display(int slots, int x, int y, int width, int height, int contentWidth, int contentHeight, int flags) {
        widgets = new Widget[slots];
        anchorX = new int[slots];
        anchorY = new int[slots];
        anchors = new int[slots];
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.contentHeight = contentHeight;
        // No scroll model exists yet; the first add, refresh or enableScroll builds it.
        this.flags = flags;
    }

    /** Adds a widget with its anchor point (x, y) in layer coordinates. */
    public void add(Widget widget, int x, int y, int anchor) {
        anchorX[count] = x;
        anchorY[count] = y;
        anchors[count] = anchor;
        widgets[count++] = widget;
        // The widget is placed at once with the current offset, so one added after layout lines up
        // with the rest before any refresh.
        placeWidget(widget, x + offsetX, y + offsetY, anchor);
        finish();
    }

    /** Puts a widget's centre so that its anchor lies on (x, y); an embedded display hangs from it. */
    public static void placeWidget(Widget widget, int x, int y, int anchor) {
        widget.setAlignment(anchor);
        // x and y become the centre: a width of 100 at x 20 gives 70 for anchor 1 and -30 for
        // anchor 3, and anchor >> 4 does the same with the height.
        widget.setPosition(x + shift(anchor, widget.getWidth()), y + shift(anchor >> 4, widget.getHeight()));
    }

    private static int shift(int anchor, int size) {
        switch (anchor & 3) {
            case 1:
                return size >> 1;
            case 3:
                return -(size >> 1);
            default:
                return 0;
        }
    }

    /** Centres the widgets as a group in the layer; a group taller than a scrolling layer starts at
     * its top. */
    public void layout() {
        // Offsets are zeroed first so that bounds measures the raw anchor layout.
        offsetX = 0;
        offsetY = 0;
        refresh();
        if (count == 0) {
            return;
        }
        int[] box = bounds();
        // A width of 800 with left 100 and right 300 gives 200, which moves the group to 300..500,
        // centred on 400.
        offsetX = (width - box[0] - box[2]) >> 1;
        // An overflowing scrolling group gets its top at 0 so the scroll range covers all of it;
        // otherwise y is centred the same way as x.
        offsetY = box[3] - box[1] > height && (flags & 2) != 0 ? -box[1] : (height - box[1] - box[3]) >> 1;
        refresh();
    }

    /** Places every widget again by its anchor (sizes may have changed) and scrolls to the top. */
    public void refresh() {
        for (int i = 0; i < count; i++) {
            placeWidget(widgets[i], anchorX[i] + offsetX, anchorY[i] + offsetY, anchors[i]);
        }
        finish();
    }

    /** Measures the content and sets the scroll range from it; the view returns to the top. */
    public void finish() {
        // The measured bottom counts from layer y 0, so a height of 300 with a bottom of 500 gives
        // a model for 200.
        int bottom = contentHeight;
        if (bottom == 0 && count > 0) {
            bottom = bounds()[3];
        }
        scroll = (flags & 2) != 0 && bottom > height ? new ScrollModel(bottom - height) : null;
    }

    /** Returns {left, top, right, bottom} of the placed widgets. */
    private int[] bounds() {
        // Sentinels that any widget replaces; callers read them only when count is above 0.
        int[] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        for (int i = 0; i < count; i++) {
            Widget w = widgets[i];
            box[0] = Math.min(box[0], w.getX() - (w.getWidth() >> 1));
            box[1] = Math.min(box[1], w.getY() - (w.getHeight() >> 1));
            box[2] = Math.max(box[2], w.getX() + (w.getWidth() >> 1));
            box[3] = Math.max(box[3], w.getY() + (w.getHeight() >> 1));
        }
        return box;
    }

    /** Gives every widget of the given type the width of the widest of them. */
    public void setStyle(int type) {
        int widest = 0;
        for (int i = 0; i < count; i++) {
            if (widgets[i].getType() == type) {
                widest = Math.max(widest, widgets[i].getWidth());
            }
        }
        for (int i = 0; i < count; i++) {
            if (widgets[i].getType() == type) {
                widgets[i].setWidth(widest);
            }
        }
        // Positions depend on width, so every widget is placed again.
        refresh();
    }

    public void enableScroll() {
        // Offsets from an earlier layout are kept; only layout pins an overflowing group to the
        // top.
        flags |= 2;
        finish();
    }

    public void clear() {
        for (int i = 0; i < count; i++) {
            // Drops the widget references; the arrays keep their capacity.
            widgets[i] = null;
        }
        count = 0;
        focus = -1;
        offsetX = 0;
        offsetY = 0;
        finish();
    }

    /** Clears the widgets' pressed and fired states, the key focus and the scroll. */
    public void reset() {
        for (int i = 0; i < count; i++) {
            widgets[i].reset();
            widgets[i].setFocused(false);
        }
        focus = -1;
        held = false;
        scrolling = false;
        if (scroll != null) {
            scroll.reset();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isInteractive() {
        return mode == 2;
    }

    public void update(int deltaTime) {
        for (int i = 0; i < count; i++) {
            widgets[i].update(deltaTime);
        }
        if (scroll != null) {
            scroll.update(deltaTime);
        }
    }

    /** Draws the widgets of an open layer at its position, clipped to it while it scrolls. */
    public void draw() {
        if (mode == 0) {
            return;
        }
        if (scroll != null) {
            clip.begin(x, y, width, height);
        }
        // Content shifts up by the scroll position: at a scroll of 40, layer y 40 shows at the
        // layer's top.
        int top = y - getScroll();
        for (int i = 0; i < count; i++) {
            widgets[i].draw(x, top);
        }
        if (scroll != null) {
            clip.end();
        }
    }

    private int getScroll() {
        return scroll != null ? scroll.getPosition() : 0;
    }

    /** Returns a widget fired since the last call, once, looking into embedded displays too. */
    public Widget getClicked() {
        // Direct widgets win over embedded ones, and any other fired widget keeps its flag for a
        // later call.
        for (int i = 0; i < count; i++) {
            if (widgets[i].consumeFireFlag()) {
                return widgets[i];
            }
        }
        for (int i = 0; i < count; i++) {
            // Type 14 holds an embedded display, which is searched depth first.
            Display content = widgets[i].getType() == 14 ? widgets[i].getContent() : null;
            Widget fired = content != null ? content.getClicked() : null;
            if (fired != null) {
                return fired;
            }
        }
        return null;
    }

    /** Tells whether the widget sits directly in this layer. */
    public boolean contains(Widget widget) {
        for (int i = 0; i < count; i++) {
            if (widgets[i] == widget) {
                return true;
            }
        }
        return false;
    }

    private boolean inside(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    /** Presses the topmost widget under the point; true when a widget or the scroll took it. */
    public boolean pointerPressed(int px, int py) {
        if (mode != 2) {
            return false;
        }
        scrolling = false;
        pressY = py;
        int lx = px - x;
        // Layer-local with the scroll added: a layer at y 100, a scroll of 40 and a press at y 150
        // give 90.
        int ly = py - y + getScroll();
        boolean taken = false;
        // The walk starts from the last widget added, the one drawn on top. The first hit takes
        // the press, and after that no later widget or embedded display is asked.
        for (int i = count - 1; i >= 0; i--) {
            Widget w = widgets[i];
            if (w.getType() == 14) {
                taken = taken || w.getContent() != null && w.getContent().pointerPressed(px, py);
            } else if (!taken) {
                taken = w.hover(lx, ly);
            }
        }
        // A scrolling layer also holds a press on its empty area, so the content can still be
        // dragged.
        held = taken || scroll != null && inside(px, py);
        if (held && scroll != null) {
            scroll.press(py);
        }
        return held;
    }

    /** Moves a press: a scrolling layer scrolls once the finger has moved 8 pixels, cancelling the
     * press; otherwise the widgets follow the finger. */
    public boolean pointerDragged(int px, int py) {
        if (mode != 2) {
            return false;
        }
        // The threshold is on y alone: a press at 200 starts scrolling at 209 or at 191, and every
        // widget's pressed state is cleared at that moment.
        if (scroll != null && held && !scrolling && Math.abs(py - pressY) > 8) {
            scrolling = true;
            for (int i = 0; i < count; i++) {
                widgets[i].clearPressed();
            }
        }
        if (scrolling) {
            scroll.drag(py);
            return true;
        }
        int lx = px - x;
        int ly = py - y + getScroll();
        boolean taken = false;
        // Every widget gets the drag, because |= keeps calling after a hit.
        for (int i = 0; i < count; i++) {
            Widget w = widgets[i];
            if (w.getType() == 14) {
                taken |= w.getContent() != null && w.getContent().pointerDragged(px, py);
            } else {
                taken |= w.handleDrag(lx, ly);
            }
        }
        return taken;
    }

    /** Ends a press: the pressed widget fires when the point is still near it. */
    public boolean pointerReleased(int px, int py) {
        if (mode != 2) {
            return false;
        }
        if (scroll != null) {
            scroll.release();
        }
        // A scroll gesture counts as taken even if no widget activates.
        boolean taken = scrolling;
        scrolling = false;
        held = false;
        int lx = px - x;
        int ly = py - y + getScroll();
        for (int i = 0; i < count; i++) {
            Widget w = widgets[i];
            if (w.getType() == 14) {
                taken |= w.getContent() != null && w.getContent().pointerReleased(px, py);
            } else {
                taken |= w.activate(lx, ly);
            }
        }
        return taken;
    }

    /** Keys 2 and 3 move the focus back and forth and 1 presses the focused widget. */
    public boolean keyPressed(int code) {
        if (mode != 2) {
            return false;
        }
        if (code == 2 || code == 3) {
            // Step count-1 is -1 modulo count: with 4 widgets and focus 1, key 2 tries 0, 3, 2, 1
            // and key 3 tries 2, 3, 0, 1.
            int step = code == 2 ? count - 1 : 1;
            // With no focus, key 3 starts at index 0 and key 2 at the last index; with no widgets
            // the loop never runs.
            for (int i = 1, f = focus < 0 ? (code == 2 ? 0 : count - 1) : focus; i <= count; i++) {
                Widget w = widgets[(f + i * step) % count];
                if (w.isActive() && (UNFOCUSABLE >> w.getType() & 1) == 0) {
                    setFocus((f + i * step) % count);
                    return true;
                }
            }
            return false;
        }
        // Key 1 only reports whether the focused widget is hovered; nothing changes here.
        return code == 1 && focus >= 0 && widgets[focus].isHovered();
    }

    /** Release of key 1 fires the focused widget if it is pressed. */
    public boolean keyReleased(int code) {
        return mode == 2 && code == 1 && focus >= 0 && widgets[focus].tryActivate();
    }

    private void setFocus(int index) {
        if (focus >= 0) {
            widgets[focus].setFocused(false);
        }
        focus = index;
        Widget w = widgets[index];
        w.setFocused(true);
        if (scroll != null) {
            // Brings the focused widget into view.
            int top = w.getY() - (w.getHeight() >> 1);
            // top is the scroll that shows the widget at the layer's top edge, and bottom is the
            // scroll that puts its lower edge at the layer's bottom. The target moves only when it
            // lies outside that range: a height of 300 and a widget at 400 that is 60 tall turn
            // target 0 into 160.
            int bottom = top + w.getHeight() - height;
            int target = scroll.getTarget() >> 16;
            scroll.setTarget((target > top ? top : target < bottom ? bottom : target) << 16);
        }
    }

    public void setPosition(int x, int y) {
        // Positions are layer-local, so moving the layer needs no re-placement.
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFlags() {
        return flags;
    }
}
