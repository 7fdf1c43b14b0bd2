/*
 * All fade state lives in Input; play starts a fade, update steps it and draw draws it, while the
 * three getters only read. Game's menu steps Input in 4 ms updates and draws it over the scenes.
 */
package game.core;

/** The 1280x752 rendition's screen fade: hands each call to app.game.effect.Input. */
public final class Timeline {
    public static void play(int type, int dir, int ms) { app.game.effect.Input.startFade(type, dir, ms); }
    public static boolean isPlaying() { return app.game.effect.Input.isFading(); }
    public static boolean isFinished() { return app.game.effect.Input.isFadeDone(); }
    public static int currentSequence() { return app.game.effect.Input.getFadeType(); }
    public static void update(int ms) { app.game.effect.Input.update(ms); }
    public static void draw() { app.game.effect.Input.draw(); }
}
