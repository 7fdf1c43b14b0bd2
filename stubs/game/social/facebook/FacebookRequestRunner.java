package game.social.facebook;

/**
 * Stand-in for the Facebook SDK's background request runner (see FacebookSession). The game only
 * creates one and makes its requests through the session, so it holds nothing.
 */
public class FacebookRequestRunner {
}
