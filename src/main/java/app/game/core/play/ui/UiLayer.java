/*
 * Pointer, tick and draw calls go straight to the held Display in its own coordinates, with no
 * rescaling. getFocused returns the button whose widget fired, consuming that fire so a later call
 * does not see it again.
 */
package app.game.core.play.ui;

/** The 854x480 rendition's widget layer: an app.game.layout.ButtonLayer under its names. */
public final class UiLayer extends app.game.layout.ButtonLayer<Button> {
    public UiLayer(int slots, int x, int y, int width, int height, int contentWidth, int contentHeight, int flags) {
        super(slots, x, y, width, height, contentWidth, contentHeight, flags);
    }
    public boolean press(int x, int y) { return display.pointerPressed(x, y); }
    public boolean drag(int x, int y) { return display.pointerDragged(x, y); }
    public boolean release(int x, int y) { return display.pointerReleased(x, y); }
    public void tick(int ms) { display.update(ms); }
    public void redraw() { display.draw(); }
    public Button getFocused() { return clicked(); }
}
