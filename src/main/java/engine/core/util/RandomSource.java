/*
 * Wraps the runtime random source, whose values are taken as 0..65535. nextByte keeps the top
 * eight bits by shifting right 8.
 */
package engine.core.util;

/**
 * The random source under the names Widget uses.
 */
public final class RandomSource {

    private RandomSource() {
    }

    /** 0..65535. */
    public static int nextFraction() {
        return app.client.runtime.engine.util.RandomSource.next();
    }

    /** 0..255. */
    public static int nextByte() {
        return app.client.runtime.engine.util.RandomSource.next() >> 8;
    }
}
