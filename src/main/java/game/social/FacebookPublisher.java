/*
 * Implements StatusPublisher by sending caption, message, picture and link as a POST to the
 * session's "me/feed" path. publish only builds the request. It returns a ComponentAction that
 * shares the service's listeners, and its executor sends the post when the action runs. A post
 * succeeds only if the JSON reply carries an "id".
 */
package game.social;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import android.os.Bundle;

import game.action.ComponentAction;

/**
 * Posts a status to the user's Facebook feed through the service's session.
 */
public final class FacebookPublisher implements StatusPublisher {

    private FacebookService service;

    public FacebookPublisher(FacebookService service) {
        this.service = service;
    }

    /**
     * Facebook always takes status posts; whether the user is signed in is checked by PublishAction.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public ComponentAction publish(String caption, String message, String imageUrl, String link) {

        // The executor captures this Bundle, so the post uses these values whenever the action
        // runs.
        Bundle post = new Bundle();
        post.putString("caption", caption);
        post.putString("message", message);
        post.putString("picture", imageUrl);
        post.putString("link", link);

        ComponentAction action = new ComponentAction();
        action.setListeners(service.listeners);
        action.setExecutor(result -> {

            try {

                JSONObject response = new JSONObject(service.session.request("me/feed", post, "POST"));

                // A reply without "id" counts as a rejected post, and the reply's JSON is copied
                // into the failure message.
                if (response.has("id")) {
                    result.succeed();
                } else {
                    result.fail(0, "FacebookPublisher: " + response);
                }

            } catch (IOException | JSONException e) {

                // Network errors and replies that cannot be parsed fail with the same code 0 as a
                // rejected post.
                result.fail(0, "FacebookPublisher: " + e);
            }
        });

        return action;
    }
}
