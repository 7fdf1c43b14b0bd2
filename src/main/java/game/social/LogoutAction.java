package game.social;

import android.content.SharedPreferences;

import dk.progressivemedia.android.PMActivity;

import game.action.ActionExecutor;
import game.action.ComponentAction;

final class LogoutAction implements ActionExecutor {

    private FacebookService service;

    LogoutAction(FacebookService service) {

        this.service = service;
    }

    @Override
    public void execute(ComponentAction result) {

        // Facebook logout

        try {

            // reset current user

            service.userId = null;
            // userId is cleared first, so isAuthenticated is false even if a later step throws.
            service.userName = null;

            // clear local cache

            SharedPreferences sharedPrefs = PMActivity.instance.getSharedPreferences("facebook-session", 0);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // Removes every key in the session file, not only the two that LoginListener writes.
            editor.clear();
            editor.commit();

            // Any exception here or above is swallowed, and the action still succeeds.
            service.session.logout(PMActivity.instance);

        } catch (Exception e) {

            // Facebook logout failed

        }

        // write to the activity that we're done.  Status doesn't matter.

        result.succeed();
    }
}
