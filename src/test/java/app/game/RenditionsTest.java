package app.game;

import android.os.Looper;

import app.engine.device.Keys;
import app.engine.util.StringTable;
import game.logic.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The other renditions, each through its own names: the intro up to the menu request. */
@RunWith(RobolectricTestRunner.class)
public class RenditionsTest {

    @Before
    public void setUp() {
        StringTable.load();
        Game.nextState = 0;
    }

    /** Runs frames of 16 ms for ms; a key given is pressed in the first one. */
    private static void run(Runnable frame, int ms, int key) {
        for (int t = 0; t < ms; t += 16) {
            if (t == 0 && key > 0) {
                Keys.press(key);
                Keys.release(key);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            frame.run();
            Keys.endFrame();
        }
    }

    /** Key 1 skips to the last animation, then leaves the intro: the menu (state 2) is asked for. */
    private static void intro(Runnable start, Runnable update) {
        start.run();
        run(update, 300, 0);
        run(update, 1000, 1);
        assertEquals(0, Game.nextState);
        run(update, 300, 1);
        assertEquals(2, Game.nextState);
    }

    @Test
    public void control480x320() {
        intro(app.game.control.IntroScreen::start, app.game.control.IntroScreen::update);
        app.game.control.IntroScreen.stop();
    }

    @Test
    public void scene1280x752() {
        intro(game.scene.SplashScreen::init, game.scene.SplashScreen::update);
        game.scene.SplashScreen.dispose();
    }

    @Test
    public void play854x480() {
        intro(app.game.core.play.screen.IntroScreen::start, app.game.core.play.screen.IntroScreen::update);
        app.game.core.play.screen.IntroScreen.stop();
    }
}
