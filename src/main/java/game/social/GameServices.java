package game.social;

import game.action.ComponentAction;
import game.action.ResultAction;

/**
 * This is the class for gaining access to all Scores and  Achievements
 * functionality.  Component actions for each subsystem are created here.
 */
public final class GameServices {

    /**
     * Built once in the static block; every action created here shares this array.
     */
    private static SocialService[] services;
    public static SocialAuthenticator primaryService;

    /**
     * Null until syncServices selects or creates the primary user's cache, and null again after
     * clearUser.
     */
    private static UserCache cache;
    private static UserCache[] caches;

    private static CacheStore cacheManager;

    //*******************************************************
    // Initialization
    //*******************************************************
    static {

        // There is only one service, and primaryService is its authenticator.
        services = new SocialService[1];
        services[0] = ServiceRegistry.createCurrent();

        primaryService = services[0].auth;

        cacheManager = new CacheStore();
        // Holds every stored user cache; saveCache writes the whole array back.
        caches = cacheManager.load();
    }

    //*******************************************************
    // Public
    //*******************************************************
    /**
     * Creates a leaderboard request.  This asyncronous request is used to
     * get information about a specific leadeboard from the online service.
     *
     * @param name leaderboard identification string
     * @param friendsOnly whether the request should only return info on the
     * current user's online friends.
     *
     * @return component action that asynchronously loads the leaderboard data
     */
    public static ResultAction createLeaderboard(String name, boolean friendsOnly) {

        ResultAction leaderboardFetch = new ResultAction();
        // Always fetches the first 50 entries; LeaderboardFetch ignores the range it is given.
        leaderboardFetch.setExecutor(new LeaderboardFetch(services, name, 0, 50, friendsOnly));

        return leaderboardFetch;
    }

    /**
     * Creates a login request.  This asynchronous request is used to
     * authenticate the current user with the service.
     *
     * @return component action that when run will sign in to the service
     */
    public static ComponentAction createLogin() {

        ComponentAction authenticator = new ComponentAction();
        authenticator.setExecutor(new LoginAction(services));

        return authenticator;
    }

    /**
     * Creates a score submission request.  This asynchronous request is used to
     * tell the leaderboard service that the user has posted a new score.
     * The score is not sent to services the user isn't authenticated with,
     * and nothing is done if the score fails to pass the score threshold
     * set for this leaderboard.
     *
     * @param name of the leaderboard to associate this score with
     * @param score new score this user has posted
     *
     * @return component action that when run will submit the score to the
     * online service
     */
    public static ComponentAction submitScore(String name, long score) {

        // Needs a selected cache. Before syncServices has run, or after clearUser, cache is null
        // and this call throws NullPointerException.
        ScoreThreshold threshold = cache.getThreshold(name);

        ComponentAction scoreSubmitter = new ComponentAction();
        scoreSubmitter.setExecutor(new SubmitScoreAction(services, threshold, score));

        return scoreSubmitter;
    }

    /**
     * Creates a publish request that when run will publish a status to the
     * first authenticated service that supports publishing.
     *
     * @param caption headline (or title) of the status
     * @param message detail of the status
     * @param imageUrl URL of the thumbnail image
     * @param link URL link for going to full details, such as an achievement
     * or score web site
     * @return component action that when run will publish the status message
     */
    public static ComponentAction publish(String caption, String message, String imageUrl, String link) {

        ComponentAction publisher = new ComponentAction();
        publisher.setExecutor(new PublishAction(services, caption, message, imageUrl, link));

        return publisher;
    }

    //*******************************************************
    // Private
    //*******************************************************
    private static void updateService(SocialService service) {

        // cache scores for user

        if (cache != null && service.auth.isAuthenticated()) {

            if (service.leaderboards != null) {

                // Blocks until the leaderboard sync finishes; its result is not checked.
                ComponentAction leaderboardSync = service.leaderboards.syncScores(cache);
                leaderboardSync.runAndWait();    // TODO status handling
            }
        }
    }

    /**
     * Marks the specified achievement unlocked in the local achievements
     * cache and saves the cache.  Does nothing if the user isn't signed in.
     *
     * @param achievementName achievement identification string
     */
    public static void unlockAchievement(String achievementName) {

        // An authenticated primary service is not enough without a selected cache. An unknown ID
        // changes and saves nothing.
        if (isSignedIn()) {

            AchievementProgress achievement = cache.getAchievement(achievementName);

            if (achievement == null) {

                String msg = "Unable to unlock achievement, ID invalid: " + achievementName;

            } else {

                // 100% progress

                achievement.setPercent(100);

                saveCache();
            }
        }
    }

