/*
 * init sets the machine up; update then runs one frame per call and reports whether a frame went
 * out, and onPointer routes touches. Each frame passes through one switch: the intro and level run
 * the chosen rendition's callbacks, while the menu states run the shared Scene stack here, stepped
 * on a fixed 4 ms clock. Key releases are found by comparing the device's held-key mask with
 * keysDown, kept across frames. Touches arrive in a 0..65536 range that each target scales itself.
 * Entering a state also sets the drawing area: the rendition's size for intro and level, 800x480
 * for the menu.
 */
package game.logic;

import app.engine.device.Keys;
import app.engine.system.AppState;
import app.engine.system.Clock;
import app.engine.system.Flush;
import app.game.flow.GameController;
import app.game.flow.Loader;
import app.game.progress.Settings2;
import app.ui.game.Scene;

import java.util.function.IntConsumer;

/**
 * The app's state machine: 1 intro, 2 menu, 3 menu after a level (arg: the hint), 4 level, -1 quit.
 * A change asked for through AppState.change is made at the start of the next update: the old state is
 * left, then the new one entered. The intro and the level are those of one rendition, chosen at init
 * from the setting rendition (480x320, 1280x752 or 854x480; else 800x480); the menu is shared.
 */
public final class Game {

    /**
     * A touch handler of a rendition's level: x and y exactly as onPointer received them, in
     * 0..65536, and the pointer id, none of them scaled here.
     */
    private interface Pointer {
        void on(int x, int y, int id);
    }

    /** One rendition: the size it draws in, its intro and its level controller. */
    private static final class Rendition {
        final String name;
        final int width;
        final int height;
        final Runnable introStart, introUpdate, introStop, levelUpdate, levelStop;
        final IntConsumer levelStart, keyPressed, keyReleased;
        final Pointer pressed, dragged, released;

        Rendition(String name, int width, int height, Runnable introStart, Runnable introUpdate, Runnable introStop,
                IntConsumer levelStart, Runnable levelUpdate, Runnable levelStop,
                Pointer pressed, Pointer dragged, Pointer released, IntConsumer keyPressed, IntConsumer keyReleased) {
            this.name = name;
            this.width = width;
            this.height = height;
            this.introStart = introStart;
            this.introUpdate = introUpdate;
            this.introStop = introStop;
            this.levelStart = levelStart;
            this.levelUpdate = levelUpdate;
            this.levelStop = levelStop;
            this.pressed = pressed;
            this.dragged = dragged;
            this.released = released;
            this.keyPressed = keyPressed;
            this.keyReleased = keyReleased;
        }
    }

    /**
     * Index 0, 800x480, is used when init finds no match; otherwise order does not matter, since
     * names are compared. Each entry wires one rendition's own classes, whose method names differ
     * from rendition to rendition.
     */
    private static final Rendition[] RENDITIONS = {
        new Rendition("800x480", 800, 480, Loader::init, Loader::update, Loader::dispose,
                GameController::startLevel, GameController::update, GameController::reset,
                GameController::pressAt, GameController::dragAt, GameController::releaseAt,
                GameController::onKey, GameController::onKeyRelease),
        new Rendition("480x320", 480, 320, app.game.control.IntroScreen::start, app.game.control.IntroScreen::update,
                app.game.control.IntroScreen::stop, app.game.control.GameController::startLevel,
                app.game.control.GameController::update, app.game.control.GameController::shutdown,
                app.game.control.GameController::onPress, app.game.control.GameController::onDrag,
                app.game.control.GameController::onRelease, app.game.control.GameController::pressKey,
                app.game.control.GameController::releaseKey),
        new Rendition("1280x752", 1280, 752, game.scene.SplashScreen::init, game.scene.SplashScreen::update,
                game.scene.SplashScreen::dispose, game.scene.GameController::startLevel,
                game.scene.GameController::update, game.scene.GameController::shutdown,
                game.scene.GameController::pointerPressed, game.scene.GameController::pointerDragged,
                game.scene.GameController::pointerReleased, game.scene.GameController::keyPressed,
                game.scene.GameController::keyReleased),
        new Rendition("854x480", 854, 480, app.game.core.play.screen.IntroScreen::start,
                app.game.core.play.screen.IntroScreen::update, app.game.core.play.screen.IntroScreen::stop,
                app.game.core.play.screen.GameSession::startLevel, app.game.core.play.screen.GameSession::update,
                app.game.core.play.screen.GameSession::release, app.game.core.play.screen.GameSession::pointerPressed,
                app.game.core.play.screen.GameSession::pointerDragged,
                app.game.core.play.screen.GameSession::pointerReleased,
                app.game.core.play.screen.GameSession::keyPressed, app.game.core.play.screen.GameSession::keyReleased),
    };

