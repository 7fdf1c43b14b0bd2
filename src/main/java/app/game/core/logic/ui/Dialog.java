/*
 * Builds one Transition in the constructor and keeps it for the dialog's life; every method acts
 * on that one object. Pointer coordinates are scaled from the 480x320 screen to 800x480 by integer
 * multiply then divide, e.g. (240, 160) becomes (400, 240). Keys pass unchanged, and render hands
 * the transition's draw to drawOnScreen.
 */
package app.game.core.logic.ui;

/** The 480x320 rendition's modal dialog: hands each call to the app.ui.game.Transition it holds, which draws and takes pointers in 800x480. */
public final class Dialog {
    /** The transition, the dialog the results screen steps. */
    public final app.ui.game.Transition transition;
    /**
     * The field is public so DialogTransition can hand this same transition to GameScreen.update.
     */
    public Dialog(int type, app.client.core.game.view.Display content) { transition = new app.ui.game.Transition(type, content); }
    public void open() { transition.start(); }
    public boolean isActive() { return transition.isRunning(); }
    public int getType() { return transition.getType(); }
    public int getAction() { return transition.getResult(); }
    public int getState() { return transition.getState(); }
    public int getFade() { return transition.getProgress(); }
    public void update(int ms) { transition.update(ms); }
    public void render() { app.engine.graphics.Graphics.drawOnScreen(transition::draw); }
    /**
     * Multiplying before dividing keeps integer precision, with the result rounded down: x 479
     * gives 479*800/480 = 798.
     */
    public void onPress(int x, int y) { transition.pointerPressed(x * 800 / 480, y * 480 / 320); }
    public void onDrag(int x, int y) { transition.pointerDragged(x * 800 / 480, y * 480 / 320); }
    public void onRelease(int x, int y) { transition.pointerReleased(x * 800 / 480, y * 480 / 320); }
    public void onKeyPress(int key) { transition.keyPressed(key); }
    public void onKeyRelease(int key) { transition.keyReleased(key); }
}
