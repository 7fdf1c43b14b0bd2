/*
 * Static pass-throughs over Progress, which holds all progress state; awardFlags is the same array
 * object as Progress.awardFlags at class load. Several names differ from their calls:
 * getTotalStars returns getTotalScore, getAwardRequirement returns getAwardThreshold, and
 * resetProgress calls Progress.save.
 */
package game.data;

/** The 1280x752 rendition's progress: hands each call to app.game.progress.Progress. */
public final class LevelData {
    public static final int[] awardFlags = app.game.progress.Progress.awardFlags;
    public static void restore(int[] data) { app.game.progress.Progress.load(data); }
    public static boolean isCleared(int level) { return app.game.progress.Progress.isCleared(level); }
    public static int getLevelCount() { return app.game.progress.Progress.getLevelCount(); }
    public static int getEarnedCount() { return app.game.progress.Progress.getEarnedAwardCount(); }
    public static int getAwardCount() { return app.game.progress.Progress.getAwardCount(); }
    public static void unlock(int level) { app.game.progress.Progress.unlock(level); }
    public static int getBestScore(int level) { return app.game.progress.Progress.getBestScore(level); }
    public static void setBestScore(int level, int score) { app.game.progress.Progress.setBestScore(level, score); }
    public static int getTotalStars() { return app.game.progress.Progress.getTotalScore(); }
    public static boolean isEarned(int award) { return app.game.progress.Progress.isAwardEarned(award); }
    public static int getAwardRequirement(int award) { return app.game.progress.Progress.getAwardThreshold(award); }
    /**
     * Calls Progress.save and nothing else.
     */
    public static void resetProgress() { app.game.progress.Progress.save(); }
    /** The level becomes the one being played, here and for the shared results screen. */
    public static String getLevel(int level) {
        // Registers the level with Playing before reading it; the string returned is the kind
        // BoardFactory.create takes.
        app.game.flow.Playing.level(level);
        return app.game.progress.Progress.getLevelData(level);
    }
}
