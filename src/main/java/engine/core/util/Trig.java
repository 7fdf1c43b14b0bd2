/*
 * Forwards sine and cosine to app.engine.util.Math. Results are 16.16, so sin(90) is 65536.
 */
package engine.core.util;

/**
 * Fixed-point sine and cosine of degrees (16.16), under the name Widget uses.
 */
public final class Trig {

    private Trig() {
    }

    public static int sin(int degrees) {
        return app.engine.util.Math.sin(degrees);
    }

    public static int cos(int degrees) {
        return app.engine.util.Math.cos(degrees);
    }
}
