/*
 * Stateless: setMode passes the state and its argument to AppState.change unchanged.
 */
package app.game.core.engine.system;

/** The 854x480 rendition's state change request: hands each call to app.engine.system.AppState. */
public final class Input {
    public static void setMode(int state, int arg) { app.engine.system.AppState.change(state, arg); }
}
