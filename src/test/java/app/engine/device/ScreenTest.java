/*
 * Checks Screen's touch regions through the real Input path. The touch helper builds one
 * MotionEvent that includes the offsets, which onTouch subtracts again, and polls it at once.
 */
package app.engine.device;

import android.view.MotionEvent;

import game.world.Input;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    private static void touch(int action, int x) {
        Input.onTouch(MotionEvent.obtain(0, 0, action, x + Input.offsetX, 300 + Input.offsetY, 0));
        Input.poll();
    }

    @Test
    public void aTouchInALayoutRegionPressesItsKeyUntilLifted() {
        Input.offsetX = 100;
        Screen.configure(-1, null);
        // x 1000 maps to 1000 * 65536 / 1280 = 51200 game units and x 600 maps to 30720. Only the
        // second touch presses key 1.
        Screen.configure(0, new int[] {1, 0, 0, 32768, 65535, 1, 0});
        touch(MotionEvent.ACTION_DOWN, 1000);
        assertFalse(Keys.wasPressed(1));
        touch(MotionEvent.ACTION_UP, 1000);
        touch(MotionEvent.ACTION_DOWN, 600);
        assertTrue(Keys.wasPressed(1));
        Keys.endFrame();
        assertEquals(2, Keys.down());
        touch(MotionEvent.ACTION_UP, 600);
        assertEquals(0, Keys.down());

        // Screen.touch returns false here and true after configure(1, ...). That return value
        // decides whether Input.poll passes a touch on to Game.
        assertFalse(Screen.touch(1, 0, 0, 0));
        Screen.configure(1, new int[] {2, 0, 0, 65535, 65535, 1, 0});
        assertTrue(Screen.touch(1, 0, 0, 0));
    }
}
