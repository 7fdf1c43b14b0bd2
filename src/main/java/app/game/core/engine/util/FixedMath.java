/*
 * Stateless: the degree argument and the fixed-point result pass through with no range reduction
 * here.
 */
package app.game.core.engine.util;

/** The 480x320 rendition's fixed-point sine: hands each call to app.engine.util.Math. */
public final class FixedMath {
    public static int sin(int degrees) { return app.engine.util.Math.sin(degrees); }
}
