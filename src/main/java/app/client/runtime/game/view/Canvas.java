/*
 * Holds only an origin: toScreenX and toScreenY turn 16.16 world coordinates into screen pixels by
 * dropping the fraction and subtracting the origin, and scaleX and scaleY pass values through.
 */
package app.client.runtime.game.view;

/**
 * Scene's drawing target for the world: the backdrop (image 554) seen through the 800x480 screen.
 * World positions are backdrop pixels; the origin is the backdrop pixel at the screen's top left.
 * The renderer's screen is 800x480 logical pixels, so the device scale is 1.
 */
public final class Canvas {

    private int originX;
    private int originY;

    public Canvas(int width, int height) {
        // The screen is the renderer's own; the size only bounds what Scene asks for.
    }

    public static int scaleX(int x) {
        return x;
    }

    public static int scaleY(int y) {
        return y;
    }

    /**
     * Conversions use whatever origin was set last.
     */
    public void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    /** Screen x of a 16.16 world x. */
    public int toScreenX(int x) {
        // Example: x = 500 << 16 with origin 300 maps to screen x 200.
        return (x >> 16) - originX;
    }

    /** Screen y of a 16.16 world y. */
    public int toScreenY(int y) {
        return (y >> 16) - originY;
    }
}
