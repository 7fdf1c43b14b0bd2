/*
 * Stateless static forwards under renamed members: rewards become awards, high score becomes best
 * score, restore becomes load, and commit becomes save. rewardFlags holds the engine's awardFlags
 * array reference, not a copy. getLevelData is the only call that does more than forward: it also
 * records the level in Playing before reading the level's data.
 */
package app.game.core.logic.progress;

/** The 480x320 rendition's progress: hands each call to app.game.progress.Progress. */
public final class Progress {
    public static final int[] rewardFlags = app.game.progress.Progress.awardFlags;
    public static void restore(int[] data) { app.game.progress.Progress.load(data); }
    public static boolean isCompleted(int level) { return app.game.progress.Progress.isCleared(level); }
    public static int levelCount() { return app.game.progress.Progress.getLevelCount(); }
    public static int unlockedRewardCount() { return app.game.progress.Progress.getEarnedAwardCount(); }
    public static int rewardCount() { return app.game.progress.Progress.getAwardCount(); }
    public static void unlock(int level) { app.game.progress.Progress.unlock(level); }
    public static int getHighScore(int level) { return app.game.progress.Progress.getBestScore(level); }
    public static void setHighScore(int level, int score) { app.game.progress.Progress.setBestScore(level, score); }
    public static int totalScore() { return app.game.progress.Progress.getTotalScore(); }
    public static boolean isRewardUnlocked(int award) { return app.game.progress.Progress.isAwardEarned(award); }
    public static int rewardThreshold(int award) { return app.game.progress.Progress.getAwardThreshold(award); }
    public static void commit() { app.game.progress.Progress.save(); }
    /** The level becomes the one being played, here and for the shared results screen. */
    public static String getLevelData(int level) {
        // Playing.level runs before the data is read, so the results screen already names this
        // level even if the read throws.
        app.game.flow.Playing.level(level);
        return app.game.progress.Progress.getLevelData(level);
    }
}
