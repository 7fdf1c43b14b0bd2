/*
 * Checks the Game loop through the Harness: state changes wait for the next update, and both state
 * -1 and BACK in the intro finish the activity. Pausing freezes Clock, and resuming with a new
 * surface reloads textures once.
 */
package game.logic;

import app.engine.graphics.Graphics;
import app.engine.system.AppState;
import app.engine.system.Clock;
import game.graphics.Textures;
import launch.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Test
    public void aStateChangeIsMadeAtTheNextUpdateAndMinusOneFinishes() {
        Harness h = new Harness();
        h.run(300);
        AppState.change(2, 0);
        // The change is only queued: the state stays 1 and image 623 still reads 280 wide until a
        // frame runs.
        assertEquals(1, Game.state);
        assertEquals(280, Graphics.getImageWidth(623));
        h.frame(16);
        assertEquals(2, Game.state);
        assertEquals(0, Graphics.getImageWidth(623));
        assertFalse(h.activity.isFinishing());
        // -1 as the next state finishes the activity on the following frame.
        AppState.change(-1, 0);
        h.frame(16);
        assertTrue(h.activity.isFinishing());
    }

    @Test
    public void backInTheIntroFinishes() {
        Harness h = new Harness();
        h.run(300);
        h.key("BACK");
        assertTrue(h.activity.isFinishing());
    }

    @Test
    public void pausingStopsTheClockAndAResumedRecreatedSurfaceGoesOn() {
        Harness h = new Harness();
        h.run(300);
        long now = Clock.now();
        h.controller.pause();
        // 3000 ms of harness time while paused leave Clock.now unchanged.
        h.run(3000);
        assertEquals(now, Clock.now());
        int reloads = Textures.reloads;
        h.controller.resume();
        // A new surface after resume causes exactly one texture reload.
        h.surface();
        h.run(160);
        assertEquals(reloads + 1, Textures.reloads);
        // The clock moves at least 160 ms and less than 200 ms, so the paused time was not
        // counted.
        assertTrue(Clock.now() - now >= 160 && Clock.now() - now < 200);
        assertEquals(0xDC2828, Harness.pixel(400, 240));
    }
}
