/*
 * tick polls KeyState, the same update Game's menu frame runs once before its fixed steps.
 */
package game.core;

/** The 1280x752 rendition's input poll: hands each call to app.game.effect.KeyState. */
public final class Ticker {
    public static void tick() { app.game.effect.KeyState.update(); }
}
