/*
 * Stateless forwards into Renderer under changed names: load calls play with bank and volume, and
 * play calls begin with track and loop flag. fadeOut, stop, release and update keep their names.
 */
package app.game.core.logic.scene;

/** The 480x320 rendition's music: hands each call to app.game.effect.Renderer. */
public final class Backdrop {
    public static void load(int bank, int volume) { app.game.effect.Renderer.play(bank, volume); }
    public static void play(int track, boolean loop) { app.game.effect.Renderer.begin(track, loop); }
    public static void fadeOut() { app.game.effect.Renderer.fadeOut(); }
    public static void stop() { app.game.effect.Renderer.stop(); }
    public static void release() { app.game.effect.Renderer.release(); }
    public static void update(int ms) { app.game.effect.Renderer.update(ms); }
}
