/*
 * Stateless front to the one static fade: setState starts a fade from type, direction and ms, tick
 * advances it and draw covers the screen. isBusy, isDone and getState read that same shared fade
 * back.
 */
package app.game.core.play.effect;

/** The 854x480 rendition's screen fade: hands each call to app.game.effect.Input. */
public final class FrameClock {
    public static void setState(int type, int dir, int ms) { app.game.effect.Input.startFade(type, dir, ms); }
    public static boolean isBusy() { return app.game.effect.Input.isFading(); }
    public static boolean isDone() { return app.game.effect.Input.isFadeDone(); }
    public static int getState() { return app.game.effect.Input.getFadeType(); }
    public static void tick(int ms) { app.game.effect.Input.update(ms); }
    public static void draw() { app.game.effect.Input.draw(); }
}
