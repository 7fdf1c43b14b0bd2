/*
 * Each queued record is an int array {action, x, y, pointerId}. The action is 0 for a down, 1 for
 * a move and 2 for any other event, including up and cancel. The queue is shared between the event
 * thread's onTouch and the frame's poll, and its own monitor guards it.
 */
package game.world;

import android.view.MotionEvent;

import app.engine.device.Screen;
import game.logic.Game;

import java.util.ArrayDeque;

/**
 * Touches from Android: onTouch queues them in 0..65536 units of the 1280x752 game area, which lies at
 * offsetX, offsetY on the surface; poll() hands them on once per frame, to the touch layout's keys and
 * then to the running state.
 */
public final class Input {

    public static int offsetX;
    public static int offsetY;
    private static final ArrayDeque<int[]> queue = new ArrayDeque<>();

    public static void init() {
        synchronized (queue) {
            // Clearing drops any touches that were still queued from before.
            queue.clear();
        }
    }

    public static void onTouch(MotionEvent event) {
        int mask = event.getActionMasked();
        int action = mask == MotionEvent.ACTION_DOWN || mask == MotionEvent.ACTION_POINTER_DOWN ? 0
                : mask == MotionEvent.ACTION_MOVE ? 1 : 2;
        synchronized (queue) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                // Only the pointer that went down or up takes part; a move moves all of them.
                if (action == 1 || i == event.getActionIndex()) {
                    // Example: a touch at x 740 with offsetX 100 gives 640 * 65536 / 1280 = 32768,
                    // the middle of the area. The cast truncates toward zero.
                    queue.add(new int[] {action, (int) ((event.getX(i) - offsetX) * 65536 / 1280),
                            (int) ((event.getY(i) - offsetY) * 65536 / 752), event.getPointerId(i)});
                }
            }
        }
    }

    public static void poll() {
        while (true) {
            int[] t;
            synchronized (queue) {
                // The lock is held only while taking one record, so Screen.touch and
                // Game.onPointer run without it. Game.onPointer receives a record only when
                // Screen.touch returns true.
                t = queue.poll();
            }
            if (t == null) {
                return;
            }
            if (Screen.touch(t[0], t[1], t[2], t[3])) {
                Game.onPointer(t[0], t[1], t[2], t[3]);
            }
        }
    }
}
