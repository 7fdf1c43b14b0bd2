/*
 * Posted to the UI thread by LoginStarter, it opens the Facebook authorize dialog asking for
 * publish permission. The LoginListener it builds later settles the shared result.
 */
package game.social;

import dk.progressivemedia.android.PMActivity;

import game.action.ComponentAction;

final class LoginRunnable implements Runnable {

    final LoginStarter starter;
    final ComponentAction result;

    LoginRunnable(LoginStarter loginStarter, ComponentAction result) {

        this.starter = loginStarter;
        this.result = result;
    }

    @Override
    public void run() {

        String[] requestedPermissions = {"publish_stream"};

        starter.service.session.authorize(PMActivity.instance, requestedPermissions, new LoginListener(this));
    }
}
