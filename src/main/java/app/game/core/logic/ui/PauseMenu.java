/*
 * Stateless static forwards into Scene. Nothing is held here, so init, open and release act on
 * whatever state Scene keeps. Pointer coordinates are scaled from 480x320 to 800x480 by integer
 * multiply then divide, and keys pass unchanged. render hands Scene.render to drawOnScreen.
 */
package app.game.core.logic.ui;

/** The 480x320 rendition's pause menu: hands each call to app.ui.game.Scene, which draws and takes pointers in 800x480. */
public final class PauseMenu {
    public static void init(int level) { app.ui.game.Scene.start(level); }
    public static void release() { app.ui.game.Scene.reset(); }
    public static void open(int scene) { app.ui.game.Scene.pushScene(scene); }
    public static boolean isOpen() { return app.ui.game.Scene.isActive(); }
    public static int getResult() { return app.ui.game.Scene.getTransitionResult(); }
    public static void update(int ms) { app.ui.game.Scene.update(ms); }
    public static void render() { app.engine.graphics.Graphics.drawOnScreen(app.ui.game.Scene::render); }
    /**
     * The result is rounded down: y 319 gives 319*480/320 = 478, and (240, 160) becomes (400,
     * 240).
     */
    public static void onPress(int x, int y) { app.ui.game.Scene.onPointerPressed(x * 800 / 480, y * 480 / 320); }
    public static void onDrag(int x, int y) { app.ui.game.Scene.onPointerDragged(x * 800 / 480, y * 480 / 320); }
    public static void onRelease(int x, int y) { app.ui.game.Scene.onPointerReleased(x * 800 / 480, y * 480 / 320); }
    public static void onKeyPress(int key) { app.ui.game.Scene.onKeyPressed(key); }
    public static void onKeyRelease(int key) { app.ui.game.Scene.onKeyReleased(key); }
}
