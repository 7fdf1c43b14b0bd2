/*
 * Subclass of the engine's widget display that adds two renamed forwards, addWidget to add and
 * setPalette to setStyle; the constructor passes every argument to the engine unchanged.
 */
package app.client.core.game.view;

import ui.widget.Widget;

/**
 * The widget layer under the names the results screen uses.
 */
public class Display extends engine.game.view.Display {

    public Display(int slots, int x, int y, int width, int height, int contentWidth, int contentHeight, int flags) {
        super(slots, x, y, width, height, contentWidth, contentHeight, flags);
    }

    public void addWidget(Widget widget, int x, int y, int anchor) {
        add(widget, x, y, anchor);
    }

    public void setPalette(int type) {
        setStyle(type);
    }
}
