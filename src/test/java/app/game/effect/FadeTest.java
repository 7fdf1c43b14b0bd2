/*
 * Checks the fade in app.game.effect.Input against the rendered screen. A fade from 1 to 2 over
 * 100 ms is still running after 96 ms and done at 100, and it then draws black over white. The
 * reverse fade draws grey at its midpoint.
 */
package app.game.effect;

import app.engine.graphics.Canvas;
import launch.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FadeTest {

    @Test
    public void aFadeOutCoversTheScreenUntilAFadeInClearsIt() {
        Canvas.setColor(0xFFFFFF);
        Canvas.fillScreen();
        Input.startFade(1, 2, 100);
        Input.update(96);
        assertTrue(Input.isFading());
        assertFalse(Input.isFadeDone());
        Input.update(4);
        assertFalse(Input.isFading());
        assertTrue(Input.isFadeDone());
        Input.draw();
        assertEquals(0, Harness.pixel(10, 10));

        Input.startFade(2, 1, 100);
        Input.update(50);
        Input.draw();
        // Halfway through the fade-in, the pixel must lie within 0x030303 of 0x7F7F7F, compared as
        // a single number.
        assertEquals(0x7F7F7F, Harness.pixel(10, 10), 0x030303);
        Input.update(50);
        Canvas.setColor(0);
        Canvas.fillScreen();
        Input.draw();
        // Once the fade-in has ended, the black drawn before it stays visible, isFadeDone reads
        // false and the type stays 2.
        assertEquals(0, Harness.pixel(10, 10));
        assertFalse(Input.isFadeDone());
        assertEquals(2, Input.getFadeType());
    }
}
