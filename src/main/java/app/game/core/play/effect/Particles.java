/*
 * Advances every particle by the elapsed milliseconds through Animator, keeping no state.
 */
package app.game.core.play.effect;

/** The 854x480 rendition's particle step: hands each call to app.game.effect.Animator. */
public final class Particles {
    public static void update(int ms) { app.game.effect.Animator.update(ms); }
}
