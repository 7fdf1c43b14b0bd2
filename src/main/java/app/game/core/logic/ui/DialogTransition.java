/*
 * Owns one GameScreen created with the object. update passes the ms step and the given Dialog's
 * transition, getContent exposes the root screen, and dispose releases the wake lock.
 */
package app.game.core.logic.ui;

/** The 480x320 rendition's results screen: hands each call to the app.ui.game.GameScreen it holds. */
public final class DialogTransition {
    private final app.ui.game.GameScreen screen = new app.ui.game.GameScreen();
    public app.client.core.game.view.Display getContent() { return screen.getRootScreen(); }
    public void update(int ms, Dialog dialog) { screen.update(ms, dialog.transition); }
    public void dispose() { screen.releaseWakeLock(); }
}
