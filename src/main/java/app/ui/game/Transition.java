/*
 * Gives Dialog the names the level controller uses: start, isRunning, getType and draw forward to
 * show, isOpen, getId and render. getProgress exposes the slide value.
 */
package app.ui.game;

/**
 * The level controller's name for a dialog (app.game.flow.GameController): type 2 holds the results
 * screen's root display, and the root button that closes it is the result (1 next level, 2 restart,
 * 3 leave). Its state (2 fully open) and slide progress drive the controller's dim.
 */
public final class Transition extends Dialog {

    public Transition(int type, app.client.core.game.view.Display display) {
        super(type, display);
    }

    public void start() {
        show();
    }

    public boolean isRunning() {
        return isOpen();
    }

    public int getType() {
        return getId();
    }

    /**
     * 0 while hidden up to 65536 when fully in place.
     */
    public int getProgress() {
        return progress;
    }

    public void draw() {
        render();
    }
}
