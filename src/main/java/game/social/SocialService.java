package game.social;

/**
 * This class is a generic structure for holding all the visible Social
 * Components of a single Social Network
 */

public final class SocialService {

    /**
     * Must be set, since callers dereference auth without a check. The other three fields may be
     * null.
     */
    public SocialAuthenticator auth;
    public LeaderboardService leaderboards;
    public StatusPublisher publisher;
    public FollowerSource social;

}
