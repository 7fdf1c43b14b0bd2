/*
 * Forwards playback to app.game.effect.Vibration. The handle it returns is what FrameInfo.getState
 * takes.
 */
package engine.game.control;

/**
 * Sound effects under the name Widget uses.
 */
public final class Vibration {

    private Vibration() {
    }

    /** Plays the effect and returns its handle. */
    public static int play(int id) {
        return app.game.effect.Vibration.play(id);
    }
}
