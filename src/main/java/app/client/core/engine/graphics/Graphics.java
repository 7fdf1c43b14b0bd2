/*
 * Forwards an image id to the image bank's height lookup and returns that height unchanged.
 */
package app.client.core.engine.graphics;

/**
 * The results screen's name for the image bank: scale(id) is the image's height on screen.
 */
public final class Graphics {

    private Graphics() {
    }

    public static int scale(int id) {
        return app.engine.graphics.Graphics.getImageHeight(id);
    }
}
