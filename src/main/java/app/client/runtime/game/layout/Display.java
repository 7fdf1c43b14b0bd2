/*
 * Subclass of the engine widget display adding two renamed forwards for menu scenes: render draws,
 * and pollSelected returns the widget that getClicked reports.
 */
package app.client.runtime.game.layout;

import ui.widget.Widget;

/**
 * The widget layer under the names the menu scenes use.
 */
public class Display extends engine.game.view.Display {

    public Display(int slots, int x, int y, int width, int height, int contentWidth, int contentHeight, int flags) {
        super(slots, x, y, width, height, contentWidth, contentHeight, flags);
    }

    public void render() {
        draw();
    }

    public Widget pollSelected() {
        return getClicked();
    }
}
