/*
 * Keeps two bitmasks indexed by key number: press sets both, release clears only held, and
 * endFrame clears only the pressed latch.
 */
package app.engine.device;

/**
 * The game's keys (1 select/skip, 2 and 3 scroll, 5 back, 8 and 9 the two on-screen buttons): held keys,
 * and a latch of the keys pressed since the last frame, cleared by Game at the end of each frame.
 */
public final class Keys {

    private static int pressed;
    private static int held;

    public static synchronized void press(int key) {
        pressed |= 1 << key;
        held |= 1 << key;
    }

    public static synchronized void release(int key) {
        held &= ~(1 << key);
    }

    public static boolean wasPressed(int key) {
        return (pressed & 1 << key) != 0;
    }

    /** Bits of the keys held now or pressed during this frame. */
    public static int down() {
        // A tap pressed and released within one frame still shows here until endFrame.
        return held | pressed;
    }

    public static synchronized void endFrame() {
        pressed = 0;
    }
}
