/*
 * Its one call refreshes the key mask that KeyState.isPressed reads afterwards.
 */
package app.game.core.play.effect;

/** The 854x480 rendition's input poll: hands each call to app.game.effect.KeyState. */
public final class InputQueue {
    public static void process() { app.game.effect.KeyState.update(); }
}
