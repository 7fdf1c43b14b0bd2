/*
 * Stateless pass-throughs over the image bank; loadAssets and clearAssets take a first id and a
 * count, the same pair Game passes when it loads and unloads the menu's images.
 */
package engine.graphics;

/** The 1280x752 rendition's image bank: hands each call to app.engine.graphics.Graphics. */
public final class Graphics {
    public static void loadAssets(int first, int count) { app.engine.graphics.Graphics.loadImages(first, count); }
    public static void clearAssets(int first, int count) { app.engine.graphics.Graphics.unloadImages(first, count); }
    /**
     * Returns getImageWidth for the id unchanged; no scaling is computed here.
     */
    public static int scaleFactor(int id) { return app.engine.graphics.Graphics.getImageWidth(id); }
    public static void draw(int id, int x, int y, int angle, int alpha, int scale) { app.engine.graphics.Graphics.drawImage(id, x, y, angle, alpha, scale); }
}
