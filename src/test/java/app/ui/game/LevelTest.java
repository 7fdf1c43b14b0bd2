/*
 * Drives real levels through Play's helpers and the Harness clock: taps on board cells, keys and
 * widget taps by source id, then checks on GameController's board, Progress and Game.state.
 * Results are polled through GameController's static resultsScreen field and GameScreen's state,
 * and 9 is the state the tests wait for before tapping results buttons. Each test starts from
 * Play.level, so progress and settings are reloaded first.
 */
package app.ui.game;

import app.game.board.Board;
import app.game.flow.GameController;
import app.game.progress.Progress;
import app.client.core.game.media.MusicPlayer;
import game.logic.Game;
import game.social.facebook.FacebookSession;
import launch.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static app.ui.game.Play.cell;
import static app.ui.game.Play.clear;
import static app.ui.game.Play.find;
import static app.ui.game.Play.get;
import static app.ui.game.Play.level;
import static app.ui.game.Play.tap;
import static app.ui.game.Play.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    /**
     * Read statically from GameController; null while no results screen exists.
     */
    private static Object results() {
        return get(GameController.class, null, "resultsScreen");
    }

    private static int resultsState() {
        // -1 stands for no results screen, so until can poll before one is made.
        return results() == null ? -1 : (int) get(GameScreen.class, results(), "state");
    }

    /** Runs frames until the results screen is in a state, for at most 20 s. */
    private static void until(Harness h, int state) throws InterruptedException {
        // Steps 16 ms frames for up to 20000 ms of game time, and the 1 ms sleep lets other
        // threads move between frames. If the state never comes, the assert fails; otherwise 800
        // more ms let the screen settle.
        for (int t = 0; resultsState() != state && t < 20000; t += 16) {
            h.frame(16);
            Thread.sleep(1);
        }
        assertEquals(state, resultsState());
        h.run(800);
    }

    @Test
    public void aLevelIsRestartedPausedResumedAndLeftForTheMenu() throws Exception {
        Harness h = level(0);
        Board board = GameController.getBoard();
        cell(h, 3, 2, 0);
        // One tap on a cell leaves one undo step.
        assertEquals(1, board.getUndoCount());
        // DEL restarts: after 600 ms a new Board object with no undo steps has replaced the old
        // one.
        h.key("DEL");
        h.run(600);
        assertNotSame(board, GameController.getBoard());
        assertEquals(0, GameController.getBoard().getUndoCount());
        // Source id 2 pauses, putting scene 5 on top with the board paused; id 6 then resumes.
        tap(h, 2);
        assertEquals(5, top());
        assertTrue(GameController.getBoard().isPaused());
        tap(h, 6);
        assertFalse(Scene.isActive());
        assertFalse(GameController.getBoard().isPaused());
        // MENU and then id 7 leave the level; state 2 is the one Play.menu enters.
        h.key("MENU");
        h.run(600);
        tap(h, 7);
        h.run(300);
        assertEquals(2, Game.state);
    }

    @Test
    public void aStuckBoardRestartsAfterTwoIdleSeconds() throws Exception {
        Harness h = level(0);
        // Four taps on the same cell leave a board with no move left.
        for (int i = 0; i < 4; i++) {
            cell(h, 3, 2, 0);
        }
        Board stuck = GameController.getBoard();
        // The board is still the same at 1.6 s and has been replaced by 2.6 s, which brackets the
        // two second wait.
        h.run(1600);
        assertSame(stuck, GameController.getBoard());
        h.run(1000);
        assertNotSame(stuck, GameController.getBoard());
    }

    @Test
    public void aClearedLevelIsBookedThenItsResultsAskForSignInShareAndGoOnToTheNextLevel() throws Exception {
        Harness h = level(0);
        // Clearing books at once: level 1 opens, level 2 stays shut and the board's score becomes
        // level 0's best.
        clear(h);
        h.run(300);
        int score = GameController.getBoard().getScore();
        assertTrue(Progress.isLevelOpen(1));
        assertFalse(Progress.isLevelOpen(2));
        assertEquals(score, Progress.getBestScore(0));
        assertTrue(Progress.isAwardEarned(0));
        assertEquals("Award earned: 1", ((List<?>) get(app.game.board.Hud.class, null, "texts")).get(0));
        // The saved levels string is comma separated and starts with level 0's score, then level
        // 1's 0.
        assertTrue(h.activity.getSharedPreferences("progress", 0).getString("levels", "").startsWith(score + ",0,"));
        until(h, 9);
        assertEquals(1, MusicPlayer.pendingChoice());
        assertEquals(GameController.getBoard().getBaseDelay(), (int) get(GameScreen.class, results(), "currentValue"));
        // Configures a session user, then id 4 signs in from the results and the screen comes back
        // to state 9.
        FacebookSession.configure("100:Ann");
        tap(h, 4);
        until(h, 9);
        assertTrue(MusicPlayer.isComplete());
        assertEquals(2, MusicPlayer.pendingChoice());
        assertEquals(5, MusicPlayer.getCode());
        Dialog results = (Dialog) get(GameController.class, null, "transition");
        // Uses reflection to point the results dialog's private target at a new widget, then runs
        // up to 2000 frames until a new post appears.
        java.lang.reflect.Field target = Dialog.class.getDeclaredField("target");
        target.setAccessible(true);
        int before = FacebookSession.posts().size();
        target.set(results, new ui.widget.Widget(5, 6, 546, 1));
        for (int t = 0; FacebookSession.posts().size() == before && t < 2000; t++) {
            h.frame(16);
            Thread.sleep(1);
        }
        List<android.os.Bundle> posts = FacebookSession.posts();
        assertTrue(posts.get(posts.size() - 1).getString("message").startsWith("My time (ms): "));
        // Id 1 is Next level, which moves the controller to level 1.
        tap(h, 1);
        h.run(600);
        assertEquals(1, GameController.getLevel());
        h.key("MENU");
        h.run(600);
        tap(h, 7);
        h.run(300);
        // Leaving from a level ends in state 3 with argument 0.
        assertEquals(3, Game.state);
        assertEquals(0, Game.arg);
    }

    @Test
    public void theLastLevelHasNoNextLevelAndRestartsOrLeavesWithTheHint() throws Exception {
        Harness h = level(19);
        clear(h);
        until(h, 9);
        // The results of level 19 have no widget 1, so there is no next level.
        assertNull(find(1, new int[2]));
        Board board = GameController.getBoard();
        // Id 2 restarts the same level with a new board.
        tap(h, 2);
        h.run(600);
        assertNotSame(board, GameController.getBoard());
        assertEquals(19, GameController.getLevel());
        int best = Progress.getBestScore(19);
        // Waiting 2 s before clearing again gives a lower score, which must not replace the best.
        h.run(2000);
        clear(h);
        until(h, 9);
        assertTrue(GameController.getBoard().getScore() < best);
        assertEquals(best, Progress.getBestScore(19));
        // Id 3 leaves to state 3 with argument 1.
        tap(h, 3);
        h.run(300);
        assertEquals(3, Game.state);
        assertEquals(1, Game.arg);
    }

    @Test
    public void withoutTheFullVersionTheLevelAfterIndexFifteenPlaysTheRecordedGames() throws Exception {
        Harness h = level(15);
        clear(h);
        until(h, 9);
        // Clearing level 15 leaves level 16 shut.
        assertFalse(Progress.isLevelOpen(16));
        tap(h, 1);
        h.run(600);
        // Here Next level starts the controller's tutorial mode instead, which must step to
        // another recording within 60000 ms of frames.
        assertTrue((boolean) get(GameController.class, null, "tutorialMode"));
        int first = (int) get(GameController.class, null, "recordingIndex");
        for (int t = 0; (int) get(GameController.class, null, "recordingIndex") == first && t < 60000; t += 16) {
            h.frame(16);
        }
        assertTrue((int) get(GameController.class, null, "recordingIndex") != first);
        assertEquals(4, Game.state);
    }
}
