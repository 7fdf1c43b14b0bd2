/*
 * Stateless: switchTo passes the target state and its argument straight to AppState.change.
 */
package app.game.core.engine.system;

/** The 480x320 rendition's state change request: hands each call to app.engine.system.AppState. */
public final class Application {
    public static void switchTo(int state, int arg) { app.engine.system.AppState.change(state, arg); }
}
