/*
 * Stateless forwards with the same four calls and argument order as Images. load and unload take a
 * first id and a count. draw sends position, angle, alpha and scale in that order.
 */
package app.game.core.engine.graphics;

/** The 854x480 rendition's image bank: hands each call to app.engine.graphics.Graphics. */
public final class Registers {
    public static void load(int first, int count) { app.engine.graphics.Graphics.loadImages(first, count); }
    public static void unload(int first, int count) { app.engine.graphics.Graphics.unloadImages(first, count); }
    public static int getWidth(int id) { return app.engine.graphics.Graphics.getImageWidth(id); }
    public static void draw(int id, int x, int y, int angle, int alpha, int scale) { app.engine.graphics.Graphics.drawImage(id, x, y, angle, alpha, scale); }
}
