/*
 * Wraps one Frame per loaded id, the short id widened to int. init rewinds it, update adds elapsed
 * ms, and isDone turns true once the total cel time is reached. draw hands frame.draw to
 * drawOnScreen as a callback.
 */
package app.game.core.play.intro;

/** The 854x480 rendition's intro animation: hands each call to the app.game.intro.Frame it holds, which draws in 800x480. */
public final class Tile {
    private final app.game.intro.Frame frame;
    private Tile(app.game.intro.Frame frame) { this.frame = frame; }
    public static Tile load(short id) { return new Tile(app.game.intro.Frame.load(id)); }
    public void init() { frame.prepare(); }
    public void update(int ms) { frame.update(ms); }
    public boolean isDone() { return frame.isFinished(); }
    public void draw() { app.engine.graphics.Graphics.drawOnScreen(frame::draw); }
    public void release() { frame.release(); }
}
