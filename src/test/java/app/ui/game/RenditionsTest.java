/*
 * Runs the same short path through each alternate rendition, chosen by the rendition system
 * property before the Harness starts. play taps through the intro to state 2, starts level 0 and
 * checks that the pause button is drawn. It then pauses and resumes, clears the board and taps
 * Next level on the results. Each test supplies the way its rendition's controller classes reach
 * the results dialog and the level index.
 */
package app.ui.game;

import android.graphics.BitmapFactory;

import app.engine.system.AppState;
import game.logic.Game;
import launch.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.IntSupplier;
import java.util.function.Supplier;

import static app.ui.game.Play.clear;
import static app.ui.game.Play.get;
import static app.ui.game.Play.tap;
import static app.ui.game.Play.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Each other rendition, started through PMActivity and Game with the setting rendition: its intro, the
 * menu, its level 0 paused and resumed by a tap on Resume, cleared, and its results' Next level tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class RenditionsTest {

    @After
    public void unset() {
        System.clearProperty("rendition");
    }

    /** Whether the level's pause button (image 553) shows anywhere on the screen. */
    private static boolean pauseShown() {
        // Takes the RGB of the image's pixel (2, 2), with alpha masked off, and scans every fourth
        // point of 800x480 for that value.
        int blue = BitmapFactory.decodeStream(RenditionsTest.class.getResourceAsStream("/images/553.png")).getPixel(2, 2) & 0xFFFFFF;
        for (int x = 0; x < 800; x += 4) {
            for (int y = 0; y < 480; y += 4) {
                if (Harness.pixel(x, y) == blue) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void play(String rendition, Supplier<Dialog> results, IntSupplier level) {
        System.setProperty("rendition", rendition);
        Harness h = new Harness();
        h.run(300);
        // Two taps on the surface point (640, 376) pass the intro, and until(2) waits for state 2.
        h.tap(640, 376);
        h.run(300);
        h.tap(640, 376);
        h.until(2);
        AppState.change(4, 0);
        h.run(1000);
        assertEquals(4, Game.state);
        assertTrue(pauseShown());
        h.key("MENU");
        h.run(700);
        // MENU shows scene 5 and id 6 resumes.
        assertEquals(5, top());
        tap(h, 6);
        assertFalse(Scene.isActive());
        clear(h);
        h.run(4000);
        int[] at = new int[2];
        // Looks for widget 1 only in the results dialog's display, then taps it scaled to the
        // surface.
        assertNotNull(Play.find(results.get().display, 1, at));
        h.tap(at[0] * 1280 / 800, at[1] * 752 / 480);
        h.run(1000);
        assertEquals(4, Game.state);
        assertEquals(1, level.getAsInt());
    }

    @Test
    public void control480x320() {
        play("480x320", () -> ((app.game.core.logic.ui.Dialog) get(app.game.control.GameController.class, null, "dialog")).transition,
                app.game.control.GameController::getLevel);
    }

    @Test
    public void scene1280x752() {
        play("1280x752", () -> ((game.overlay.Transition) get(game.scene.GameController.class, null, "activeTransition")).transition,
                game.scene.GameController::getLevelIndex);
    }

    @Test
    public void play854x480() {
        play("854x480", () -> ((app.game.core.play.overlay.Transition) get(app.game.core.play.screen.GameSession.class, null, "transition")).transition,
                app.game.core.play.screen.GameSession::getLevelIndex);
    }
}
