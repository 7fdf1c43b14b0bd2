/*
 * Holds one int bit mask, refreshed by update, in which bit n stands for key n.
 */
package app.game.effect;

import app.engine.device.Keys;

/**
 * The keys as polled once per frame: update() takes the held and just pressed keys, isPressed reads them.
 */
public final class KeyState {

    private static int keys;

    public static void update() {
        keys = Keys.down();
    }

    public static boolean isPressed(int key) {
        // key must be 0 to 31, because Java uses only the low five bits of the shift.
        return (keys & 1 << key) != 0;
    }
}
