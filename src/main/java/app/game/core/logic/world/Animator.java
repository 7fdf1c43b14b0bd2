/*
 * Stateless forwards to SoundPlayer: init and release pair up, and update passes the ms step.
 */
package app.game.core.logic.world;

/** The 480x320 rendition's level system: hands each call to app.game.board.SoundPlayer. */
public final class Animator {
    public static void init() { app.game.board.SoundPlayer.init(); }
    public static void release() { app.game.board.SoundPlayer.release(); }
    public static void update(int ms) { app.game.board.SoundPlayer.update(ms); }
}
