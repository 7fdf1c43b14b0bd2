/*
 * Contract for a status-posting backend: an availability check and a publish action.
 */
package game.social;

import game.action.ComponentAction;

/**
 * Posts a status to a social network.
 */
public interface StatusPublisher {

    boolean isAvailable();

    ComponentAction publish(String caption, String message, String imageUrl, String link);
}
