/*
 * Stateless forwards to board Hud: show and update pass their arguments on, and clear hands
 * Hud.draw to drawOnScreen.
 */
package app.game.core.play.board;

/** The 854x480 rendition's messages: hands each call to app.game.board.Hud, which draws in 800x480. */
public final class Messages {
    public static void show(String text, int a, int b, int c) { app.game.board.Hud.showMessage(text, a, b, c); }
    public static void update(int ms) { app.game.board.Hud.update(ms); }
    public static void clear() { app.engine.graphics.Graphics.drawOnScreen(app.game.board.Hud::draw); }
}
