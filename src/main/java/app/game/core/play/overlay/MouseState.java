/*
 * Static front to the shared Scene: setMode starts it for a level, start pushes a scene, and tick
 * and render run it each frame. Key events pass through unchanged and pointer events pass through
 * rescaled.
 */
package app.game.core.play.overlay;

/** The 854x480 rendition's pause menu: hands each call to app.ui.game.Scene, which draws and takes pointers in 800x480. */
public final class MouseState {
    public static void setMode(int level) { app.ui.game.Scene.start(level); }
    public static void reset() { app.ui.game.Scene.reset(); }
    public static void start(int scene) { app.ui.game.Scene.pushScene(scene); }
    public static boolean isActive() { return app.ui.game.Scene.isActive(); }
    public static int getResult() { return app.ui.game.Scene.getTransitionResult(); }
    public static void tick(int ms) { app.ui.game.Scene.update(ms); }
    public static void render() { app.engine.graphics.Graphics.drawOnScreen(app.ui.game.Scene::render); }
    /**
     * Only x is rescaled, since both screens are 480 high; integer division truncates, so x 854
     * becomes 800 and x 427 becomes 400.
     */
    public static void pressAt(int x, int y) { app.ui.game.Scene.onPointerPressed(x * 800 / 854, y); }
    public static void dragTo(int x, int y) { app.ui.game.Scene.onPointerDragged(x * 800 / 854, y); }
    public static void releaseAt(int x, int y) { app.ui.game.Scene.onPointerReleased(x * 800 / 854, y); }
    public static void keyDown(int key) { app.ui.game.Scene.onKeyPressed(key); }
    public static void keyUp(int key) { app.ui.game.Scene.onKeyReleased(key); }
}
