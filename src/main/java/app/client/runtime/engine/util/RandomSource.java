/*
 * Shares one java.util.Random; each value is a 16.16 fraction below one.
 */
package app.client.runtime.engine.util;

import java.util.Random;

/**
 * Random numbers, 0..65535.
 */
public final class RandomSource {

    private static final Random random = new Random();

    public static int next() {
        return random.nextInt(65536);
    }
}
