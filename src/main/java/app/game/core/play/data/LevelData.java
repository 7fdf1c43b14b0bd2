/*
 * Stateless static forwards under renamed members: stars and goals are earned awards and award
 * thresholds, records are best scores, and setData loads. flags holds the engine's awardFlags
 * array reference, not a copy. getLevelData also records the level in Playing before reading that
 * level's data.
 */
package app.game.core.play.data;

/** The 854x480 rendition's progress: hands each call to app.game.progress.Progress. */
public final class LevelData {
    public static final int[] flags = app.game.progress.Progress.awardFlags;
    public static void setData(int[] data) { app.game.progress.Progress.load(data); }
    public static boolean isCleared(int level) { return app.game.progress.Progress.isCleared(level); }
    public static int getCount() { return app.game.progress.Progress.getLevelCount(); }
    public static int getStars() { return app.game.progress.Progress.getEarnedAwardCount(); }
    public static int getGoalCount() { return app.game.progress.Progress.getAwardCount(); }
    public static void unlock(int level) { app.game.progress.Progress.unlock(level); }
    public static int getRecord(int level) { return app.game.progress.Progress.getBestScore(level); }
    public static void setRecord(int level, int score) { app.game.progress.Progress.setBestScore(level, score); }
    public static int getTotal() { return app.game.progress.Progress.getTotalScore(); }
    public static boolean isEarned(int award) { return app.game.progress.Progress.isAwardEarned(award); }
    public static int getGoal(int award) { return app.game.progress.Progress.getAwardThreshold(award); }
    public static void save() { app.game.progress.Progress.save(); }
    /** The level becomes the one being played, here and for the shared results screen. */
    public static String getLevelData(int level) {
        // Playing.level runs first, so the results screen already names this level even if the
        // data read throws.
        app.game.flow.Playing.level(level);
        return app.game.progress.Progress.getLevelData(level);
    }
}
