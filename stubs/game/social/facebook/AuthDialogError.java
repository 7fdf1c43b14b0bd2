package game.social.facebook;

/**
 * Stand-in for the Facebook SDK's sign-in dialog error (see FacebookSession). The stand-in's
 * dialog never fails, so nothing raises it.
 */
public class AuthDialogError extends Exception {
}
