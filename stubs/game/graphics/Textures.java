package game.graphics;

/**
 * Stand-in for the GL texture store: after the surface is recreated, every loaded image is decoded again.
 */
public final class Textures {

    public static int reloads;

    public static void reload() {
        app.engine.graphics.Graphics.reloadImages();
        reloads++;
    }
}
