/*
 * state takes Game's numbers, such as 4 with the level as arg, the call Game's menu makes when its
 * stack closes.
 */
package engine.system;

/** The 1280x752 rendition's state change request: hands each call to app.engine.system.AppState. */
public final class StateManager {
    public static void change(int state, int arg) { app.engine.system.AppState.change(state, arg); }
}
