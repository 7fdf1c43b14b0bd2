package app.game.core.logic.ui;

/** The 480x320 rendition's modal dialog: app.ui.game.Transition under its own member names. */
public class Dialog extends app.ui.game.Transition {
    public Dialog(int type, app.game.layout.Display content) { super(type, content); }
    public void open() { start(); }
    public boolean isActive() { return isRunning(); }
    public int getAction() { return getResult(); }
    public int getFade() { return getProgress(); }
    public void render() { draw(); }
    public void onPress(int x, int y) { pointerPressed(x, y); }
    public void onRelease(int x, int y) { pointerReleased(x, y); }
    public void onDrag(int x, int y) { pointerDragged(x, y); }
    public void onKeyPress(int key) { keyPressed(key); }
    public void onKeyRelease(int key) { keyReleased(key); }
}
