/*
 * update passes elapsed milliseconds to Animator.update, which Game's menu also calls each frame.
 */
package game.core;

/** The 1280x752 rendition's particle step: hands each call to app.game.effect.Animator. */
public final class Counter {
    public static void update(int ms) { app.game.effect.Animator.update(ms); }
}
