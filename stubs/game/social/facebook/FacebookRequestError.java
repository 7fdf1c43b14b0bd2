package game.social.facebook;

/**
 * Stand-in for the Facebook SDK's request error (see FacebookSession): an error message, with or
 * without an error code.
 */
public class FacebookRequestError extends Exception {

    public FacebookRequestError(String message) {
        super(message);
    }

    public FacebookRequestError(String message, byte code) {
        super(message);
    }
}
