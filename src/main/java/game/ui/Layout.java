package game.ui;

/** The 1280x752 rendition's widget layer: app.game.layout.Display under its own name. */
public class Layout extends app.game.layout.Display {
    public Layout(int a, int x, int y, int w, int h, int b, int c, int d) { super(a, x, y, w, h, b, c, d); }
    public Button getClicked() { return (Button) super.getClicked(); }
}
