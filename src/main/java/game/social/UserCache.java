/*
 * Holds one user's ID, score thresholds that are created lazily by name, and progress objects
 * created up front for every achievement in AchievementIds. Both maps are package-visible and keep
 * insertion order; CacheStore walks them to save.
 */
package game.social;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One user's local store: a score threshold per leaderboard name and the progress of each
 * achievement that AchievementIds lists.
 */
public final class UserCache {

    private String userId;

    final Map<String, ScoreThreshold> thresholds = new LinkedHashMap<>();
    final Map<String, AchievementProgress> achievements = new LinkedHashMap<>();

    public UserCache(String userId) {

        this.userId = userId;

        // Because every listed achievement is created here, getAchievement returns null only for
        // IDs outside the list.
        for (String id : AchievementIds.achievementNames) {
            achievements.put(id, new AchievementProgress(id));
        }
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the leaderboard's threshold, created unset on first use. Leaderboards keep the
     * highest score, so each threshold is in minimum mode: a lower score than the stored one
     * exceeds it and is not stored.
     */
    public ScoreThreshold getThreshold(String name) {
        // computeIfAbsent returns the same object on every later call, so changes made through it
        // stay in the cache.
        return thresholds.computeIfAbsent(name, n -> new ScoreThreshold(n, false));
    }

    /**
     * Returns the achievement's progress, or null for an ID that AchievementIds does not list.
     */
    public AchievementProgress getAchievement(String id) {
        return achievements.get(id);
    }
}
