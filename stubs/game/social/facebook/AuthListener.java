package game.social.facebook;

import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's sign-in dialog callback (see FacebookSession): exactly one method
 * is called per authorize.
 */
public interface AuthListener {

    void onComplete(Bundle values);

    void onFacebookError(FacebookRequestError error);

    void onError(AuthDialogError error);

    void onCancel();
}
