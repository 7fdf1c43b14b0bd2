package game.social;

import game.action.ActionExecutor;
import game.action.ComponentAction;

/**
 * Action to logout of all designated social services.
 */
public final class DisconnectAction implements ActionExecutor {

    private SocialService[] services;

    /**
     * Creates a new logout action.
     *
     * @param services social services to use
     */
    public DisconnectAction(SocialService[] services) {

        this.services = services;
    }

    /**
     * Logout of all designated social services.
     *
     * @param result
     */
    @Override
    public void execute(ComponentAction result) {

        // logout of all services

        ComponentAction[] componentActions = new ComponentAction[services.length];

        // Stays null when the primary service was not signed in, which counts as success. The
        // current user cache is cleared whatever the logout results are.
        ComponentAction primaryResult = null;

        for (int i = 0; i < services.length; i++) {

            // Only signed-in services are logged out, one at a time. Other services leave their
            // slot in componentActions null.
            if (services[i].auth.isAuthenticated() == true) {

                componentActions[i] = services[i].auth.createLogout();

                if (services[i].auth == GameServices.primaryService) {

                    primaryResult = componentActions[i];
                }

                // wait for logout to finish

                componentActions[i].runAndWait();
            }
        }

        // invalidate the current user

        GameServices.clearUser();

        // check the primary service result

        if (primaryResult == null || primaryResult.isSuccessful() == true) {

            // status is OK or no primary service is good

            // all done

            result.succeed();

        } else {

            // primary service failed logout

            result.fail(primaryResult.getErrorCode(), primaryResult.getErrorMessage());
        }
    }
}