    /**
     * Used before init runs too; init resets it to index 0 before matching, so a second init with
     * the property cleared goes back to 800x480.
     */
    private static Rendition rendition = RENDITIONS[0];

    /**
     * 0 only until the first update enters nextState; 0 and -1 run no screen.
     */
    public static int state;
    /**
     * A request waits here while it differs from state; update acts on it before running the
     * frame.
     */
    public static int nextState;
    /**
     * Read only on entering state 4, as the level passed to levelStart.
     */
    public static int arg;
    /**
     * Menu timing: lastTime is the clock at the previous menu frame; accumulator holds
     * milliseconds not yet run as 4 ms steps.
     */
    private static long lastTime;
    private static long accumulator;
    /**
     * Bit k set means key k was held when last sampled, at state entry or at the end of keys().
     */
    private static int keysDown;

    /**
     * Leaves state 0 with nextState 1, so the first update enters the intro. The rendition comes
     * from the system property rendition; an unset or unknown value keeps 800x480, since equals on
     * null is false.
     */
    public static void init() {
        state = 0;
        nextState = 1;
        arg = 0;
        rendition = RENDITIONS[0];
        for (Rendition r : RENDITIONS) {
            if (r.name.equals(System.getProperty("rendition"))) {
                rendition = r;
            }
        }
    }

    /** Runs one frame of the running state; true once it has flushed a frame, or when no screen runs. */
    public static boolean update() {
        // Leaving runs before entering, so the old screen stops and unloads before the new one
        // starts; a request for the running state is no change at all.
        if (nextState != state) {
            if (state == 1) {
                rendition.introStop.run();
            } else if (state == 2 || state == 3) {
                Scene.reset();
                // The 143 images from 458 are kept only while a menu state runs; going between 2
                // and 3 unloads and reloads them.
                app.engine.graphics.Graphics.unloadImages(458, 143);
            } else if (state == 4) {
                rendition.levelStop.run();
            }
            state = nextState;
            // Resampled on entry because keys() does not run in the intro, so keysDown could be
            // stale and report a key let go meanwhile as released on the first frame.
            keysDown = Keys.down();
            boolean own = state == 1 || state == 4;
            // Set before the enter step, so the new screen starts in its own area.
            app.engine.graphics.Graphics.setArea(own ? rendition.width : 800, own ? rendition.height : 480);
            if (state == 1) {
                rendition.introStart.run();
            } else if (state == 2 || state == 3) {
                // State 3 carries the hint of the level left (arg); no screen shows it.
                app.engine.graphics.Graphics.loadImages(458, 143);
                openMenu();
            } else if (state == 4) {
                // arg is the level number; from the menu it is the Scene result, 0 or more.
                rendition.levelStart.accept(arg);
            }
        }
        // Cleared so only a flush made during this frame counts in the return value.
        Flush.flushed = false;
        boolean screen = true;
        switch (state) {
            case 1:
                rendition.introUpdate.run();
                break;
            case 2:
            case 3:
                keys();
                updateMenu();
                break;
            case 4:
                keys();
                rendition.levelUpdate.run();
                break;
            // States 0 and -1, or any other number, run no screen; update then returns true though
            // nothing was drawn.
            default:
                screen = false;
        }
        // Runs for every state, the intro included, after the screen has read this frame's
        // presses.
        Keys.endFrame();
        return Flush.flushed || !screen;
    }

