package app.game.core.logic.widgets;

/** The 480x320 rendition's widget layer: app.game.layout.Display under its own member names. */
public class Playfield extends app.game.layout.Display {
    public Playfield(int a, int x, int y, int w, int h, int b, int c, int d) { super(a, x, y, w, h, b, c, d); }
    public boolean onPress(int x, int y) { return pointerPressed(x, y); }
    public boolean onRelease(int x, int y) { return pointerReleased(x, y); }
    public boolean onDrag(int x, int y) { return pointerDragged(x, y); }
    public void render() { draw(); }
    public Button getClicked() { return (Button) super.getClicked(); }
}
