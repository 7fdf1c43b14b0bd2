/*
 * Maps touches to key presses through up to four layer layouts and decides whether each touch is
 * also passed on as a pointer event. touchKeys remembers which key each pointer pressed, so its
 * release lifts that key wherever the finger then is.
 */
package app.engine.device;

/**
 * The touch layout, one per layer: {flags, x, y, w, h, key, 0}, the region in 0..65535 screen units.
 * Flag 1: a touch inside the region presses its key until it is lifted. Flag 2: touches also reach the
 * running screen as pointer events. The last word is 0 in every layout and is not read.
 */
public final class Screen {

    private static final int[][] layouts = new int[4][];
    private static final int[] touchKeys = new int[10];

    public static void configure(int layer, int[] layout) {
        if (layer < 0) {
            // A negative layer clears all four layouts.
            java.util.Arrays.fill(layouts, null);
        } else {
            layouts[layer] = layout;
        }
    }

    /**
     * Applies a touch (action 0 press, 1 drag, 2 release) of pointer id at x, y (0..65536). Returns
     * whether the running screen takes it as a pointer event: with no layout set, or a layout of flag 2.
     */
    public static boolean touch(int action, int x, int y, int id) {
        boolean set = false;
        boolean pass = false;
        for (int[] l : layouts) {
            if (l == null) {
                continue;
            }
            set = true;
            pass |= (l[0] & 2) != 0;
            // Only a press hits regions; bounds are inclusive, and pointer ids 10 and up never
            // press keys.
            if (action == 0 && (l[0] & 1) != 0 && id < touchKeys.length
                    && x >= l[1] && y >= l[2] && x <= l[1] + l[3] && y <= l[2] + l[4]) {
                // Where regions of several layers overlap, all their keys are pressed, but only
                // the last is remembered for release.
                touchKeys[id] = l[5];
                Keys.press(l[5]);
            }
        }
        if (action == 2 && id < touchKeys.length && touchKeys[id] != 0) {
            Keys.release(touchKeys[id]);
            touchKeys[id] = 0;
        }
        return pass || !set;
    }
}
