package game.social;

/**
 * Registry for gaining access to the services used by the current
 * application
 */
public final class ServiceRegistry {

    private static SocialService current;

    /**
     * Returns the current services used by the current application.
     *
     * @return current services
     */
    public static SocialService getCurrent() {
        return current;
    }

    /**
     * Creates and returns a new set of services for this device.
     *
     * @return new services for this device
     */
    public static SocialService createCurrent() {

        // Each call replaces current with a new set built around one FacebookService, which serves
        // as both authenticator and follower source. Leaderboards stay null.
        FacebookService s = new FacebookService();

        current = new SocialService();
        current.auth = s;
        current.leaderboards = null;
        current.publisher = new FacebookPublisher(s);
        current.social = s;

        return current;
    }
}
