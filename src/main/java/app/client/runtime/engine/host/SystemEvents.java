/*
 * Forwards to AppState.change, which only records the request; Game switches state at its next
 * update.
 */
package app.client.runtime.engine.host;

/**
 * Scene's name for the state change request: sendEvent(-1, 0) quits (app.engine.system.AppState).
 */
public final class SystemEvents {

    private SystemEvents() {
    }

    public static void sendEvent(int state, int arg) {
        app.engine.system.AppState.change(state, arg);
    }
}
