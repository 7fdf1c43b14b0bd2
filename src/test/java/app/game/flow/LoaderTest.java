/*
 * Runs the whole intro in a Harness. It samples the centre pixel on each 16 ms frame to see which
 * intro image is showing, and scans row 465 for the prompt's colour.
 */
package app.game.flow;

import game.logic.Game;
import launch.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    /** The colours of the intro's images 623..630 at the screen's centre, in the order they play. */
    private static final List<Integer> SHOWN = Arrays.asList(0xDC2828, 0x285ADC, 0x28B446, 0xE68C1E, 0x963CC8, 0x1EAAB4, 0xC8C83C, 0x3CC878);

    private static List<Integer> watch(Harness h, int ms) {
        List<Integer> seen = new ArrayList<>();
        for (int t = 0; t < ms; t += 16) {
            h.frame(16);
            int c = Harness.pixel(400, 240);
            // Black frames and repeats are skipped, so the list records each change of colour
            // once.
            if (c != 0 && (seen.isEmpty() || seen.get(seen.size() - 1) != c)) {
                seen.add(c);
            }
        }
        return seen;
    }

    private static boolean promptShown(Harness h) {
        // Up to 1200 ms of frames, checking x 300..499 on row 465 in each frame.
        for (int t = 0; t < 1200; t += 16) {
            h.frame(16);
            for (int x = 300; x < 500; x++) {
                if (Harness.pixel(x, 465) == 0xFFE040) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void introPlaysItsAnimationsThenATapOnThePromptAsksForTheMenu() {
        Harness h = new Harness();
        assertEquals(SHOWN, watch(h, 10000));
        assertTrue(promptShown(h));
        // The tap moves the state to 1 at once, and 150 ms later the state is 2.
        h.tap(640, 376);
        assertEquals(1, Game.state);
        h.run(150);
        assertEquals(2, Game.state);
    }

    @Test
    public void aTapBeforeTheLastAnimationFadesOutAndJumpsToIt() {
        Harness h = new Harness();
        h.run(300);
        h.tap(640, 376);
        List<Integer> seen = watch(h, 400);
        assertEquals(SHOWN.get(7), seen.get(seen.size() - 1));
        // The last image must be the final colour seen, and none of the second to seventh colours
        // may appear after the tap.
        assertFalse(seen.stream().anyMatch(SHOWN.subList(1, 7)::contains));
    }

    @Test
    public void aStallCountsAtMost500msAndShortFramesAddUpTo4msSteps() {
        Harness h = new Harness();
        h.run(32);
        // One frame of 5000 ms must still leave the first image up, since per the test's name a
        // stall counts at most 500 ms. Six hundred 2 ms frames, 1200 ms in all, must then reach
        // the second image.
        h.frame(5000);
        assertEquals((int) SHOWN.get(0), Harness.pixel(400, 240));
        for (int i = 0; i < 600; i++) {
            h.frame(2);
        }
        assertEquals((int) SHOWN.get(1), Harness.pixel(400, 240));
    }
}
