/*
 * Contract for getting an action that loads the user's followers.
 */
package game.social;

import game.action.ResultAction;

/**
 * Loads the current user's followers; the action's result is a Follower[].
 */
public interface FollowerSource {

    ResultAction loadFollowers();
}
