/*
 * Executor behind FacebookService.createLogin. It posts the login dialog to the UI thread, then
 * blocks the calling thread until LoginListener succeeds or fails the result.
 */
package game.social;

import dk.progressivemedia.android.PMActivity;

import game.action.ActionExecutor;
import game.action.ComponentAction;

final class LoginStarter implements ActionExecutor {

    final FacebookService service;

    LoginStarter(FacebookService service) {

        this.service = service;
    }

    @Override
    public void execute(ComponentAction result) {

        // run the actual Facebook login on the UI thread

        PMActivity.instance.runOnUiThread(new LoginRunnable(this, result));

        result.waitForCompletion();
    }
}
