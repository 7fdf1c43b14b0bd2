/*
 * Subclass of ButtonLayer, typed to game.ui.Button. Its pointer, update and draw methods all
 * delegate to the inherited display field, and getClicked returns clicked().
 */
package game.ui;

/** The 1280x752 rendition's widget layer: an app.game.layout.ButtonLayer under its names. */
public final class Layout extends app.game.layout.ButtonLayer<Button> {
    public Layout(int slots, int x, int y, int width, int height, int contentWidth, int contentHeight, int flags) {
        super(slots, x, y, width, height, contentWidth, contentHeight, flags);
    }
    /**
     * The pointer methods hand back the display's boolean unchanged, so the caller learns whether
     * the event was used.
     */
    public boolean pointerPressed(int x, int y) { return display.pointerPressed(x, y); }
    public boolean pointerDragged(int x, int y) { return display.pointerDragged(x, y); }
    public boolean pointerReleased(int x, int y) { return display.pointerReleased(x, y); }
    public void update(int ms) { display.update(ms); }
    public void draw() { display.draw(); }
    public Button getClicked() { return clicked(); }
}
