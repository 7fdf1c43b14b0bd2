/*
 * Stateless forwards into effect.Input under changed names: isActive is isFading, isCovered is
 * isFadeDone, getTarget is getFadeType, and render is draw. start passes type, direction and ms
 * unchanged.
 */
package app.game.core.logic.scene;

/** The 480x320 rendition's screen fade: hands each call to app.game.effect.Input. */
public final class Fade {
    public static void start(int type, int dir, int ms) { app.game.effect.Input.startFade(type, dir, ms); }
    public static boolean isActive() { return app.game.effect.Input.isFading(); }
    public static boolean isCovered() { return app.game.effect.Input.isFadeDone(); }
    public static int getTarget() { return app.game.effect.Input.getFadeType(); }
    public static void update(int ms) { app.game.effect.Input.update(ms); }
    public static void render() { app.game.effect.Input.draw(); }
}
