package game.social;

import game.action.ActionExecutor;
import game.action.ComponentAction;

/**
 * An action to publish a new status using the first capable social network service.
 */
public final class PublishAction implements ActionExecutor {

    private String caption;
    private String message;
    private String imageUrl;
    private String link;

    private SocialService[] services;

    /**
     * Creates a new status publication action.
     *
     * @param services social networks to connect to
     * @param caption headline (or title) of the status
     * @param message detail of the status
     * @param imageUrl URL of the thumbnail image
     * @param link URL link for going to full details, such as an achievement or score web site
     */
    public PublishAction(SocialService[] services, String caption, String message, 
            String imageUrl, String link) {

        this.message = message;
        this.imageUrl = imageUrl;
        this.caption = caption;
        this.link = link;
        this.services = services;
    }

    /**
     * Attempts to publish this status using the first capable service.
     *
     * @param result
     */
    @Override
    public void execute(ComponentAction result) {

        // loop through all services and find the first publisher thats able
        // and connected

        StatusPublisher publisher = null;

        // Service order decides which network receives the status when several qualify.
        for (int i = 0; i < services.length; i++) {

            // The first match wins. A publisher on a service that is not signed in is passed over,
            // and isAvailable is not consulted here.
            if (services[i].publisher != null && services[i].auth.isAuthenticated()) {

                publisher = services[i].publisher;

                break;
            }
        }

        // check for an authenticated publisher service

        if (publisher == null) {

            // no authenticated services support publishing

            result.fail(2, "No authenticated services support publishing.");

        } else {

            // have publisher

            ComponentAction action = publisher.publish(caption, message, imageUrl, link);

            // Blocks this executor until the publish finishes.
            action.runAndWait();

            if (action.isSuccessful() == true) {

                result.succeed();

            } else {

                // Publish errors pass through unchanged. Code 2 above means no signed-in service
                // has a publisher.
                result.fail(action.getErrorCode(), action.getErrorMessage());
            }
        }
    }
}
