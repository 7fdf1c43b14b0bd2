/*
 * All particle state is static and shared, so every handle of a kind writes the same list and
 * floor. Each step applies drag, then gravity for kinds with a floor, then movement, landing and
 * removal; drawing only reads the list.
 */
package app.game.effect;

import app.engine.graphics.Canvas;

import java.util.ArrayList;

/**
 * Particles, by kind and drawing layer. A Cursor is the handle of one kind: emit adds a particle of it,
 * setGround gives the kind a floor and gravity. Animator steps them all; drawLayer draws one layer as
 * small squares in the kind's colour.
 */
public class Cursor {

    /**
     * Indexed by kind modulo 8 as 0xRRGGBB; drawLayer adds the alpha byte.
     */
    private static final int[] colors = {0xA0E0FF, 0xFFFFFF, 0xC0C0C0, 0x80FF80, 0xFF8040, 0xD0D0D0, 0xF0F8FF, 0xFFE040};
    /** Per particle: kind, x, y, vx, vy, seed, frame, scale, angle, alpha, drag, life, layer (16.16 px, px/s, ms). */
    private static final ArrayList<int[]> particles = new ArrayList<>();
    /**
     * Floor per kind in 16.16 px, where 0 means none, so a floor at exactly 0 cannot be set; kinds
     * must stay below 64.
     */
    private static final int[] grounds = new int[64];

    private final int kind;

    protected Cursor(int kind) {
        this.kind = kind;
    }

    public static Cursor get(int kind) {
        return new Cursor(kind);
    }

    /** Velocities in 16.16 px per second, drag in percent per second (negative slows), life in ms (-1 while on screen). */
    public void emit(int x, int y, int vx, int vy, int seed, int frame, int scale, int angle, int alpha, int drag, int life, int layer) {
        particles.add(new int[] {kind, x, y, vx, vy, seed, frame, scale, angle, alpha, drag, life, layer});
    }

    /** A floor at y (16.16): the kind's particles fall to it and stay. */
    public void setGround(int y) {
        grounds[kind] = y;
    }

    public static void clear() {
        particles.clear();
        java.util.Arrays.fill(grounds, 0);
    }

    static void step(int ms) {
        // Runs backwards so that remove(i) skips no particle.
        for (int i = particles.size() - 1; i >= 0; i--) {
            int[] p = particles.get(i);
            int ground = grounds[p[0]];
            // Drag is v * percent * ms / 100000: a speed of 100 px/s (6553600) at -50 over 20 ms
            // loses 65536, that is 1 px/s.
            p[3] += (int) ((long) p[3] * p[10] * ms / 100000);
            // A kind with a floor also gains 2048 px/s of downward speed each second, which is
            // 134217 in 16.16 per ms.
            p[4] += (int) ((long) p[4] * p[10] * ms / 100000) + (ground != 0 ? 2048 * 65536 / 1000 * ms : 0);
            p[1] += (int) ((long) p[3] * ms / 1000);
            p[2] += (int) ((long) p[4] * ms / 1000);
            if (ground != 0 && p[2] > ground) {
                p[2] = ground;
                p[3] = p[4] = 0;
            }
            // Life counts down only while it is non-negative, so -1 never expires. A life of 0
            // goes at the first step with ms above 0. Any particle beyond 4000 px from the origin
            // is dropped.
            if (p[11] >= 0 && (p[11] -= ms) < 0 || Math.abs(p[1] >> 16) > 4000 || Math.abs(p[2] >> 16) > 4000) {
                particles.remove(i);
            }
        }
    }

    /** Draws a layer on the screen (the renderer stand-in has one target, so the canvas names no other). */
    public static void drawLayer(Object canvas, int layer) {
        for (int[] p : particles) {
            if (p[12] == layer) {
                // A scale of 65536 (1.0) gives an 8 px square, and no square is drawn below 2 px.
                int size = Math.max(2, 8 * p[7] >> 16);
                // Alpha is p[9] >> 8 clamped to 1..255, so 0x8000 gives 128.
                Canvas.setColor(Math.max(1, Math.min(255, p[9] >> 8)) << 24 | colors[p[0] % colors.length]);
                Canvas.fillRect((p[1] >> 16) - size / 2, (p[2] >> 16) - size / 2, size, size);
            }
        }
    }

    public static void draw(Object canvas, int layer) {
        drawLayer(canvas, layer);
    }
}
