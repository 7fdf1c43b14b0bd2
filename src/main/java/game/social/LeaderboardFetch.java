package game.social;

import game.action.ActionExecutor;
import game.action.ComponentAction;
import game.action.ResultAction;

/**
 * A component action that when run fetches the requested leaderboard data.
 */
public final class LeaderboardFetch implements ActionExecutor {

    private String leaderboardId;
    private SocialService[] services;

    /**
     * Always 0 and 50, set by the constructor whatever is passed in.
     */
    private int rangeStart;
    private int rangeSize;
    private boolean friendsOnly;

    /**
     * Creates a new leaderboard fetch action.  The range is always the
     * first 50 entries.
     *
     * @param services service to get leaderboard information from
     * @param leaderboardId leaderboard identification str
     * @param rangeStart first item to fetch (ignored)
     * @param rangeSize how many users to fetch (ignored)
     * @param friendsOnly if the request should only return the current user's online friends
     */
    public LeaderboardFetch(SocialService[] services, String leaderboardId, int rangeStart, int rangeSize, boolean friendsOnly) {

        this.leaderboardId = leaderboardId;
        this.services = services;
        this.rangeStart = 0;
        this.rangeSize = 50;
        this.friendsOnly = friendsOnly;
    }

    /**
     * Fetches the requested leaderboard data.
     *
     * @param result component for storing the status of this fetch
     */
    @Override
    public void execute(ComponentAction result) {

        // find the last service that offers leaderboards
        // TODO extract this into a utility

        SocialService selectedService = null;

        // There is no break, so the last service with leaderboards is chosen, not the first.
        for (int i = 0; i < services.length; i++) {

            if (services[i].leaderboards != null) {

                selectedService = services[i];
            }
        }

        if (selectedService == null) {

            // Code 5 means no service has leaderboards. Code 1 means the chosen service is not
            // signed in; no other service is tried.
            result.fail(5, "Cannot get leaderboard because no leaderboard service exists.");

        } else if (selectedService.auth.isAuthenticated() == false) {

            result.fail(1, "Cannot get leaderboard because no leaderboard service is not authenticated.");

        } else {

            // make the fetch request

            ResultAction requestAction = selectedService.leaderboards.fetchLeaderboard(

                    leaderboardId, rangeStart, rangeSize, friendsOnly);

            // wait for the request to finish

            requestAction.runAndWait();

            // Failure codes and messages pass through unchanged. The cast below requires the
            // caller to pass a ResultAction, as GameServices.createLeaderboard does.
            if (requestAction.isSuccessful() == false) {

                result.fail(requestAction.getErrorCode(), requestAction.getErrorMessage());

            } else {
                
                ((ResultAction) result).setResult(requestAction.getResult());
                
                result.succeed();
            }
        }
    }
}
