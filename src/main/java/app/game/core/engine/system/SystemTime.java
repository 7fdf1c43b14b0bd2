/*
 * Stateless: now returns the engine clock's long value unchanged.
 */
package app.game.core.engine.system;

/** The 854x480 rendition's clock: hands each call to app.engine.system.Clock. */
public final class SystemTime {
    public static long now() { return app.engine.system.Clock.now(); }
}
