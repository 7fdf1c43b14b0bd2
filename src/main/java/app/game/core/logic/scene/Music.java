/*
 * Stateless forwards into Vibration: init enables and release disables a bank, and play pulses the
 * given id.
 */
package app.game.core.logic.scene;

/** The 480x320 rendition's sound bank: hands each call to app.game.effect.Vibration. */
public final class Music {
    public static void init(int bank) { app.game.effect.Vibration.enable(bank); }
    public static void release(int bank) { app.game.effect.Vibration.disable(bank); }
    public static void play(int id) { app.game.effect.Vibration.pulse(id); }
}
