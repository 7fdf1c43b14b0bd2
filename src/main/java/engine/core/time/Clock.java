/*
 * Both methods return app.engine.system.Clock.now, so ticks and elapsed give the same value;
 * neither is a difference between calls.
 */
package engine.core.time;

/**
 * The game clock, in ms, under the names Widget uses.
 */
public final class Clock {

    private Clock() {
    }

    public static long ticks() {
        return app.engine.system.Clock.now();
    }

    public static long elapsed() {
        return app.engine.system.Clock.now();
    }
}
