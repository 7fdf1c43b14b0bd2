/*
 * Mirrors the engine's fixed-point sine about 45 degrees: sin(0) here gives the engine's sin(90),
 * 65536, and sin(90) gives the engine's sin(0), 0.
 */
package app.client.core.engine.util;

/**
 * The results screen's sine table (app.engine.util.Math), read from its other end: sin(d) is the sine
 * of 90 - d degrees, 0..65536. The screen's slides count on it: its labels stand in place at full
 * alpha, and its content slides out to the right and back in.
 */
public final class Math {

    private Math() {
    }

    public static int sin(int degrees) {
        return app.engine.util.Math.sin(90 - degrees);
    }
}
