/*
 * No state: load, unload and play map to Vibration.enable, disable and pulse, each with its
 * argument unchanged.
 */
package app.game.core.play.effect;

/** The 854x480 rendition's sound bank: hands each call to app.game.effect.Vibration. */
public final class Graphics {
    public static void load(int bank) { app.game.effect.Vibration.enable(bank); }
    public static void unload(int bank) { app.game.effect.Vibration.disable(bank); }
    public static void play(int id) { app.game.effect.Vibration.pulse(id); }
}
