/*
 * Runs a follower load. It requests "me/friends" from the service's session, turns each entry of
 * the reply's "data" array into a Follower using its id and name, stores the array as the action's
 * result and reports success.
 */
package game.social;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import game.action.ActionExecutor;
import game.action.ComponentAction;
import game.action.ResultAction;

/**
 * Loads the user's friends through the service's session into a Follower[] result.
 */
final class FollowerLoader implements ActionExecutor {

    private FacebookService service;

    FollowerLoader(FacebookService service) {
        this.service = service;
    }

    @Override
    public void execute(ComponentAction result) {

        try {

            JSONArray friends = new JSONObject(service.session.request("me/friends")).getJSONArray("data");

            Follower[] followers = new Follower[friends.length()];

            for (int i = 0; i < followers.length; i++) {

                JSONObject friend = friends.getJSONObject(i);
                followers[i] = new Follower(friend.getString("id"), friend.getString("name"));
            }

            ((ResultAction) result).setResult(followers);
            // The result is stored before succeed(), so it is already in place when success is
            // reported. The cast above requires that this executor runs a ResultAction.
            result.succeed();

        } catch (IOException | JSONException e) {

            // A read or parse failure, even one missing field, fails the whole load with code 0
            // and sets no partial result.
            result.fail(0, "FollowerLoader: " + e);
        }
    }
}
