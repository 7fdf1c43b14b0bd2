/*
 * Stateless forwards to SoundPlayer: open and close call init and release, and tick passes the ms
 * step to update.
 */
package app.game.core.play.board;

/** The 854x480 rendition's level system: hands each call to app.game.board.SoundPlayer. */
public final class Ui {
    public static void open() { app.game.board.SoundPlayer.init(); }
    public static void close() { app.game.board.SoundPlayer.release(); }
    public static void tick(int ms) { app.game.board.SoundPlayer.update(ms); }
}
