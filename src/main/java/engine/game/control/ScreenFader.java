/*
 * Passes sizing and drawing calls unchanged to app.client.runtime.game.core.ScreenFader, returning
 * its results as they are. The width helpers turn a text or outer width into another width. Each
 * draw call takes a position, a middle value and state flags: pressed, on or focus and shown.
 */
package engine.game.control;

/**
 * The UI painter under the name Widget uses.
 */
public final class ScreenFader {

    private ScreenFader() {
    }

    public static int buttonWidth(int textWidth) {
        return app.client.runtime.game.core.ScreenFader.buttonWidth(textWidth);
    }

    public static int toggleWidth(int textWidth) {
        return app.client.runtime.game.core.ScreenFader.toggleWidth(textWidth);
    }

    public static int contentWidth(int width) {
        return app.client.runtime.game.core.ScreenFader.contentWidth(width);
    }

    public static void drawButton(int x, int y, int middle, boolean pressed) {
        app.client.runtime.game.core.ScreenFader.drawButton(x, y, middle, pressed);
    }

    public static void drawFocus(int x, int y, int middle, boolean shown) {
        app.client.runtime.game.core.ScreenFader.drawFocus(x, y, middle, shown);
    }

    public static void drawToggle(int x, int y, int middle, boolean pressed, boolean on) {
        app.client.runtime.game.core.ScreenFader.drawToggle(x, y, middle, pressed, on);
    }

    public static void drawItemButton(int kind, int count, int x, int y, int middle, boolean pressed, boolean focus) {
        app.client.runtime.game.core.ScreenFader.drawItemButton(kind, count, x, y, middle, pressed, focus);
    }
}
