package game.social;

import game.action.ActionExecutor;
import game.action.ComponentAction;

/**
 * Saved credential login to all designated social services.
 */
public final class ConnectAction implements ActionExecutor {

    private SocialService[] services;

    /**
     * Creates a new resume action.
     *
     * @param services social services to connect
     */
    public ConnectAction(SocialService[] services) {

        this.services = services;
    }

    /**
     * Connects to all of the services.
     *
     * @param result
     */
    @Override
    public void execute(ComponentAction result) {

        final ComponentAction[] componentActions = new ComponentAction[services.length];

        ComponentAction primaryResult = null;

        // loop through all services and resume each user

        for (int i = 0; i < services.length; i++) {

            // Signed-in services are skipped. Each resume blocks until it is done.
            if (services[i].auth.isAuthenticated() == false) {

                componentActions[i] = services[i].auth.createResume();

                // wait for resume to finish

                componentActions[i].runAndWait();    // TODO status handling

                // Recorded after the resume has run. Null, when the primary was already signed in,
                // counts as success. Failures of other services are ignored.
                if (services[i].auth == GameServices.primaryService) {

                    primaryResult = componentActions[i];
                }
            }
        }

        // check the primary service result

        if (primaryResult == null || primaryResult.isSuccessful() == true) {

            // status is OK or no primary service is good

            // now sync all the services 

            GameServices.syncServices(services);    // TODO status handling

            // Reached only after syncServices has selected the cache and saved. A failed primary
            // resume, such as code 4 when no credentials are saved, skips the sync.
            result.succeed();

        } else {

            // primary service failed login

            result.fail(primaryResult.getErrorCode(), primaryResult.getErrorMessage());
        }
    }
}
