/*
 * Each instance builds one app.ui.game.Transition around the given display, which can be the one
 * FadeEffect.getTarget returns since both use app.client.core.game.view.Display, and exposes it as
 * a public field so FadeEffect can step it. isActive reports isRunning; update, draw, keys and
 * pointers are passed on, with pointers scaled from 1280x752 to 800x480 first.
 */
package game.overlay;

/** The 1280x752 rendition's modal dialog: hands each call to the app.ui.game.Transition it holds, which draws and takes pointers in 800x480. */
public final class Transition {
    /** The transition, the dialog the results screen steps. */
    public final app.ui.game.Transition transition;
    public Transition(int type, app.client.core.game.view.Display content) { transition = new app.ui.game.Transition(type, content); }
    public void start() { transition.start(); }
    public boolean isActive() { return transition.isRunning(); }
    public int getType() { return transition.getType(); }
    public int getResult() { return transition.getResult(); }
    public int getState() { return transition.getState(); }
    public int getProgress() { return transition.getProgress(); }
    public void update(int ms) { transition.update(ms); }
    public void draw() { app.engine.graphics.Graphics.drawOnScreen(transition::draw); }
    /**
     * Example: x 640, y 376 reach the dialog as 400, 240; keys pass with no change.
     */
    public void pointerPressed(int x, int y) { transition.pointerPressed(x * 800 / 1280, y * 480 / 752); }
    public void pointerDragged(int x, int y) { transition.pointerDragged(x * 800 / 1280, y * 480 / 752); }
    public void pointerReleased(int x, int y) { transition.pointerReleased(x * 800 / 1280, y * 480 / 752); }
    public void keyPressed(int key) { transition.keyPressed(key); }
    public void keyReleased(int key) { transition.keyReleased(key); }
}
