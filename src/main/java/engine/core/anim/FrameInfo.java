/*
 * Forwards a handle's state query to app.game.effect.Vibration, whose play calls return such
 * handles.
 */
package engine.core.anim;

/**
 * The state of a sound handle, under the name Widget uses.
 */
public final class FrameInfo {

    private FrameInfo() {
    }

    public static int getState(int handle) {
        return app.game.effect.Vibration.getState(handle);
    }
}
