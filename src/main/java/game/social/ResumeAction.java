/*
 * Restores a Facebook session from the token and expiry that LoginListener saved in
 * "facebook-session" preferences, then fetches the user through requestMe. Without a valid session
 * the result fails with code 4.
 */
package game.social;

import android.content.SharedPreferences;

import dk.progressivemedia.android.PMActivity;

import game.action.ActionExecutor;
import game.action.ComponentAction;
import game.social.facebook.FacebookSession;

final class ResumeAction implements ActionExecutor {

    private FacebookService service;

    ResumeAction(FacebookService service) {
        this.service = service;
    }

    @Override
    public void execute(ComponentAction result) {

        // check for saved Facebook credentials

        FacebookSession session = service.session;

        SharedPreferences sharedPrefs = PMActivity.instance.getSharedPreferences("facebook-session", 0);

        // If the keys are missing, this gives a null token and zero expiry, and the session check
        // below decides whether the session is usable.
        session.setAccessToken(sharedPrefs.getString("access_token", null));
        session.setAccessExpires(sharedPrefs.getLong("expires_in", (long) 0));

        if (session.isSessionValid() == true) {

            // have valid credentials, request user info

            service.requestMe(result);

        } else {

            // Facebook not logged in

            result.fail(4, "Unable to resume, no credentials saved.");
        }
    }
}
