/*
 * Forwards music control to the engine's music effect one call each, renaming only begin to play;
 * it keeps no state, so isPlaying reflects the engine alone.
 */
package app.client.runtime.game.core;

/**
 * Scene's name for the music, app.game.effect.Renderer: play(track, loop) is begin.
 */
public final class Renderer {

    private Renderer() {
    }

    public static void play(int track, boolean loop) {
        app.game.effect.Renderer.begin(track, loop);
    }

    public static void stop() {
        app.game.effect.Renderer.stop();
    }

    public static boolean isPlaying() {
        return app.game.effect.Renderer.isPlaying();
    }

    public static void reset() {
        app.game.effect.Renderer.reset();
    }

    public static void release() {
        app.game.effect.Renderer.release();
    }
}
