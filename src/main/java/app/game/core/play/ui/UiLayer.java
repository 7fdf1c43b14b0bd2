package app.game.core.play.ui;

/** The 854x480 rendition's widget layer: app.game.layout.Display under its own member names. */
public class UiLayer extends app.game.layout.Display {
    public UiLayer(int a, int x, int y, int w, int h, int b, int c, int d) { super(a, x, y, w, h, b, c, d); }
    public boolean press(int x, int y) { return pointerPressed(x, y); }
    public boolean release(int x, int y) { return pointerReleased(x, y); }
    public boolean drag(int x, int y) { return pointerDragged(x, y); }
    public void tick(int ms) { update(ms); }
    public void redraw() { draw(); }
    public Button getFocused() { return (Button) getClicked(); }
}
