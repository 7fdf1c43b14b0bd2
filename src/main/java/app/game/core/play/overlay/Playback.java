/*
 * Owns one GameScreen for its lifetime: update steps it with the dialog inside an overlay
 * Transition, getSource exposes its root Display, and close releases its wake lock.
 */
package app.game.core.play.overlay;

/** The 854x480 rendition's results screen: hands each call to the app.ui.game.GameScreen it holds. */
public final class Playback {
    private final app.ui.game.GameScreen screen = new app.ui.game.GameScreen();
    public app.client.core.game.view.Display getSource() { return screen.getRootScreen(); }
    public void update(int ms, Transition transition) { screen.update(ms, transition.transition); }
    public void close() { screen.releaseWakeLock(); }
}
