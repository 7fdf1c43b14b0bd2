package game.social.facebook;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's session and the Graph server behind it, a sign-in service: it
 * lets the game's code run and signs in only the account that a caller configured. No account is
 * built in: a test calls configure, or the start harness passes the system property
 * facebook.account, as "id:name,id:name,...": the user, then the user's friends.
 * authorize gives a fresh token for that account, or cancels when none is configured; "me" and
 * "me/friends" answer for the token's account; posts to "me/feed" are kept; logout ends the token.
 */
public class FacebookSession {

    private static volatile String account = System.getProperty("facebook.account");
    private static final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    private static final List<Bundle> posts = new CopyOnWriteArrayList<>();

    private String accessToken;
    private long accessExpires;

    public FacebookSession(String appId) {
    }

    /**
     * Names the account that authorize signs in ("id:name,id:name,...", user first), or none.
     */
    public static void configure(String spec) {
        account = spec;
    }

    /**
     * Returns the posts kept so far, oldest first.
     */
    public static List<Bundle> posts() {
        return new ArrayList<>(posts);
    }

    /**
     * Signs in the configured account at once, as if the user had accepted the dialog.
     */
    public void authorize(Activity activity, String[] permissions, AuthListener listener) {

        String user = account;

        if (user == null) {

            listener.onCancel();
            return;
        }

        // Signs in at once on the calling thread, without any dialog and without leaving the
        // activity; the Facebook SDK's authorize instead starts a sign-in activity or dialog and
        // calls the listener only later.
        accessToken = UUID.randomUUID().toString();
        accessExpires = System.currentTimeMillis() + 60L * 24 * 3600 * 1000;
        tokens.put(accessToken, user.split(","));

        listener.onComplete(new Bundle());
    }

    /**
     * authorize completes without leaving the activity, so no result is pending here.
     */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    public String request(String graphPath) throws IOException {
        return request(graphPath, new Bundle(), "GET");
    }

    /**
     * Answers from the in-memory token table and never opens a connection, while the SDK's request
     * sends the call to the Graph API over HTTP.
     */
    public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {

        String[] user = accessToken == null ? null : tokens.get(accessToken);

        if (user == null || !isSessionValid()) {
            return error("Invalid OAuth access token.");
        }

        if (graphPath.equals("me")) {
            return person(user[0]).toString();
        }

        if (graphPath.equals("me/friends")) {

            JSONArray friends = new JSONArray();
            for (int i = 1; i < user.length; i++) {
                friends.put(person(user[i]));
            }
            return new JSONObject(Map.of("data", friends)).toString();
        }

        if (graphPath.equals("me/feed") && httpMethod.equals("POST")) {

            posts.add(parameters);
            return new JSONObject(Map.of("id", UUID.randomUUID().toString())).toString();
        }

        return error("Unknown path " + httpMethod + " " + graphPath);
    }

    private static JSONObject person(String entry) {

        String[] idName = entry.split(":", 2);
        return new JSONObject(Map.of("id", idName[0], "name", idName[1]));
    }

    private static String error(String message) {
        return new JSONObject(Map.of("error", new JSONObject(Map.of("message", message, "type", "OAuthException")))).toString();
    }

    public void logout(Context context) {

        // Only forgets the token here; the SDK's logout also clears the web cookies and asks the
        // server to expire the session.
        if (accessToken != null) {
            tokens.remove(accessToken);
        }
        accessToken = null;
        accessExpires = 0;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long accessExpires) {
        this.accessExpires = accessExpires;
    }

    /**
     * True with a token that has not expired; an expiry of 0 never expires.
     */
    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }
}
