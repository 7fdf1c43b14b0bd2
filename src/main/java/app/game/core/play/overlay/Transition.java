/*
 * Each instance builds its own dialog around a given Display. start, tick and draw run the dialog,
 * and getKind, getPhase and getAlpha read its type, state and progress. Key codes pass through
 * unchanged.
 */
package app.game.core.play.overlay;

/** The 854x480 rendition's modal dialog: hands each call to the app.ui.game.Transition it holds, which draws and takes pointers in 800x480. */
public final class Transition {
    /** The transition, the dialog the results screen steps. */
    public final app.ui.game.Transition transition;
    public Transition(int type, app.client.core.game.view.Display content) { transition = new app.ui.game.Transition(type, content); }
    public void start() { transition.start(); }
    public boolean isRunning() { return transition.isRunning(); }
    public int getKind() { return transition.getType(); }
    public int getResult() { return transition.getResult(); }
    public int getPhase() { return transition.getState(); }
    public int getAlpha() { return transition.getProgress(); }
    public void tick(int ms) { transition.update(ms); }
    /**
     * The dialog's draw goes to drawOnScreen as a callback instead of being called here directly.
     */
    public void draw() { app.engine.graphics.Graphics.drawOnScreen(transition::draw); }
    /**
     * x is scaled by 800/854 with truncation, so 600 becomes 562; y passes unchanged because both
     * heights are 480.
     */
    public void press(int x, int y) { transition.pointerPressed(x * 800 / 854, y); }
    public void drag(int x, int y) { transition.pointerDragged(x * 800 / 854, y); }
    public void release(int x, int y) { transition.pointerReleased(x * 800 / 854, y); }
    public void keyDown(int key) { transition.keyPressed(key); }
    public void keyUp(int key) { transition.keyReleased(key); }
}
