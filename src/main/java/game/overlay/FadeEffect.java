/*
 * Holds one GameScreen made with the object; update steps it with the app Transition taken from
 * the game.overlay one, and finish releases its wake lock.
 */
package game.overlay;

/** The 1280x752 rendition's results screen: hands each call to the app.ui.game.GameScreen it holds. */
public final class FadeEffect {
    private final app.ui.game.GameScreen screen = new app.ui.game.GameScreen();
    public app.client.core.game.view.Display getTarget() { return screen.getRootScreen(); }
    public void update(int ms, Transition transition) { screen.update(ms, transition.transition); }
    public void finish() { screen.releaseWakeLock(); }
}
