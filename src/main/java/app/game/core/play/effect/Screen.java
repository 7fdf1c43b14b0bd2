package app.game.core.play.effect;

/** The 854x480 rendition's music: hands each call to app.game.effect.Renderer. */
public final class Screen {
    public static void setLayer(int bank, int volume) { app.game.effect.Renderer.play(bank, volume); }
    public static void setFlag(int track, boolean loop) { app.game.effect.Renderer.begin(track, loop); }
    public static void show() { app.game.effect.Renderer.fadeOut(); }
    public static void reset() { app.game.effect.Renderer.stop(); }
    public static void clearAll() { app.game.effect.Renderer.release(); }
    public static void tick(int ms) { app.game.effect.Renderer.update(ms); }
}
