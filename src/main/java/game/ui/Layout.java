package game.ui;

/** The 1280x752 rendition's widget layer: hands each call to the app.game.layout.Display it holds. */
public final class Layout {
    private final app.game.layout.Display display;
    private final java.util.List<Button> buttons = new java.util.ArrayList<>();
    public Layout(int slots, int x, int y, int width, int height, int contentWidth, int contentHeight, int flags) {
        display = new app.game.layout.Display(slots, x, y, width, height, contentWidth, contentHeight, flags);
    }
    public void add(Button button, int x, int y, int anchor) {
        buttons.add(button);
        display.add(button.widget, x, y, anchor);
    }
    public void setMode(int mode) { display.setMode(mode); }
    public boolean pointerPressed(int x, int y) { return display.pointerPressed(x, y); }
    public boolean pointerDragged(int x, int y) { return display.pointerDragged(x, y); }
    public boolean pointerReleased(int x, int y) { return display.pointerReleased(x, y); }
    public void update(int ms) { display.update(ms); }
    public void draw() { display.draw(); }
    /** The button whose widget was clicked, or null. */
    public Button getClicked() {
        ui.widget.Widget clicked = display.getClicked();
        for (Button button : buttons) {
            if (button.widget == clicked) {
                return button;
            }
        }
        return null;
    }
}
