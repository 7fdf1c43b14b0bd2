package app.game;

import android.os.Looper;

import app.engine.device.Keys;
import app.game.board.Board;
import app.game.progress.Progress;
import dk.progressivemedia.android.PMActivity;
import game.logic.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other renditions, each through its own names: the intro up to the menu request, and the level
 * controller through a cleared level 0 to its results dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class RenditionsTest {

    interface Pointer {
        void at(int x, int y, int id);
    }

    @Before
    public void setUp() {
        Robolectric.buildActivity(PMActivity.class).setup();
        // Progress is reset, as the menu may, once the renditions' names for it are in use.
        app.game.core.logic.progress.Progress.levelCount();
        game.data.LevelData.getLevelCount();
        app.game.core.play.data.LevelData.getCount();
        Progress.reset();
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
    private static void intro(Runnable start, Runnable update, Runnable stop) {
        start.run();
        run(update, 300, 0);
        run(update, 1000, 1);
        assertEquals(0, Game.nextState);
        run(update, 300, 1);
        assertEquals(2, Game.nextState);
        stop.run();
    }

    /**
     * Taps the cells of level 0 that are off (data/levels.txt: 3 columns, 2 rows, 111010), in 16.16
     * screen fractions that the controller maps onto its own screen size, then lets the results come.
     */
    private static void clearLevel(Runnable update, Pointer press, Pointer release) {
        run(update, 300, 0);
        for (int column = 0; column < 3; column += 2) {
            int x = (800 - 3 * Board.CELL) / 2 + column * Board.CELL + Board.CELL / 2;
            int y = (480 - 2 * Board.CELL) / 2 + Board.CELL + Board.CELL / 2;
            press.at((x << 16) / 800, (y << 16) / 480, 0);
            run(update, 32, 0);
            release.at((x << 16) / 800, (y << 16) / 480, 0);
            run(update, 200, 0);
        }
        run(update, 2000, 0);
    }

    private static Object field(Class<?> owner, String name) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void control480x320() throws ReflectiveOperationException {
        intro(app.game.control.IntroScreen::start, app.game.control.IntroScreen::update, app.game.control.IntroScreen::stop);
        app.game.control.GameController.startLevel(0);
        clearLevel(app.game.control.GameController::update, app.game.control.GameController::onPress, app.game.control.GameController::onRelease);
        assertTrue(app.game.core.logic.progress.Progress.isCompleted(0));
        assertTrue(app.game.core.logic.progress.Progress.isRewardUnlocked(0));
        app.game.core.logic.ui.Dialog results = (app.game.core.logic.ui.Dialog) field(app.game.control.GameController.class, "dialog");
        assertEquals(2, results.getType());
        assertEquals(2, results.getState());
        assertTrue(results.isActive());
    }

    @Test
    public void scene1280x752() throws ReflectiveOperationException {
        intro(game.scene.SplashScreen::init, game.scene.SplashScreen::update, game.scene.SplashScreen::dispose);
        game.scene.GameController.startLevel(0);
        clearLevel(game.scene.GameController::update, game.scene.GameController::pointerPressed, game.scene.GameController::pointerReleased);
        assertTrue(game.data.LevelData.isCleared(0));
        assertTrue(game.data.LevelData.isEarned(0));
        game.overlay.Transition results = (game.overlay.Transition) field(game.scene.GameController.class, "activeTransition");
        assertEquals(2, results.getType());
        assertEquals(2, results.getState());
        assertTrue(results.isActive());
    }

    @Test
    public void play854x480() throws ReflectiveOperationException {
        intro(app.game.core.play.screen.IntroScreen::start, app.game.core.play.screen.IntroScreen::update, app.game.core.play.screen.IntroScreen::stop);
        app.game.core.play.screen.GameSession.startLevel(0);
        clearLevel(app.game.core.play.screen.GameSession::update, app.game.core.play.screen.GameSession::pointerPressed, app.game.core.play.screen.GameSession::pointerReleased);
        assertTrue(app.game.core.play.data.LevelData.isCleared(0));
        assertTrue(app.game.core.play.data.LevelData.isLocked(0));
        app.game.core.play.overlay.Transition results = (app.game.core.play.overlay.Transition) field(app.game.core.play.screen.GameSession.class, "transition");
        assertEquals(2, results.getKind());
        assertEquals(2, results.getPhase());
        assertTrue(results.isRunning());
    }
}
