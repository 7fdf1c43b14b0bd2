/*
 * load sums the fourth short of every cel into length, the whole play time. update only adds
 * elapsed ms, and draw finds the current cel by walking those times.
 */
package app.game.intro;

import app.engine.graphics.Graphics;
import app.engine.resource.Resources;

/**
 * One intro animation. Its resource holds cels of four big-endian shorts: image id, x, y and how long
 * the cel shows in ms. The cels play in turn; the last one stays once the animation has finished.
 */
public final class Frame {

    private short[] cels;
    private int length;
    private int time;

    public static Frame load(int id) {
        Frame frame = new Frame();
        frame.cels = Resources.readShorts(id);
        for (int i = 3; i < frame.cels.length; i += 4) {
            frame.length += frame.cels[i];
        }
        return frame;
    }

    public void prepare() {
        time = 0;
    }

    public void update(int ms) {
        time += ms;
    }

    public boolean isFinished() {
        return time >= length;
    }

    public void draw() {
        int t = time;
        int i = 0;
        // With cel times 100 then 200 and time 250, t is left at 150 on cel 1, the last cel, which
        // any later time also draws.
        while (i + 4 < cels.length && t >= cels[i + 3]) {
            t -= cels[i + 3];
            i += 4;
        }
        Graphics.drawImage(cels[i], cels[i + 1], cels[i + 2]);
    }

    public void release() {
        cels = null;
    }
}
