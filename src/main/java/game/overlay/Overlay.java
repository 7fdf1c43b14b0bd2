/*
 * Stateless: every call reaches the same static app.ui.game.Scene stack that Game runs for the
 * menu, so init restarts that stack with the level as start's argument. Pointer coordinates come
 * in 1280x752 pixels and are scaled to 800x480 with integer division before reaching Scene.
 */
package game.overlay;

/** The 1280x752 rendition's pause menu: hands each call to app.ui.game.Scene, which draws and takes pointers in 800x480. */
public final class Overlay {
    public static void init(int level) { app.ui.game.Scene.start(level); }
    /**
     * Calls Scene.reset, the same call Game makes when leaving a menu state.
     */
    public static void close() { app.ui.game.Scene.reset(); }
    public static void show(int scene) { app.ui.game.Scene.pushScene(scene); }
    public static boolean isVisible() { return app.ui.game.Scene.isActive(); }
    public static int getResponse() { return app.ui.game.Scene.getTransitionResult(); }
    public static void update(int ms) { app.ui.game.Scene.update(ms); }
    public static void draw() { app.engine.graphics.Graphics.drawOnScreen(app.ui.game.Scene::render); }
    /**
     * Example: (1280, 752) gives (800, 480) and (1000, 300) gives (625, 191); the product is
     * formed first, so only the final division truncates.
     */
    public static void pointerPressed(int x, int y) { app.ui.game.Scene.onPointerPressed(x * 800 / 1280, y * 480 / 752); }
    public static void pointerDragged(int x, int y) { app.ui.game.Scene.onPointerDragged(x * 800 / 1280, y * 480 / 752); }
    public static void pointerReleased(int x, int y) { app.ui.game.Scene.onPointerReleased(x * 800 / 1280, y * 480 / 752); }
    public static void keyPressed(int key) { app.ui.game.Scene.onKeyPressed(key); }
    public static void keyReleased(int key) { app.ui.game.Scene.onKeyReleased(key); }
}
