package game.social;

import game.action.ActionExecutor;
import game.action.ComponentAction;

/**
 * An action to save a new score.  If the score posted for this action
 * passes the threshold check, then this action will simply exit
 * (without affecting the local data).
 */
public final class SubmitScoreAction implements ActionExecutor {

    private SocialService[] services;
    private ScoreThreshold scoreState;
    private long score;

    /**
     * Create a new score submission action.
     *
     * @param services social networks to connect to
     * @param scoreState score state to affect (leaderboard identification str)
     * @param score new score this user has posted
     */
    public SubmitScoreAction(SocialService[] services, ScoreThreshold scoreState, long score) {

        this.scoreState = scoreState;
        this.score = score;

        this.services = services;
    }

    /**
     * Attempts to save the score associated with this action.  The local
     * score data is updated and sent to all connected online services.
     *
     * @param result
     */
    @Override
    public void execute(ComponentAction result) {

        // check score against threshold

        if (scoreState.exceeds(score) == true) {

            // A score that exceeds the threshold is reported as success but is neither stored nor
            // posted.
            result.succeed();
            return;
        }

        // set new score

        scoreState.setValue(score);

        // one post action per service

        ComponentAction[] postScoreActions = new ComponentAction[services.length];

        // perform background operations on each social service

        for (int i = 0; i < services.length; i++) {

            // The local value was set above, before any posting. It is kept even if no service is
            // signed in or a post fails.
            if (services[i].leaderboards != null && services[i].auth.isAuthenticated()) {

                // save score in online leaderboard ranking

                postScoreActions[i] = services[i].leaderboards.submitScore(

                        scoreState.getName(), score);

                // All posts start before any is awaited, so they run together. Slots stay aligned
                // with services and are null for skipped ones.
                postScoreActions[i].start();    // TODO status handling
            }
        }

        // wait for all to finish

        for (int i = 0; i < services.length; i++) {

            if (postScoreActions[i] != null) {

                postScoreActions[i].waitForCompletion();    // TODO status handling
            }
        }

        // The threshold comes from the user cache in GameServices.submitScore, so saving the cache
        // stores the new value.
        GameServices.saveCache();

        // Always succeeds; post outcomes are not checked.
        result.succeed();
    }
}
