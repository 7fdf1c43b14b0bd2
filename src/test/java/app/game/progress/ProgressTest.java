/*
 * Exercises Progress through its static API, with ItemCatalog and Achievements reading the same
 * state. Levels open one by one, best scores add up and give stars, award bits decide which items
 * are earned, and saving happens only after a level that is not playback. Each test starts from
 * setUp, which builds the activity and wipes Progress, so no test sees another test's scores.
 */
package app.game.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.client.runtime.game.data.ItemCatalog;

import dk.progressivemedia.android.PMActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    @Before
    public void setUp() {
        // Every test starts with a fresh activity and blank progress, so scores from earlier tests
        // never leak in.
        Robolectric.buildActivity(PMActivity.class).setup();
        Progress.reset();
    }

    @Test
    public void clearedLevelsOpenStagesAndShowInTheSelectedStage() {
        assertTrue(Progress.getLevelCount() > 16);
        assertTrue(Progress.isLevelOpen(0));
        assertFalse(Progress.isLevelOpen(1));
        assertFalse(Progress.isStageUnlocked(1));
        // Clears levels 0 to 3. Each pass opens the next level and books a falling score: 9000,
        // 7000, 5000 and 3000.
        for (int level = 0; level < 4; level++) {
            Progress.unlock(level + 1);
            Progress.setBestScore(level, 9000 - level * 2000);
        }
        assertTrue(Progress.isCleared(3));
        assertTrue(Progress.isStageUnlocked(1));
        assertFalse(Progress.isStageUnlocked(2));
        // The total is 9000 + 7000 + 5000 + 3000 = 24000.
        assertEquals(24000, Progress.getTotalScore());
        Progress.selectStage(0);
        assertEquals(4, Progress.getCurrent());
        // Level 0's 9000 gives three stars and level 3's 3000 gives one; stars are read relative
        // to the selected stage.
        assertEquals(3, Progress.levelStars(0));
        assertEquals(1, Progress.levelStars(3));
        // Stage 1 holds no cleared level yet, so its first level has no stars.
        Progress.selectStage(1);
        assertEquals(4100, Progress.levelCode(0));
        assertEquals(0, Progress.levelStars(0));
        assertEquals(1, Progress.getValue(1));
        Progress.getLevelData(5);
        assertEquals(1, Progress.getLevelIndex());
    }

    @Test
    public void awardsAndItemsFollowTheEarnedFlags() {
        assertTrue(ItemCatalog.isEmpty());
        assertTrue(Progress.getAwardThreshold(0) < Progress.getAwardThreshold(1));
        // Sets bit 7 (value 128) of award 1 by hand, the same bit the save test sets on award 0 as
        // 128.
        Progress.awardFlags[1] |= 1 << 7;
        assertTrue(Progress.isAwardEarned(1));
        assertEquals(1, Progress.getEarnedAwardCount());
        assertEquals(1, ItemCatalog.itemCount());
        // After rewind, nextIndex walks the earned items: index 1 once, then -1 at the end.
        ItemCatalog.rewind();
        assertEquals(1, ItemCatalog.nextIndex());
        assertEquals(-1, ItemCatalog.nextIndex());
        assertFalse(ItemCatalog.hasCount(1));
        assertTrue(ItemCatalog.hasCount(0));
    }

    @Test
    public void progressIsSavedAfterALevelButNotInPlayback() {
        Progress.unlock(1);
        Progress.setBestScore(0, 7000);
        Progress.awardFlags[0] |= 128;
        // A normal run (false) saves on update, so level 0's 7000, the opened level 1 and award 0
        // survive the reload.
        Achievements.start(false);
        Achievements.update();
        Progress.setBestScore(1, 6000);
        // A playback run (true) does not save, so level 1's 6000 is lost when load reads the saved
        // state again.
        Achievements.start(true);
        Achievements.update();
        Progress.load(null);
        assertEquals(7000, Progress.getBestScore(0));
        assertEquals(0, Progress.getBestScore(1));
        assertTrue(Progress.isLevelOpen(1));
        assertTrue(Progress.isAwardEarned(0));
        // After reset, a fresh load finds nothing open, so reset also clears what was saved.
        Progress.reset();
        Progress.load(null);
        assertFalse(Progress.isLevelOpen(1));
        assertFalse(Progress.isAwardEarned(0));
    }
}
