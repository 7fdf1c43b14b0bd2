package game.graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL renderer's frame front end: the game draws into the renderer stand-in's screen
 * Bitmap (app.engine.graphics.Graphics), so frames, viewport and GL state are only kept here.
 */
public final class Graphics {

    private static int frames;
    private static int viewportX;
    private static int viewportY;
    private static boolean hiRes;
    private static GL10 gl;

    public static void setGL(GL10 gl) {
        Graphics.gl = gl;
    }

    public static void initGL() {
        app.engine.graphics.Graphics.screen();
    }

    public static void reset() {
        app.engine.graphics.Canvas.resetClip();
    }

    public static void prepare() {
        app.engine.graphics.Canvas.setColor(0);
        app.engine.graphics.Canvas.fillScreen();
    }

    public static void beginFrame() {
    }

    public static void endFrame() {
        frames++;
    }

    public static void setViewport(int x, int y, boolean hiRes) {
        viewportX = x;
        viewportY = y;
        Graphics.hiRes = hiRes;
    }

    public static void shutdown() {
        gl = null;
    }
}
