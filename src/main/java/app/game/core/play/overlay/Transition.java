package app.game.core.play.overlay;

/** The 854x480 rendition's modal dialog: app.ui.game.Transition under its own member names. */
public class Transition extends app.ui.game.Transition {
    public Transition(int type, app.game.layout.Display content) { super(type, content); }
    public int getKind() { return getType(); }
    public int getStep() { return getResult(); }
    public int getPhase() { return getState(); }
    public int getAlpha() { return getProgress(); }
    public void tick(int ms) { update(ms); }
    public void press(int x, int y) { pointerPressed(x, y); }
    public void drag(int x, int y) { pointerDragged(x, y); }
    public void release(int x, int y) { pointerReleased(x, y); }
    public void keyDown(int key) { keyPressed(key); }
    public void keyUp(int key) { keyReleased(key); }
}
