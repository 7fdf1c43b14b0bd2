/*
 * Fixes ButtonLayer's element type to Button, and the constructor passes all eight arguments
 * through in order. The pointer, update and render methods call the inherited display, and the
 * pointer methods return its booleans. Coordinates are passed unscaled here, unlike Dialog and
 * PauseMenu. getClicked returns clicked().
 */
package app.game.core.logic.widgets;

/** The 480x320 rendition's widget layer: an app.game.layout.ButtonLayer under its names. */
public final class Playfield extends app.game.layout.ButtonLayer<Button> {
    public Playfield(int slots, int x, int y, int width, int height, int contentWidth, int contentHeight, int flags) {
        super(slots, x, y, width, height, contentWidth, contentHeight, flags);
    }
    public boolean onPress(int x, int y) { return display.pointerPressed(x, y); }
    public boolean onDrag(int x, int y) { return display.pointerDragged(x, y); }
    public boolean onRelease(int x, int y) { return display.pointerReleased(x, y); }
    public void update(int ms) { display.update(ms); }
    public void render() { display.draw(); }
    public Button getClicked() { return clicked(); }
}
