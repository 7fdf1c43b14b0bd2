/*
 * Writes settings flag 1 back with the value it already holds, so no setting changes value.
 */
package app.client.runtime.engine.gfx;

import app.game.progress.Settings2;

/**
 * Saves the sound settings (settings flags 1 and 2) to the app's storage, with the other settings.
 */
public final class EngineSound {

    private EngineSound() {
    }

    public static void save() {
        Settings2.set(1, Settings2.get(1));
    }
}
