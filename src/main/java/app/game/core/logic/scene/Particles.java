package app.game.core.logic.scene;

/** The 480x320 rendition's particle step: hands each call to app.game.effect.Animator. */
public final class Particles {
    /**
     * Stateless: update passes the ms step to Animator.update.
     */
    public static void update(int ms) { app.game.effect.Animator.update(ms); }
}
