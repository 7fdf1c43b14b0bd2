/*
 * The private constructor makes load the only factory, so every Animation wraps a Frame loaded by
 * id. Every other method acts on that one Frame. draw hands the Frame's draw method to
 * Graphics.drawOnScreen rather than calling it directly.
 */
package app.game.core.logic.anim;

/** The 480x320 rendition's intro animation: hands each call to the app.game.intro.Frame it holds, which draws in 800x480. */
public final class Animation {
    private final app.game.intro.Frame frame;
    private Animation(app.game.intro.Frame frame) { this.frame = frame; }
    public static Animation load(short id) { return new Animation(app.game.intro.Frame.load(id)); }
    public void prepare() { frame.prepare(); }
    public void update(int ms) { frame.update(ms); }
    public boolean isFinished() { return frame.isFinished(); }
    public void draw() { app.engine.graphics.Graphics.drawOnScreen(frame::draw); }
    public void release() { frame.release(); }
}
