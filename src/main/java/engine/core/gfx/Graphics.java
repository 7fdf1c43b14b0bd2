/*
 * Forwards image sizes and drawing to app.engine.graphics.Graphics, filling in the rotation,
 * opacity and scale each call leaves out.
 */
package engine.core.gfx;

/**
 * The image bank under the names Widget uses; images are drawn centred on the given point.
 */
public final class Graphics {

    private Graphics() {
    }

    public static int getWidth(int id) {
        return app.engine.graphics.Graphics.getImageWidth(id);
    }

    public static int getHeight(int id) {
        return app.engine.graphics.Graphics.getImageHeight(id);
    }

    public static void draw(int id, int x, int y) {
        // A scale of 65536 is 1.0 in 16.16, so draw gives the natural size.
        drawScaled(id, x, y, 65536);
    }

    /** Draws at a 16.16 scale. */
    public static void drawScaled(int id, int x, int y, int scale) {
        // Angle 0 and alpha 255 give an unrotated, opaque image.
        app.engine.graphics.Graphics.drawImage(id, x, y, 0, 255, scale);
    }

    /** Draws turned by the angle in degrees, with opacity 0..255. */
    public static void drawTransformed(int id, int x, int y, int angle, int alpha) {
        // Scale 65536 keeps the natural size while turning and fading.
        app.engine.graphics.Graphics.drawImage(id, x, y, angle, alpha, 65536);
    }
}
