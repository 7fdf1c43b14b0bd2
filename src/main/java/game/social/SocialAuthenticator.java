package game.social;

import game.action.ComponentAction;

/**
 * An interface that should in turn be implemented by all social
 * networking services that would like to provide custom actions.
 *
 * <p>A service is an entity such as Facebook.
 *
 * <p>To use the action-based model, create a new class that implements
 * this interface.  Its actions are built from:
 * <pre>
 *
 *      ActionExecutor
 *      ComponentAction
 *      ResultAction
 * </pre>
 * Also be sure to look at:
 * <pre>
 *
 *      LoginAction
 *      DisconnectAction
 *      SubmitScoreAction
 *      LeaderboardFetch
 *      PublishAction
 * </pre>
 */
public interface SocialAuthenticator {

    /**
     * All implementation of SocialNetworks should offer a way of
     * logging in.  This factory method should create an action that
     * when run will authenticate a user and prepare this service's
     * online presence.
     *
     * <p>In Facebook, this would have the program fetch a new access token
     * and then request the user's info from the networks servers.
     *
     * @return a component action that when run will activate this service
     *         and be ready for future menu or graphics calls
     */
    public ComponentAction createLogin();

    /**
     * All implementations of SocialNetworks should offer a way of
     * logging out.  This factory method should create an action that
     * when run will disconnect the current user from this service.
     *
     * @return a component action that when run will disconnect the
     *         current user from this service
     */
    public ComponentAction createLogout();

    /**
     * If a user has previously logged on, this method should
     * be used to obtain the user's authentication state.  The tooling
     * can be assumed to be the same as a call to "createLogin"
     * and "createLogout".
     * 
     * @return a component action that when run will attempt to resume
     *         this service 
     */
    public ComponentAction createResume();

    /**
     * Checks to see if the user is signed into the online presence of
     * this service.
     *
     * @return true if the user is signed in to this service
     */
    public boolean isAuthenticated();

    /**
     * Returns a string that uniquely identifies the user to this service.
     * Should return null if the user is not signed in.
     * 
     * @return a unique string that matches this user for this service
     */
    public String getUserId();

    /**
     * Returns a string of this users public user name.
     * 
     * @return a string of this service's user's name
     */
    public String getUserName();
}
