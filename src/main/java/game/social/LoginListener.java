/*
 * Receives the outcome of the Facebook authorize dialog that LoginRunnable opens, and settles the
 * result LoginStarter is blocked on. Cancel and error callbacks fail it. Success saves the session
 * token and expiry, then requestMe fetches the user and succeeds or fails the result.
 */
package game.social;

import android.content.SharedPreferences;
import android.os.Bundle;

import dk.progressivemedia.android.PMActivity;

import game.social.facebook.AuthDialogError;
import game.social.facebook.AuthListener;
import game.social.facebook.FacebookRequestError;
import game.social.facebook.FacebookSession;

final class LoginListener implements AuthListener {

    private LoginRunnable runnable;

    LoginListener(LoginRunnable loginRunnable) {

        this.runnable = loginRunnable;
    }

    /**
     * Code 3 marks a user cancellation, apart from the code 0 used for dialog and request errors.
     */
    @Override
    public void onCancel() {

        // user has cancelled login

        runnable.result.fail(3, "User cancelled login");
    }

    @Override
    public void onComplete(Bundle values) {

        // persist credentials

        FacebookSession session = runnable.starter.service.session;

        // ResumeAction reads these "facebook-session" keys and LogoutAction clears them, so the
        // key names must stay in step.
        SharedPreferences sharedPrefs = PMActivity.instance.getSharedPreferences("facebook-session", 0);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("access_token", session.getAccessToken());
        editor.putLong("expires_in", session.getAccessExpires());
        editor.commit();

        runnable.starter.service.requestMe(runnable.result);

        return;
    }

    @Override
    public void onError(AuthDialogError error) {

        runnable.result.fail(0, error.getMessage());
    }

    @Override
    public void onFacebookError(FacebookRequestError fbError) {

        runnable.result.fail(0, fbError.getMessage());
    }
}
