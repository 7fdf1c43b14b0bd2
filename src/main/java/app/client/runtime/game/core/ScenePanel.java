/*
 * Each update adds the elapsed ms to a timer and emits one batch of count particles per whole
 * interval. Each particle gets a random start in the area, a direction and a life that bring it
 * towards the target, and a randomised scale and drag. The setters only store values that the next
 * batch reads; particles already emitted do not change.
 */
package app.client.runtime.game.core;

import app.client.runtime.engine.util.RandomSource;

/**
 * A steady stream of particles of one kind for the title: every interval ms it emits count particles
 * at a random point of its area (setPosition, setSize), which fly towards a target point
 * (setColor) at the drift speed plus the wind and end there. Positions are 16.16 pixels, speeds
 * 16.16 pixels per second; scale, angle, alpha and drag are handed to each particle (setScale,
 * setFade: a base plus a random part of a range).
 */
public final class ScenePanel {

    private final Cursor kind;
    private final int count;
    private final int interval;
    private int time;
    private int x;
    private int y;
    private int width;
    private int height;
    private int speed = 64 << 16;
    private int scale = 65536;
    private int scaleRange;
    private int angle;
    private int alpha = 65536;
    private int drag;
    private int dragRange;
    private int targetX;
    private int targetY;
    private int windX;
    private int windY;

    public ScenePanel(Cursor kind, int count, int interval) {
        this.kind = kind;
        this.count = count;
        this.interval = interval;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** The speed towards the target; the spread is not used. */
    public void setDrift(int speed, int spread) {
        this.speed = speed;
    }

    public void setScale(int scale, int range) {
        this.scale = scale;
        scaleRange = range;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFade(int angle, int alpha, int drag, int range) {
        this.angle = angle;
        this.alpha = alpha;
        this.drag = drag;
        dragRange = range;
    }

    /** The colour (-1 keeps the kind's own) and the target point; the last three are not used. */
    public void setColor(int color, int x, int y, int a, int b, int c) {
        targetX = x;
        targetY = y;
    }

    /** The wind as 16.16 fractions of the drift speed, across and down. */
    public void setWind(int x, int y, int z) {
        windX = x;
        windY = y;
    }

    public void update(int ms) {
        // Carries the remainder: with interval 100, update(250) emits two batches and leaves 50
        // for the next call.
        for (time += ms; time >= interval; time -= interval) {
            for (int i = 0; i < count; i++) {
                // A random 0..65535 times the width, shifted by 16, picks a point across the area:
                // 32768 lands at its middle.
                int px = x + (int) ((long) RandomSource.next() * width >> 16);
                int py = y + (int) ((long) RandomSource.next() * height >> 16);
                double dx = targetX - px;
                double dy = targetY - py;
                // Clamped to 1 so a start on the target point does not divide by zero.
                double length = Math.max(1, Math.hypot(dx, dy));
                // Unit direction times speed, plus wind as a fraction of speed: windX 32768 adds
                // half the speed across.
                int vx = (int) (dx / length * speed + ((long) windX * speed >> 16));
                int vy = (int) (dy / length * speed + ((long) windY * speed >> 16));
                // Distance over speed gives seconds, since both are 16.16, and times 1000 gives
                // ms: 200 px at 64 px/s with no wind gives 3125 ms.
                int life = (int) (length * 1000 / Math.max(1, Math.hypot(vx, vy)));
                // The fifth and sixth arguments are a random 0..65535 and a random 0..15; scale
                // and drag each add a random part of their range.
                kind.emit(px, py, vx, vy, RandomSource.next(), RandomSource.next() >> 12,
                        scale + (int) ((long) RandomSource.next() * scaleRange >> 16), angle, alpha,
                        drag + (RandomSource.next() * dragRange >> 16), life, 0);
            }
        }
    }
}
