/*
 * Writes the request into Game's static fields; a later call before the update overwrites it, so
 * the last request wins.
 */
package app.engine.system;

import game.logic.Game;

/**
 * Requests a change of the app state (game.logic.Game). The change is deferred: it takes effect at the
 * start of the next Game.update(), so screens may ask for it every frame until then.
 */
public final class AppState {

    public static void change(int state, int arg) {
        Game.nextState = state;
        Game.arg = arg;
    }
}