    /**
     * Syncronizes the local cache for scores and achievements with the
     * online service.
     *
     * @param servicesUsed social services to synchronize
     */
    public static void syncServices(SocialService[] servicesUsed) {

        FollowerBatch batch = new FollowerBatch();

        for (int i = 0; i < servicesUsed.length; i++) {

            SocialService service = servicesUsed[i];

            // Only the primary service selects the user cache. Other services sync against
            // whichever cache is already selected.
            if (service.auth == primaryService) {

                String id = primaryService.getUserId();

                // localize cache

                UserCache activeCache = null;

                for (int j = 0; j < caches.length; j++) {

                    // Matches on user ID, and the first match wins.
                    if (caches[j].getUserId().equals(id)) {

                        activeCache = caches[j];
                        break;
                    }
                }

                // check for new cache

                if (activeCache == null) {

                    // Grows the array by one. The new cache is saved with all the others at the
                    // end of this method.
                    UserCache[] newCaches = new UserCache[caches.length + 1];

                    // move existing

                    for (int j = 0; j < caches.length; j++) {

                        newCaches[j] = caches[j];
                    }

                    // append new

                    cache = new UserCache(id);

                    newCaches[caches.length] = cache;

                    caches = newCaches;

                } else {

                    cache = activeCache;
                }

                // sync scores

                updateService(service);    // TODO status handling

            } else {

                // sync scores

                updateService(service);    // TODO status handling
            }

            // Each service adds exactly one array to the batch. The array is empty when the
            // service has no follower source, or the fetch fails or returns null.
            Follower[] followers;

            if (service.social != null) {

                ResultAction followersFetch = service.social.loadFollowers();
                followersFetch.runAndWait();

                if (followersFetch.isSuccessful()) {

                    followers = (Follower[]) followersFetch.getResult();

                    if (followers == null) {

                        followers = new Follower[0];
                    }

                } else {

                    // TODO status handling

                    followers = new Follower[0];
                }

            } else {

                followers = new Follower[0];
            }

            batch.add(followers);
        }

        // Committed once, after every service has been visited.
        batch.commit();

        // cleanup

        saveCache();
    }

    /**
     * Tries to resume authentication with the online service for all
     * services.
     *
     * @return component action that when run will sign in to the service
     */
    public static ComponentAction createConnect() {

        ComponentAction connector = new ComponentAction();
        connector.setExecutor(new ConnectAction(services));

        return connector;
    }

    /**
     * Logs out of all authenticated services.
     *
     * @return component action that when run will disconnect from the service
     */
    public static ComponentAction createDisconnect() {

        ComponentAction disconnector = new ComponentAction();
        disconnector.setExecutor(new DisconnectAction(services));

        return disconnector;
    }

    //*******************************************************
    // State
    //*******************************************************
    /**
     * Determine if the user is properly signed into online service.
     *
     * @return true if the user is signed in
     */
    public static boolean isSignedIn() {

        // Requires both a selected cache and an authenticated primary service.
        if (cache != null && primaryService.isAuthenticated()) {

            return true;
        }

        return false;
    }

    /**
     * Forces the online service user to be cleared.
     */
    public static void clearUser() {
        // Only deselects the cache. The user's data stays in caches, and saveCache still writes
        // it.
        cache = null;
    }

    //*******************************************************
    // Persistence
    //*******************************************************
    /**
     * Tells the data connected to the current user to be saved to the device.
     */
    public static void saveCache() {

        cacheManager.save(caches);
    }

    //*******************************************************
    // Publishing
    //*******************************************************
    /**
     * A convenience method to quickly check if status publishing is available.
     *
     * @return true if status publishing is supported on a connected service
     */
    public static boolean isPublishingAvailable() {

        for (int i = 0; i < services.length; i++) {

            // Checks only isAvailable. PublishAction also requires the service to be
            // authenticated, so this can return true when publishing would fail.
            if (services[i].publisher != null && services[i].publisher.isAvailable()) {

                return true;
            }
        }

        return false;
    }
}
