package game.social;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import game.action.ActionListeners;
import game.action.ComponentAction;
import game.action.ResultAction;
import game.social.facebook.FacebookRequestError;
import game.social.facebook.FacebookRequestRunner;
import game.social.facebook.FacebookSession;

/**
 * A full implementation of Facebook authentication and online presence.
 */
public final class FacebookService implements SocialAuthenticator, FollowerSource {

    /**
     * Shared by every action this service creates.
     */
    public ActionListeners listeners;
    public FacebookSession session;
    String userName;
    String userId;

    /**
     * Creates a new Facebook authenticator.
     */
    public FacebookService() {

        listeners = new ActionListeners();

        session = new FacebookSession("YOUR_FACEBOOK_APP_ID");

        new FacebookRequestRunner();
    }

    /**
     * A utility method that requests the user's "me" endpoint.
     *
     * @param result result object to place the result of this action in
     */
    void requestMe(ComponentAction result) {

        try {

            String response = session.request("me");

            // A body of "false" counts as failure.
            if (response.equals("false")) {

                throw new FacebookRequestError("request failed", (byte) 0);
            }

            // A body of "true" is wrapped so that it parses. It holds no name, so getString below
            // throws JSONException and the request fails.
            String me = response.equals("true") ? "{value : true}" : response;

            JSONObject jsonObject = new JSONObject(me);

            // The error shapes are checked in this order, and the first match supplies the
            // message.
            if (jsonObject.has("error")) {

                JSONObject jsonError = jsonObject.getJSONObject("error");

                String errorMsg = jsonError.getString("message");
                String errorType = jsonError.getString("type");

                throw new FacebookRequestError(errorMsg);

            } else if (jsonObject.has("error_code") && jsonObject.has("error_msg")) {

                String errorMsg = jsonObject.getString("error_msg");

                int errorCode = Integer.parseInt(jsonObject.getString("error_code"));

                throw new FacebookRequestError(errorMsg);

            } else if (jsonObject.has("error_code")) {

                int errorCode = Integer.parseInt(jsonObject.getString("error_code"));

                throw new FacebookRequestError("request failed");

            } else if (jsonObject.has("error_msg")) {

                String errorMsg = jsonObject.getString("error_msg");

                throw new FacebookRequestError(errorMsg, (byte) 0);

            } else if (jsonObject.has("error_reason")) {

                String errorReason = jsonObject.getString("error_reason");

                throw new FacebookRequestError(errorReason, (byte) 0);
            }

            // userId is assigned last, only after every error check has passed. If name is present
            // but id is missing, userName changes but userId does not.
            userName = jsonObject.getString("name");
            userId = jsonObject.getString("id");

            result.succeed();

        } catch (IOException e) {

            // Every failure path uses code 0; only the message tells them apart.
            result.fail(0, "PMFacebookAuthenticator.requestMe(): IOException " + e);

        } catch (JSONException e) {

            result.fail(0, "PMFacebookAuthenticator.requestMe(): JSONException " + e);

        } catch (FacebookRequestError e) {

            result.fail(0, "PMFacebookAuthenticator.requestMe(): FacebookError " + e);
        }
    }

    //*******************************************************
    // Methods
    //*******************************************************
    /**
     * Facebook login simply delegates to the Facebook handler.
     *
     */
    @Override
    public ComponentAction createLogin() {

        ComponentAction action = new ComponentAction();
        action.setListeners(listeners);

        LoginStarter executor = new LoginStarter(this);

        action.setExecutor(executor);

        return action;
    }

    /**
     * Facebook logout simply delegates to the Facebook handler.
     *
     */
    @Override
    public ComponentAction createLogout() {

        ComponentAction action = new ComponentAction();
        action.setListeners(listeners);

        LogoutAction executor = new LogoutAction(this);

        action.setExecutor(executor);

        return action;
    }

    /**
     * Facebook resume simply delegates to the Facebook handler.
     *
     */
    @Override
    public ComponentAction createResume() {

        ComponentAction action = new ComponentAction();
        action.setListeners(listeners);

        ResumeAction executor = new ResumeAction(this);

        action.setExecutor(executor);

        return action;
    }

    /**
     * Checks to see if the user is signed into the online presence of
     * this service.
     *
     * @return true if the user is signed in to this service
     */
    @Override
    public boolean isAuthenticated() {
        // True only after a successful requestMe, until LogoutAction clears userId.
        return userId != null;
    }

    /**
     * Returns a string that uniquely identifies the user to this service.
     * Should return null if the user is not signed in.
     *
     * @return facebook ID of this user, or null if the user is not logged in
     */
    @Override
    public String getUserId() {
        return userId;
    }

    /**
     * Returns a string of this users public user name.
     *
     * @return string of this user's name, or null if the user is not logged in
     */
    @Override
    public String getUserName() {
        return userName;
    }

    //*******************************************************
    // FollowerSource Implementation
    //*******************************************************
    /**
     * Loads the followers of the current user.
     *
     */
    @Override
    public ResultAction loadFollowers() {

        // Runs a FollowerLoader for this service. syncServices treats a null result as no
        // followers.
        ResultAction loader = new ResultAction();
        loader.setListeners(listeners);
        loader.setExecutor(new FollowerLoader(this));

        return loader;
    }
}
