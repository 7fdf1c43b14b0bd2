/*
 * Turns Android key events into Keys.press and Keys.release calls through map, which returns 0 for
 * keys the game ignores. Both handlers return whether the key was mapped, so the caller can tell
 * whether the event was used.
 */
package game.world;

import android.view.KeyEvent;

import app.engine.device.Keys;
import game.logic.Game;

/**
 * Keys from Android, mapped to the game's: centre and enter 1 (select, skip), up 2 and down 3 (scroll),
 * back 5, menu 8 and delete 9 (the two on-screen buttons).
 */
public final class WorldView {

    public static boolean keyDown(KeyEvent event) {
        int key = map(event.getKeyCode());
        // Auto-repeats are dropped, so a held key presses only once. Every mapped release is still
        // passed on.
        if (key != 0 && event.getRepeatCount() == 0) {
            Keys.press(key);
        }
        return key != 0;
    }

    public static boolean keyUp(KeyEvent event) {
        int key = map(event.getKeyCode());
        if (key != 0) {
            Keys.release(key);
        }
        return key != 0;
    }

    private static int map(int code) {
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return 1;
            case KeyEvent.KEYCODE_DPAD_UP:
                return 2;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 3;
            case KeyEvent.KEYCODE_BACK:
                // The intro takes no back key, so there back leaves the app as Android does.
                return Game.state == 1 ? 0 : 5;
            case KeyEvent.KEYCODE_MENU:
                return 8;
            case KeyEvent.KEYCODE_DEL:
                return 9;
            default:
                // Any other key maps to 0, which both handlers treat as not handled.
                return 0;
        }
    }
}
