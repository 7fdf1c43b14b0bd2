package game.logic;

import app.engine.device.Keys;
import app.engine.system.Flush;
import app.game.flow.Loader;

/**
 * The app's state machine: 1 intro, 2 menu, 3 menu after a level (arg: the hint), 4 level, -1 quit.
 * A change asked for through AppState.change is made at the start of the next update: the old state is
 * left, then the new one entered.
 */
public final class Game {

    public static int state;
    public static int nextState;
    public static int arg;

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
            }
            state = nextState;
            if (state == 1) {
                Loader.init();
            }
        }
        Flush.flushed = false;
        boolean screen = true;
        switch (state) {
            case 1:
                Loader.update();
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
    }
}
