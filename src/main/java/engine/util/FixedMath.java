/*
 * sin takes an angle in degrees and returns app.engine.util.Math's fixed-point value unchanged.
 */
package engine.util;

/** The 1280x752 rendition's fixed-point sine: hands each call to app.engine.util.Math. */
public final class FixedMath {
    public static int sin(int degrees) { return app.engine.util.Math.sin(degrees); }
}
