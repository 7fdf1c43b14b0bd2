package app.game.core.engine.graphics;

/** The 854x480 rendition's image bank: hands each call to app.engine.graphics.Graphics. */
public final class Registers {
    public static void set(int first, int count) { app.engine.graphics.Graphics.loadImages(first, count); }
    public static void unset(int first, int count) { app.engine.graphics.Graphics.unloadImages(first, count); }
    public static int get(int id) { return app.engine.graphics.Graphics.getImageWidth(id); }
    public static void setColor(int id, int x, int y, int angle, int alpha, int scale) { app.engine.graphics.Graphics.drawImage(id, x, y, angle, alpha, scale); }
}
