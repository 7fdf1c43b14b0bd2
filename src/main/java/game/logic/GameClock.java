/*
 * Game's menu timing reads the same Clock.now that these calls pause and resume.
 */
package game.logic;

import app.engine.system.Clock;

/**
 * Stops the game clock while the app is paused.
 */
public final class GameClock {

    public static void pause() {
        Clock.pause();
    }

    public static void resume() {
        Clock.resume();
    }
}
