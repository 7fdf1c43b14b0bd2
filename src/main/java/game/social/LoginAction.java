package game.social;

import game.action.ActionExecutor;
import game.action.ComponentAction;

/**
 * Action to login to all designated social services.
 */
public final class LoginAction implements ActionExecutor {

    private SocialService[] services;

    /**
     * Creates a new login action.
     *
     * @param services social networks to connect to
     */
    public LoginAction(SocialService[] services) {

        this.services = services;
    }

    /**
     * Login to all designated social services.
     *
     * @param result
     */
    @Override
    public void execute(ComponentAction result) {

        // log into all services

        ComponentAction primaryResult = null;

        // Logins run one after another, and each blocks until it finishes. Services that are
        // already signed in are skipped, and their results are never checked.
        for (int i = 0; i < services.length; i++) {

            if (services[i].auth.isAuthenticated() == false) {

                ComponentAction singleResult = services[i].auth.createLogin();

                // If the primary service was already signed in, primaryResult stays null, which
                // counts as success. Failures of other services never fail this action.
                if (services[i].auth == GameServices.primaryService) {

                    primaryResult = singleResult;
                }

                // TODO multithread? 

                singleResult.runAndWait();
            }
        }

        // check the primary service result

        if (primaryResult == null || primaryResult.isSuccessful() == true) {

            // status is OK or no primary service is good


            // now sync all the services 

            GameServices.syncServices(services);    // TODO status handling

            // By this point syncServices has run and saved the caches. After a failed primary
            // login, nothing is synced.
            result.succeed();

        } else {

            // primary service failed login

            result.fail(primaryResult.getErrorCode(), primaryResult.getErrorMessage());
        }
    }
}
