package app.game.effect;

import app.engine.system.Clock;

import java.util.HashMap;

/**
 * Stand-in for the sound device's effects and wake locks: it keeps the enabled sound banks, the
 * handles of effects played (state 4 while one plays, 200 ms, then 0) and the wake locks taken per tag,
 * and makes no sound.
 */
public final class Vibration {

    private static int banks;
    private static int lastHandle;
    private static final HashMap<Integer, Long> effects = new HashMap<>();
    private static final HashMap<Integer, Integer> locks = new HashMap<>();

    public static void enable(int bank) {
        banks |= 1 << bank;
    }

    public static void disable(int bank) {
        banks &= ~(1 << bank);
    }

    public static void pulse(int id) {
        play(id);
    }

    /** Plays an effect; returns its handle. */
    public static int play(int id) {
        effects.put(++lastHandle, Clock.now() + 200);
        return lastHandle;
    }

    /** 4 while the effect of the handle plays, else 0. */
    public static int getState(int handle) {
        Long end = effects.get(handle);
        return end != null && Clock.now() < end ? 4 : 0;
    }

    /** Takes a wake lock under a tag; returns its handle. */
    public static int acquire(int tag) {
        locks.put(++lastHandle, tag);
        return lastHandle;
    }

    public static void release(int handle) {
        locks.remove(handle);
    }

    public static void releaseTag(int tag) {
        locks.values().removeIf(t -> t == tag);
    }
}
