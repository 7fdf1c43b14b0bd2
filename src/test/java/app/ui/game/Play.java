/*
 * Puts the app into a known state for the UI tests and reaches its static fields by reflection.
 * start resets the controller, reloads saved progress, sets every settings bit and signs everyone
 * out, and menu and level build on it. top, dialog and layers read what the running screen shows,
 * and find searches those layers for a widget by source id. tap, cell and clear turn logical
 * 800x480 points into taps on the 1280x752 surface and then let time pass.
 */
package app.ui.game;

import app.engine.system.AppState;
import app.game.layout.Display;
import app.game.progress.Settings2;
import launch.Harness;
import ui.widget.Widget;

import java.lang.reflect.Field;

/**
 * Test helpers: the app started on the menu or a level, the scene and dialog on top, and taps on a
 * widget by its source id wherever the running screen shows it.
 */
final class Play {

    /**
     * Reads any declared field, static when o is null; reflective failures become an
     * IllegalStateException, so the test fails at once.
     */
    static Object get(Class<?> c, Object o, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new start: the saved progress and settings are read again, and no one is signed in. */
    private static Harness start() {
        app.game.flow.GameController.reset();
        Harness h = new Harness();
        h.run(48);
        app.game.progress.Progress.load(null);
        try {
            Field f = Settings2.class.getDeclaredField("flags");
            f.setAccessible(true);
            // -1 has all bits set, so every saved settings flag starts set until a test changes
            // it.
            f.setInt(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        app.game.flow.GameController.clearTutorial();
        game.social.GameServices.clearUser();
        return h;
    }

    /** The app on the menu; seen: the world flyover was seen before (settings flag 8). */
    static Harness menu(boolean seen) {
        Harness h = start();
        Settings2.set(8, seen);
        // A state change takes effect on the next update, so one frame is run.
        AppState.change(2, 0);
        h.frame(16);
        return h;
    }

    static Harness level(int level) {
        Harness h = start();
        // Enters state 4 with the level as its argument, and 300 ms lets the level come up.
        AppState.change(4, level);
        h.run(300);
        return h;
    }

    static int top() {
        Object s = get(Scene.class, null, "topScene");
        // -1 when no scene is on top.
        return s == null ? -1 : (int) get(Scene.class, s, "sceneId");
    }

    static Dialog dialog() {
        return (Dialog) get(Scene.class, null, "dialog");
    }

    /** The layers the running screen takes input on, the topmost first. */
    static Display[] layers() {
        // The order is the order find searches in: dialog, HUD, top scene, transition, and the
        // controller's display only in state 4; absent layers are null.
        Dialog d = dialog();
        Dialog t = (Dialog) get(app.game.flow.GameController.class, null, "transition");
        Object s = get(Scene.class, null, "topScene");
        return new Display[] {d == null ? null : d.display, (Display) get(Scene.class, null, "hudLayer"),
                s == null ? null : (Display) get(Scene.class, s, "layer"), t == null ? null : t.display,
                game.logic.Game.state == 4 ? (Display) get(app.game.flow.GameController.class, null, "display") : null};
    }

    static Widget find(int id, int[] at) {
        for (Display d : layers()) {
            Widget w = d == null ? null : find(d, id, at);
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    static Widget find(Display d, int id, int[] at) {
        Widget[] widgets = (Widget[]) get(Display.class, d, "widgets");
        // Only the first count slots are in use, so the array length is not the bound.
        for (int i = 0; i < (int) get(Display.class, d, "count"); i++) {
            Widget w = widgets[i];
            if (w.getSourceId() == id) {
                // The point is the display's position plus the widget's, in logical coordinates.
                at[0] = d.getX() + w.getX();
                at[1] = d.getY() + w.getY();
                return w;
            }
            // Widgets of type 14 hold a display of their own, which is searched depth first, with
            // coordinates taken from that inner display.
            Widget in = w.getType() == 14 && w.getContent() != null ? find(w.getContent(), id, at) : null;
            if (in != null) {
                return in;
            }
        }
        return null;
    }

    /** Taps each cell of the level's board that is off, clearing it. */
    static void clear(Harness h) {
        app.game.board.Board b = app.game.flow.GameController.getBoard();
        int columns = (int) get(app.game.board.Board.class, b, "columns");
        int rows = (int) get(app.game.board.Board.class, b, "rows");
        boolean[] on = (boolean[]) get(app.game.board.Board.class, b, "on");
        for (int i = 0; i < on.length; i++) {
            // Only cells that are off are tapped, in index order.
            if (!on[i]) {
                cell(h, columns, rows, i);
            }
        }
    }

    /** Taps cell i of a board of columns x rows. */
    static void cell(Harness h, int columns, int rows, int i) {
        // The board is centred in 800x480 with 64 px cells and each tap aims at a cell's middle:
        // cell 0 of a 3x2 board is (336, 208), which becomes (537, 325) on the surface.
        int x = (800 - columns * 64) / 2 + i % columns * 64 + 32;
        int y = (480 - rows * 64) / 2 + i / columns * 64 + 32;
        h.tap(x * 1280 / 800, y * 752 / 480);
        h.run(200);
    }

    /** Taps the widget of a source id, then lets a slide pass. */
    static void tap(Harness h, int id) {
        int[] at = new int[2];
        if (find(id, at) == null) {
            // Fails the test when no layer shows the id.
            throw new AssertionError("no widget " + id);
        }
        h.tap(at[0] * 1280 / 800, at[1] * 752 / 480);
        h.run(600);
    }
}
