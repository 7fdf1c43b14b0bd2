package game.logic;

import app.engine.device.Keys;
import app.engine.system.AppState;
import app.engine.system.Clock;
import app.engine.system.Flush;
import app.game.flow.GameController;
import app.game.flow.Loader;
import app.game.progress.Settings2;
import app.ui.game.Scene;

/**
 * The app's state machine: 1 intro, 2 menu, 3 menu after a level (arg: the hint), 4 level, -1 quit.
 * A change asked for through AppState.change is made at the start of the next update: the old state is
 * left, then the new one entered.
 */
public final class Game {

    public static int state;
    public static int nextState;
    public static int arg;
    private static long lastTime;
    private static long accumulator;
    private static int keysDown;

    public static void init() {
        state = 0;
        nextState = 1;
        arg = 0;
    }

    /** Runs one frame of the running state; true once it has flushed a frame, or when no screen runs. */
    public static boolean update() {
        if (nextState != state) {
            if (state == 1) {
                Loader.dispose();
            } else if (state == 2 || state == 3) {
                Scene.reset();
                app.engine.graphics.Graphics.unloadImages(458, 143);
            } else if (state == 4) {
                GameController.reset();
            }
            state = nextState;
            keysDown = Keys.down();
            if (state == 1) {
                Loader.init();
            } else if (state == 2 || state == 3) {
                // State 3 carries the hint of the level left (arg); no screen shows it.
                app.engine.graphics.Graphics.loadImages(458, 143);
                openMenu();
            } else if (state == 4) {
                GameController.startLevel(arg);
            }
        }
        Flush.flushed = false;
        boolean screen = true;
        switch (state) {
            case 1:
                Loader.update();
                break;
            case 2:
            case 3:
                keys();
                updateMenu();
                break;
            case 4:
                keys();
                GameController.update();
                break;
            default:
                screen = false;
        }
        Keys.endFrame();
        return Flush.flushed || !screen;
    }

    /**
     * A touch for the running state (action 0 press, 1 drag, 2 release; x, y in 0..65536). The intro
     * takes taps as keys only, through its touch layout.
     */
    public static void onPointer(int action, int x, int y, int id) {
        if (state == 4) {
            if (action == 0) {
                GameController.pressAt(x, y, id);
            } else if (action == 1) {
                GameController.dragAt(x, y, id);
            } else {
                GameController.releaseAt(x, y, id);
            }
        } else if ((state == 2 || state == 3) && id <= 0) {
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
        Scene.start(0);
        Scene.pushScene(Settings2.get(8) ? 0 : 1);
        lastTime = Clock.now();
        accumulator = 0;
    }

    /** Hands the keys pressed and released since the last frame to the running screen. */
    private static void keys() {
        int down = Keys.down();
        for (int key = 1; key < 10; key++) {
            boolean pressed = Keys.wasPressed(key);
            boolean released = (keysDown & 1 << key) != 0 && (down & 1 << key) == 0;
            if (state == 4) {
                if (pressed) {
                    GameController.onKey(key);
                }
                if (released) {
                    GameController.onKeyRelease(key);
                }
            } else if (Scene.isActive()) {
                if (pressed) {
                    Scene.onKeyPressed(key);
                }
                if (released) {
                    Scene.isKeyHeld(key);
                }
            }
        }
        keysDown = down;
    }

    /**
     * Runs the menu's scenes in 4 ms steps and draws them. Once the stack has closed, a result of 0
     * or more starts that level; -1 opens the menu again.
     */
    private static void updateMenu() {
        long now = Clock.now();
        long elapsed = Math.min(now - lastTime, 500);
        lastTime = now;
        accumulator += elapsed;
        app.game.effect.KeyState.update();
        while (accumulator >= 4) {
            app.game.effect.Input.update(4);
            Scene.update(4);
            accumulator -= 4;
        }
        app.game.effect.Animator.update((int) elapsed);
        app.game.effect.Renderer.update((int) elapsed);
        if (!Scene.isActive() && nextState == state) {
            if (Scene.getTransitionResult() >= 0) {
                AppState.change(4, Scene.getTransitionResult());
            } else {
                openMenu();
            }
        }
        app.engine.graphics.Canvas.setColor(0);
        app.engine.graphics.Canvas.fillScreen();
        Scene.render();
        app.game.effect.Input.draw();
        Scene.renderMessage();
        Flush.flush();
    }
}
