/*
 * Eases a flyer's position and scale towards targets on each update, and draws it with a vertical
 * sway when visible. moveTo, panTo and zoomTo only set targets and time constants, and update
 * moves the values using the shared step rule.
 */
package app.ui.game;

import app.client.runtime.game.view.Canvas;

/**
 * The world scene's flyer (image 600), moved by the intro script over the title backdrop.
 * Position and scale are 16.16, the position in backdrop pixels. moveTo and panTo ease towards a
 * target with a time constant in ms, each axis capped by setSpeed (pixels per 100 ms); zoomTo eases
 * the scale the same way. The depth is how far the flyer sways up and down, in pixels.
 */
public final class WorldView {

    private static final int IMAGE = 600;

    private int x;
    private int y;
    private int targetX;
    private int targetY;
    /**
     * Time constants start at 1 ms, so step never divides by zero and a first move completes in
     * one update.
     */
    private int moveTime = 1;
    private int speedX = 100;
    private int speedY = 100;
    private int scale = 65536;
    private int targetScale = 65536;
    private int zoomTime = 1;
    private int depth;
    private int time;
    private boolean visible;

    /**
     * Position and the move target are kept; only scale, sway and visibility are cleared.
     */
    public void reset() {
        scale = targetScale = 65536;
        depth = 0;
        time = 0;
        visible = false;
    }

    public void setPosition(int x, int y) {
        this.x = targetX = x;
        this.y = targetY = y;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void moveTo(int x, int y, int ms) {
        targetX = x;
        targetY = y;
        // A time of 0 or less becomes 1 ms, which reaches the target on the next update, still
        // limited by the speed cap.
        moveTime = ms > 0 ? ms : 1;
    }

    /** Moves the target by a 16.16 offset. */
    public void panTo(int dx, int dy, int ms) {
        moveTo(targetX + dx, targetY + dy, ms);
    }

    /** Eases the scale to the 16.16 target; a time of 0 stands for 300 ms, otherwise 10 ms units. */
    public void zoomTo(int scale, int time) {
        targetScale = scale;
        zoomTime = time > 0 ? time * 10 : 300;
    }

    public void setSpeed(int x, int y) {
        speedX = x;
        speedY = y;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getScale() {
        return scale;
    }

    public void update(int ms) {
        time += ms;
        // The cap per update is speed * ms over 100, in 16.16 pixels. For example, speed 100 over
        // 16 ms allows 16 pixels.
        x += step(targetX - x, ms, moveTime, ((long) speedX * ms << 16) / 100);
        y += step(targetY - y, ms, moveTime, ((long) speedY * ms << 16) / 100);
        // Scale has no cap, only its time constant.
        scale += step(targetScale - scale, ms, zoomTime, Long.MAX_VALUE);
    }

    private static int step(int gap, int ms, int timeConstant, long cap) {
        // Covers ms / timeConstant of the gap, or all of it once ms reaches the constant. For
        // example, a 100-pixel gap with 16 ms and a 160 ms constant moves 10 pixels.
        long d = (long) gap * Math.min(ms, timeConstant) / timeConstant;
        if (d == 0) {
            // When the share rounds to 0, the whole remaining gap is taken, so the value lands
            // exactly on the target instead of stalling.
            d = gap;
        }
        return (int) Math.max(-cap, Math.min(cap, d));
    }

    public void render(Canvas canvas) {
        if (visible) {
            // The sway uses java.lang.Math on total time, so one cycle lasts about 1885 ms (2π ×
            // 300) and reaches depth pixels either way.
            int sway = (int) (depth * Math.sin(time / 300.0));
            app.engine.graphics.Graphics.drawImage(IMAGE, canvas.toScreenX(x),
                    canvas.toScreenY(y) + sway, 0, 255, scale);
        }
    }
}
