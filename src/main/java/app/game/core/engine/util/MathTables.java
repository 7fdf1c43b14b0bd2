/*
 * Stateless: sine sends degrees to the engine's sin, and its result returns unchanged.
 */
package app.game.core.engine.util;

/** The 854x480 rendition's fixed-point sine: hands each call to app.engine.util.Math. */
public final class MathTables {
    public static int sine(int degrees) { return app.engine.util.Math.sin(degrees); }
}
