/*
 * load is the only way to build one; isDone reports the wrapped frame's isFinished, and draw runs
 * the wrapped draw inside Graphics.drawOnScreen instead of calling it directly.
 */
package game.anim;

/** The 1280x752 rendition's intro animation: hands each call to the app.game.intro.Frame it holds, which draws in 800x480. */
public final class Frame {
    private final app.game.intro.Frame frame;
    private Frame(app.game.intro.Frame frame) { this.frame = frame; }
    public static Frame load(short id) { return new Frame(app.game.intro.Frame.load(id)); }
    public void prepare() { frame.prepare(); }
    public void update(int ms) { frame.update(ms); }
    public boolean isDone() { return frame.isFinished(); }
    public void draw() { app.engine.graphics.Graphics.drawOnScreen(frame::draw); }
    public void release() { frame.release(); }
}
