/*
 * Drives the menu scenes through Play: the first-start flyover, sliding option scenes, toggled and
 * saved settings, the progress reset, backup and restore, scrolling text panels and the stage and
 * level pickers. Scenes are read by id through Play.top and dialogs through Play.dialog. Widgets
 * are tapped by source id, and each tap lets 600 ms pass. Every test begins with Play.menu, whose
 * flag decides whether the flyover plays.
 */
package app.ui.game;

import app.client.runtime.game.core.BackupServer;
import app.engine.system.AppState;
import app.game.effect.Renderer;
import app.game.flow.GameController;
import app.game.progress.Progress;
import app.game.progress.Settings2;
import game.logic.Game;
import launch.Harness;
import ui.widget.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static app.ui.game.Play.find;
import static app.ui.game.Play.get;
import static app.ui.game.Play.menu;
import static app.ui.game.Play.tap;
import static app.ui.game.Play.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** The scroll position of the top scene's text. */
    private static int scroll() {
        // Follows topScene to its layer, then to the layer's first widget and that widget's
        // ScrollModel, all by reflection.
        Object layer = get(Scene.class, get(Scene.class, null, "topScene"), "layer");
        Widget text = ((Widget[]) get(app.game.layout.Display.class, layer, "widgets"))[0];
        return ((engine.game.control.ScrollModel) get(Widget.class, text, "scrollModel")).getPosition();
    }

    /** The kinds of the particles about. */
    private static java.util.Set<Integer> particles() {
        java.util.Set<Integer> kinds = new java.util.HashSet<>();
        // Each particle is an int array whose first entry is its kind; duplicate kinds fold into
        // the set.
        for (Object p : (List<?>) get(app.game.effect.Cursor.class, null, "particles")) {
            kinds.add(((int[]) p)[0]);
        }
        return kinds;
    }

    /** Runs frames until the backup is done. */
    private static void idle(Harness h) {
        // Loops with no bound while the runtime MusicPlayer reports busy, which is how these tests
        // wait for a backup or a restore, then lets 100 ms more pass.
        while (app.client.runtime.game.core.MusicPlayer.isBusy()) {
            h.frame(16);
        }
        h.run(100);
    }

    @Test
    public void theFirstStartFliesOverTheWorldThenTheTitleLaterStartsOpenTheTitleAndBackQuits() {
        Harness h = menu(false);
        // Without the seen flag the menu opens on scene 1.
        assertEquals(1, top());
        h.run(1000);
        assertNotNull(get(Scene.class, null, "messageBox"));
        h.run(9500);
        // After 10.5 s, particles of kinds 21, 22 and 23 are all out.
        assertTrue(particles().containsAll(java.util.Arrays.asList(21, 22, 23)));
        // Within 20 s the flyover hands over to scene 0 and sets settings flag 8.
        for (int t = 0; top() != 0 && t < 20000; t += 16) {
            h.frame(16);
        }
        assertEquals(0, top());
        assertTrue(Settings2.get(8));
        // A later change to state 3 keeps scene 0 on top once a frame applies it.
        AppState.change(3, 0);
        h.frame(16);
        assertEquals(0, top());
        h.run(600);
        // BACK on scene 0 finishes the activity.
        h.key("BACK");
        assertTrue(h.activity.isFinishing());
    }

    @Test
    public void aSceneSlidesInFromTheRightAndBackSlidesItOutToTheParent() {
        Harness h = menu(true);
        h.run(600);
        Widget back = find(5, new int[2]);
        // The back widget is inactive on the root scene.
        assertFalse(back.isActive());
        int[] at = new int[2];
        find(1, at);
        // Taps by hand rather than through tap, so the slide can be seen midway; logical 800x480
        // coordinates are scaled to the 1280x752 surface.
        h.tap(at[0] * 1280 / 800, at[1] * 752 / 480);
        h.run(100);
        // Index 2 of Play.layers is the top scene's layer.
        app.game.layout.Display options = Play.layers()[2];
        assertEquals(2, top());
        assertTrue(options.getX() > 120);
        h.run(500);
        // After 600 ms in total the scene sits at x = 120 and back is active.
        assertEquals(120, options.getX());
        assertTrue(back.isActive());
        // Back slides the scene out to x = -680 within tap's 600 ms and leaves scene 0 on top.
        tap(h, 5);
        assertEquals(0, top());
        assertEquals(-680, options.getX());
        assertFalse(back.isActive());
    }

    @Test
    public void optionsToggleAndSaveAndResetAsksThenClearsAndFliesOverAgain() {
        Harness h = menu(true);
        h.run(600);
        // Id 13 on the root turns settings flag 2 off and stops the renderer.
        tap(h, 13);
        assertFalse(Settings2.get(2));
        assertFalse(Renderer.isPlaying());
        tap(h, 1);
        assertEquals(2, top());
        assertFalse(find(9, new int[2]).isFlipped());
        boolean effects = Settings2.get(1);
        tap(h, 2);
        assertEquals(!effects, Settings2.get(1));
        boolean music = Settings2.get(2);
        tap(h, 9);
        assertEquals(!music, Settings2.get(2));
        assertEquals(!music, Renderer.isPlaying());
        // The saved flags int holds flag 2 in its bit of value 2: flags 6 gives 6 % 4 = 2, which
        // is true, and flags 5 gives 1, which is false.
        assertEquals(!music, h.activity.getSharedPreferences("settings", 0).getInt("flags", 0) % 4 >= 2);
        Progress.setBestScore(0, 9000);
        Progress.unlock(1);
        // Id 8 asks with dialog 1. Id 2 declines and keeps the 9000; id 1 confirms, clears the
        // score and level 1, and puts scene 1 on top as on a first start.
        tap(h, 8);
        assertEquals(1, Play.dialog().getId());
        tap(h, 2);
        assertEquals(9000, Progress.getBestScore(0));
        tap(h, 8);
        tap(h, 1);
        h.run(600);
        assertEquals(0, Progress.getBestScore(0));
        assertFalse(Progress.isLevelOpen(1));
        assertEquals(1, top());
    }

    @Test
    public void progressIsBackedUpAndRestoredWithTheLabelAndSpinnerFollowingTheBackup() {
        Harness h = menu(true);
        h.run(600);
        tap(h, 1);
        Widget spinner = (Widget) get(Scene.class, null, "busyIndicator");
        Progress.setBestScore(0, 7000);
        tap(h, 16);
        // The spinner and the backup button's source id 18 are checked while this thread holds
        // BackupServer's class monitor, so any code synchronized on that class waits until the
        // block ends.
        synchronized (BackupServer.class) {
            tap(h, 1);
            h.run(600);
            assertTrue(spinner.isActive());
            assertEquals(18, ((Widget) get(Scene.class, null, "backupButton")).getSourceId());
        }
        // Once the backup is done, the spinner stops and scene 0 is back on top.
        idle(h);
        assertFalse(spinner.isActive());
        assertEquals(0, top());
        tap(h, 1);
        // Id 17 and the confirming id 1 restore, so the score changed to 100 after the backup
        // comes back as 7000.
        Progress.setBestScore(0, 100);
        tap(h, 17);
        tap(h, 1);
        idle(h);
        assertEquals(7000, Progress.getBestScore(0));
    }

    @Test
    public void helpAndCastScrollByDragAndKeysAndItemsOpenTheirDialogs() {
        Harness h = menu(true);
        h.run(600);
        // The root scene shows no widget 21 on any layer.
        assertNull(find(21, new int[2]));
        for (int panel : new int[] {4, 14}) {
            tap(h, panel);
            // A 60 px upward drag on the surface must scroll the text, and DPAD_DOWN must scroll
            // it further.
            h.drag(640, 420, 640, 360);
            h.run(300);
            int dragged = scroll();
            h.key("DPAD_DOWN");
            h.run(300);
            assertTrue(dragged > 0 && scroll() > dragged);
            h.key("BACK");
            h.run(600);
            assertEquals(0, top());
        }
        tap(h, 12);
        assertEquals(6, top());
        // Tapping id 12288 + 1 in scene 6 opens dialog 3.
        tap(h, 12288 + 1);
        assertEquals(3, Play.dialog().getId());
    }

    @Test
    public void aLockedStageShowsItsRequirementAndAnOpenOneItsLevelsWhichStart() {
        Harness h = menu(true);
        Progress.setBestScore(0, 9000);
        Progress.unlock(1);
        h.run(600);
        // Id 8192 + 1 is a stage that is still locked here, so tapping it shows dialog 4 with its
        // requirement.
        tap(h, 8192 + 1);
        assertEquals(4, Play.dialog().getId());
        tap(h, 1);
        h.run(300);
        tap(h, 8192);
        assertEquals(4, top());
        // Among the level widgets at 4096 and up, the first is open with three filled (from its
        // 9000) and 4096 + 2 is locked.
        Widget open = find(4096, new int[2]);
        Widget locked = find(4096 + 2, new int[2]);
        assertTrue((boolean) get(Widget.class, open, "highlighted"));
        assertEquals(3, (int) get(Widget.class, open, "filledCount"));
        assertFalse((boolean) get(Widget.class, locked, "highlighted"));
        // Tapping the locked level keeps state 2, while the open 4096 + 1 starts level 1 in state
        // 4.
        tap(h, 4096 + 2);
        assertEquals(2, Game.state);
        tap(h, 4096 + 1);
        assertEquals(4, Game.state);
        assertEquals(1, GameController.getLevel());
    }
}
