/*
 * Contract for a leaderboard backend. Each call returns an action that syncs a user's cached
 * scores, fetches a range of entries, or submits one score.
 */
package game.social;

import game.action.ComponentAction;
import game.action.ResultAction;

/**
 * An online leaderboard backend.
 */
public interface LeaderboardService {

    ComponentAction syncScores(UserCache cache);

    ResultAction fetchLeaderboard(String leaderboardId, int rangeStart, int rangeSize, boolean friendsOnly);

    ComponentAction submitScore(String leaderboardId, long score);
}
