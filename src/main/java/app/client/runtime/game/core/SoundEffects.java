/*
 * Plays sound id through the same Vibration.play entry that ProgressTracker uses with id 0.
 */
package app.client.runtime.game.core;

/**
 * Scene's name for sound effects, app.game.effect.Vibration: play returns the effect's handle.
 */
public final class SoundEffects {

    private SoundEffects() {
    }

    public static int play(int id) {
        return app.game.effect.Vibration.play(id);
    }
}