    /**
     * A touch for the running state (action 0 press, 1 drag, 2 release; x, y in 0..65536). The intro
     * takes taps as keys only, through its touch layout.
     */
    public static void onPointer(int action, int x, int y, int id) {
        // A level gets the raw 0..65536 coordinates and every pointer id, and any action other
        // than 0 or 1 is taken as a release.
        if (state == 4) {
            (action == 0 ? rendition.pressed : action == 1 ? rendition.dragged : rendition.released).on(x, y, id);
        } else if ((state == 2 || state == 3) && id <= 0) {
            // A shift maps 65536 to the full width: x 32768 gives 32768*800 >> 16 = 400, and 65536
            // gives 800, one past the last pixel; the product stays in int range for these inputs.
            x = x * 800 >> 16;
            y = y * 480 >> 16;
            if (action == 0) {
                Scene.onPointerPressed(x, y);
            } else if (action == 1) {
                Scene.onPointerDragged(x, y);
            } else {
                Scene.onPointerReleased(x, y);
            }
        }
    }

    /** The menu's scenes from the start: the world flyover until it has been seen, else the title. */
    private static void openMenu() {
        // Starts the stack afresh and pushes the first scene, chosen by setting 8.
        Scene.start(0);
        Scene.pushScene(Settings2.get(8) ? 0 : 1);
        // Timing restarts here, so time spent in the level or while loading is not run as menu
        // steps.
        lastTime = Clock.now();
        accumulator = 0;
    }

    /** Hands the keys pressed and released since the last frame to the running screen. */
    private static void keys() {
        // Read once so every key in the loop is compared with the same snapshot.
        int down = Keys.down();
        // Only keys 1 to 9 are checked; bit 0 and higher bits of the mask are never reported.
        for (int key = 1; key < 10; key++) {
            boolean pressed = Keys.wasPressed(key);
            // A release is a bit set in keysDown and clear now: keysDown 0b100 and down 0 report
            // key 2 as released. Presses come from wasPressed instead.
            boolean released = (keysDown & 1 << key) != 0 && (down & 1 << key) == 0;
            if (state == 4) {
                if (pressed) {
                    rendition.keyPressed.accept(key);
                }
                if (released) {
                    rendition.keyReleased.accept(key);
                }
            } else if (Scene.isActive()) {
                if (pressed) {
                    Scene.onKeyPressed(key);
                }
                if (released) {
                    Scene.onKeyReleased(key);
                }
            }
        }
        // Updated even when nothing took the keys, so a later frame does not report old releases.
        keysDown = down;
    }

    /**
     * Runs the menu's scenes in 4 ms steps and draws them. Once the stack has closed, a result of 0
     * or more starts that level; -1 opens the menu again.
     */
    private static void updateMenu() {
        long now = Clock.now();
        // Capped at 500 ms, so a long gap between frames runs at most 125 steps of 4 ms instead of
        // a burst.
        long elapsed = Math.min(now - lastTime, 500);
        lastTime = now;
        accumulator += elapsed;
        app.game.effect.KeyState.update();
        // Fixed steps keep the scenes and fade independent of frame rate: a 10 ms frame runs two
        // steps and carries 2 ms to the next.
        while (accumulator >= 4) {
            app.game.effect.Input.update(4);
            Scene.update(4);
            accumulator -= 4;
        }
        // Animator and Renderer take the whole capped elapsed time in one call, not in steps.
        app.game.effect.Animator.update((int) elapsed);
        app.game.effect.Renderer.update((int) elapsed);
        // Runs once the stack has closed, and is skipped while nextState already differs from
        // state, so no second request or menu reopening happens before the pending change is made.
        if (!Scene.isActive() && nextState == state) {
            if (Scene.getTransitionResult() >= 0) {
                AppState.change(4, Scene.getTransitionResult());
            } else {
                openMenu();
            }
        }
        // Drawn back to front: cleared to color 0, the scenes, the fade from Input, then the scene
        // message on top; the flush ends the frame, which update reports through Flush.flushed.
        app.engine.graphics.Canvas.setColor(0);
        app.engine.graphics.Canvas.fillScreen();
        Scene.render();
        app.game.effect.Input.draw();
        Scene.renderMessage();
        Flush.flush();
    }
}
