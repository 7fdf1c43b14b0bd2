package app.game.core.logic.scene;

/** The 480x320 rendition's input poll: hands each call to app.game.effect.KeyState. */
public final class Pointers {
    /**
     * Stateless: poll calls KeyState.update with no arguments.
     */
    public static void poll() { app.game.effect.KeyState.update(); }
}
