/*
 * Exercises the Display widget layer and Dialog the way screens use them. setUp loads three image
 * sets and builds a fresh layer in mode 2. The drawn helper measures visual changes as counts of
 * non-black pixels in a band of rows.
 */
package app.game.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.engine.device.Keys;
import app.engine.graphics.Canvas;
import app.engine.graphics.Graphics;
import app.game.effect.KeyState;
import app.ui.game.Dialog;
import java.time.Duration;
import launch.Harness;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ui.widget.Widget;

/** The widget layer and the dialog, used as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class DisplayTest {

    private Display layer;

    @Before
    public void setUp() {
        Graphics.loadImages(501, 3);
        Graphics.loadImages(521, 3);
        Graphics.loadImages(361, 1);
        layer = new Display(4, 100, 50, 600, 300, 0, 0, 0);
        layer.setMode(2);
    }

    /**
     * Adds the widget at the given layer position, with 0 as the last argument, and returns it so
     * a test can keep a reference.
     */
    private Widget add(Widget widget, int x, int y) {
        layer.add(widget, x, y, 0);
        return widget;
    }

    /** Counts the drawn pixels in rows top..bottom of the screen after updating the layer for ms. */
    private int drawn(int ms, int top, int bottom) {
        // Updates run in 4 ms steps. Any remainder of ms below a whole step still counts as one
        // more step.
        for (int t = 0; t < ms; t += 4) {
            layer.update(4);
        }
        // The screen is cleared to black first, so every non-zero pixel counted comes from the
        // layer.
        Canvas.setColor(0);
        Canvas.fillScreen();
        layer.draw();
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < 800; x++) {
                count += Harness.pixel(x, y) != 0 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void tapFiresEnabledButtonOnceAndPressEnlargesAndReleaseOutsideCancels() {
        Widget button = add(new Widget(7, 6, 521, 1), 300, 150);
        int normal = drawn(0, 0, 480);
        assertTrue(layer.pointerPressed(400, 200));
        // While pressed, the button must cover more than one and a half times the pixels it covers
        // at rest.
        assertTrue(drawn(0, 0, 480) > normal * 3 / 2);
        assertTrue(layer.pointerReleased(400, 200));
        assertSame(button, layer.getClicked());
        // getClicked hands out the clicked widget only once, so a second call finds none.
        assertNull(layer.getClicked());

        assertTrue(layer.pointerPressed(400, 200));
        layer.pointerDragged(700, 450);
        // Dragging off the widget before the release cancels the click: the release returns false
        // and nothing is reported as clicked.
        assertFalse(layer.pointerReleased(700, 450));
        assertNull(layer.getClicked());
    }

    @Test
    public void activationWaitsForTheKeptPressSoundToEnd() {
        Widget frames = add(new Widget(12, 12, -1, 1), 300, 150);
        frames.setFrames0(new int[] {361});
        frames.setSounds(50, 51);
        layer.pointerPressed(400, 200);
        // The first release does not activate the widget, because activation waits for the kept
        // press sound.
        assertFalse(layer.pointerReleased(400, 200));
        layer.pointerPressed(400, 200);
        // idleFor runs the main-looper tasks due within the next 250 ms. Only after that does a
        // release activate the widget.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(layer.pointerReleased(400, 200));
        assertSame(frames, layer.getClicked());
    }

    @Test
    public void toggleFlipsAndDisabledWidgetIgnoresTouch() {
        Widget toggle = add(new Widget(2, 2, 3, 1), 300, 100);
        add(new Widget(3, 1, 4, 0), 300, 200);
        // Two taps flip the toggle on and then off again. getClicked still returns the toggle
        // afterwards.
        for (int tap = 1; tap <= 2; tap++) {
            layer.pointerPressed(400, 150);
            layer.pointerReleased(400, 150);
            assertEquals(tap == 1, toggle.isFlipped());
        }
        assertSame(toggle, layer.getClicked());
        // The second widget, the disabled one named in the test, takes neither the press nor the
        // release.
        assertFalse(layer.pointerPressed(400, 250));
        assertFalse(layer.pointerReleased(400, 250));
        assertNull(layer.getClicked());
    }

    @Test
    public void scrollerStaysInItsRangeUnderDragAndKeys() {
        Widget text = new Widget(-1, 3, -1, 1);
        // The text has 31 lines, "top", 29 empty lines and "end", which is far taller than the
        // window.
        text.setupScroller("top" + "\n".repeat(30) + "end", 1, 500, 200, 0, 2);
        layer.add(text, 300, 0, 0x10);
        // The text window spans screen rows 50..250; each band is one line high.
        assertTrue(drawn(0, 50, 83) > 0);
        layer.pointerPressed(400, 200);
        layer.pointerDragged(400, -5000);
        layer.pointerReleased(400, -5000);
        // The huge upward drag scrolls to the very end and no further. After 400 ms the first band
        // is empty and the last band shows text.
        assertEquals(0, drawn(400, 50, 83));
        assertTrue(drawn(0, 217, 250) > 0);
        // Holding key 2 through 2000 ms of updates scrolls back to the top. There the first band
        // shows text and the last band is empty.
        Keys.press(2);
        KeyState.update();
        drawn(2000, 0, 0);
        Keys.release(2);
        Keys.endFrame();
        KeyState.update();
        assertTrue(drawn(400, 50, 83) > 0);
        assertEquals(0, drawn(0, 217, 250));
    }

    private static Dialog open(Dialog dialog) {
        dialog.show();
        // 120 updates of 4 ms give the dialog 480 ms to open.
        for (int i = 0; i < 120; i++) {
            dialog.update(4);
        }
        return dialog;
    }

    private static int tapAndClose(Dialog dialog, int x, int y) {
        assertTrue(dialog.pointerPressed(x, y));
        dialog.pointerReleased(x, y);
        // The dialog gets at most 480 ms to close, and the assertion below then requires that it
        // has closed.
        for (int i = 0; i < 120 && dialog.isOpen(); i++) {
            dialog.update(4);
        }
        assertFalse(dialog.isOpen());
        return dialog.getResult();
    }

    @Test
    public void confirmAnswersByTheButtonPressedAndMessageCloses() {
        // The 480x270 dialogs sit at 160,105: yes at the bottom right, no at the bottom left.
        Dialog confirm = open(Dialog.confirm(1, 5));
        // A tap outside the dialog is still taken. It leaves the dialog open, with its state
        // reading 2.
        assertTrue(confirm.pointerPressed(10, 10));
        confirm.pointerReleased(10, 10);
        confirm.update(4);
        assertEquals(2, confirm.getState());
        // Yes answers 1 and no answers 2. The same dialog is reopened before the second answer is
        // given.
        assertEquals(1, tapAndClose(confirm, 600, 340));
        assertEquals(2, tapAndClose(open(confirm), 200, 340));
        // A message dialog closes with 1 after a tap at its bottom centre.
        assertEquals(1, tapAndClose(open(Dialog.message(3, "Title", "Text")), 400, 340));
    }
}
