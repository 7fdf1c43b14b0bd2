/*
 * Forwards image size queries and drawing to the engine image bank, keeping its id numbering.
 */
package app.client.runtime.engine.gfx;

/**
 * Scene's name for the image bank, app.engine.graphics.Graphics.
 */
public final class Graphics {

    private Graphics() {
    }

    public static int imageWidth(int id) {
        return app.engine.graphics.Graphics.getImageWidth(id);
    }

    public static int imageHeight(int id) {
        return app.engine.graphics.Graphics.getImageHeight(id);
    }

    /**
     * Draws at full alpha 255 with the plain 0 and 65536 arguments; ScreenFader's placements show
     * that x, y is taken as the image's centre.
     */
    public static void drawImage(int id, int x, int y) {
        app.engine.graphics.Graphics.drawImage(id, x, y, 0, 255, 65536);
    }
}
