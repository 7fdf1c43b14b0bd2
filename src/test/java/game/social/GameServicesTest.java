/*
 * Tests GameServices' login, connect, disconnect, score, publish and achievement actions against
 * FacebookSession's configurable fake users, reading results from the session preferences and the
 * CacheStore caches. Every action goes through run, which blocks on a background thread while the
 * main looper is idled, so work posted to that looper still runs. setUp signs out first, so each
 * test starts with no saved session.
 */
package game.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;

import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dk.progressivemedia.android.PMActivity;
import game.action.ComponentAction;
import game.social.facebook.FacebookSession;

/**
 * The social layer's actions, each run through GameServices off the UI thread, as a caller does.
 */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {

    /** Runs the action on a background thread, idling the UI thread until it is done. */
    static ComponentAction run(ComponentAction action) throws InterruptedException {

        // runAndWait blocks, so it gets a thread of its own.
        Thread caller = new Thread(action::runAndWait);
        caller.start();
        while (caller.isAlive()) {
            // Drains the main looper, then waits up to 5 ms for the caller, repeating until the
            // caller ends.
            shadowOf(Looper.getMainLooper()).idle();
            caller.join(5);
        }
        return action;
    }

    static SharedPreferences session() {
        return PMActivity.instance.getSharedPreferences("facebook-session", 0);
    }

    static UserCache saved(String userId) {

        // Scans every cache CacheStore loads; null when no cache has the user id.
        for (UserCache cache : new CacheStore().load()) {
            if (cache.getUserId().equals(userId)) {
                return cache;
            }
        }
        return null;
    }

    static FacebookService facebook() {
        return (FacebookService) GameServices.primaryService;
    }

    @Before
    public void signedOut() throws InterruptedException {

        Robolectric.buildActivity(PMActivity.class).setup();
        // Configures two fake users as id:name pairs; login signs in the first.
        FacebookSession.configure("100:Ann,200:Bob");
        // Disconnecting first clears any session an earlier test left in the preferences.
        assertTrue(run(GameServices.createDisconnect()).isSuccessful());
    }

    @Test
    public void loginSavesTheSessionReadsMeAndSyncsTheCaches() throws InterruptedException {

        assertTrue(run(GameServices.createLogin()).isSuccessful());

        assertTrue(GameServices.isSignedIn());
        assertTrue(ServiceRegistry.getCurrent().auth == facebook());
        assertEquals("100", facebook().getUserId());
        assertEquals("Ann", facebook().getUserName());
        assertNotNull(facebook().session.getAccessToken());
        // Token and expiry are stored under access_token and expires_in.
        assertEquals(facebook().session.getAccessToken(), session().getString("access_token", null));
        assertEquals(facebook().session.getAccessExpires(), session().getLong("expires_in", 0));
        assertNotNull(saved("100"));
    }

    @Test
    public void cancelledLoginFailsWithCode3() throws InterruptedException {

        // With no configured user, login fails as cancelled with code 3 and stores nothing.
        FacebookSession.configure(null);

        assertEquals(3, run(GameServices.createLogin()).getErrorCode());
        assertFalse(GameServices.isSignedIn());
        assertTrue(session().getAll().isEmpty());
    }

    @Test
    public void connectResumesTheSavedSessionAndLoadsFollowers() throws InterruptedException {

        run(GameServices.createLogin());
        // as after a restart: the session is saved, nobody is signed in and no follower is known
        facebook().userId = null;
        GameServices.clearUser();
        FollowerBatch.current = new Follower[0];

        assertTrue(run(GameServices.createConnect()).isSuccessful());

        assertTrue(GameServices.isSignedIn());
        assertEquals("100", facebook().getUserId());
        // Only the other configured user, 200, comes back as a follower.
        assertEquals(1, FollowerBatch.current.length);
        assertEquals("200", FollowerBatch.current[0].id);
        assertEquals("Bob", FollowerBatch.current[0].name);
    }

    @Test
    public void connectWithoutSavedCredentialsFailsWithCode4() throws InterruptedException {

        // setUp's disconnect left no saved session, so connect fails with code 4.
        assertEquals(4, run(GameServices.createConnect()).getErrorCode());
        assertFalse(GameServices.isSignedIn());
    }

    @Test
    public void disconnectClearsTheSessionAndTheUser() throws InterruptedException {

        run(GameServices.createLogin());

        assertTrue(run(GameServices.createDisconnect()).isSuccessful());

        assertTrue(session().getAll().isEmpty());
        assertNull(facebook().getUserId());
        assertFalse(GameServices.isSignedIn());
    }

    @Test
    public void submitScoreKeepsTheBestScoreInTheSavedCache() throws InterruptedException {

        run(GameServices.createLogin());

        assertTrue(run(GameServices.submitScore("level-1", 500)).isSuccessful());
        // A lower score still succeeds but leaves 500; a higher one replaces it.
        assertTrue(run(GameServices.submitScore("level-1", 400)).isSuccessful());
        assertEquals(500, saved("100").getThreshold("level-1").getValue());

        run(GameServices.submitScore("level-1", 600));
        assertEquals(600, saved("100").getThreshold("level-1").getValue());
    }

    @Test
    public void leaderboardRequestsFailWithCode5() throws InterruptedException {

        run(GameServices.createLogin());

        // Leaderboard requests fail with code 5.
        assertEquals(5, run(GameServices.createLeaderboard("level-1", false)).getErrorCode());
    }

    @Test
    public void publishPostsThroughTheSignedInService() throws InterruptedException {

        run(GameServices.createLogin());

        assertTrue(run(GameServices.publish("caption", "cleared level 3", "http://image", "http://link")).isSuccessful());
        assertEquals("cleared level 3", FacebookSession.posts().get(FacebookSession.posts().size() - 1).getString("message"));

        run(GameServices.createDisconnect());

        // available, though only a signed-in service publishes
        assertTrue(GameServices.isPublishingAvailable());
        assertEquals(2, run(GameServices.publish("caption", "message", null, null)).getErrorCode());
    }

    @Test
    public void unlockAchievementSavesFullProgressForKnownIdsOnly() throws InterruptedException {

        run(GameServices.createLogin());
        // Index 3 of the known names gives a valid id.
        String id = AchievementIds.achievementNames[3];

        GameServices.unlockAchievement(id);
        assertEquals(100, saved("100").getAchievement(id).getPercent());

        // Snapshots the user-caches preferences as a map, which an unknown id must leave equal.
        Object before = PMActivity.instance.getSharedPreferences("user-caches", 0).getAll();
        GameServices.unlockAchievement("no such achievement");
        assertEquals(before, PMActivity.instance.getSharedPreferences("user-caches", 0).getAll());
    }

    @Test
    public void requestMeFailsWithCode0OnEachErrorShape() {

        String[] body = new String[1];
        FacebookService service = new FacebookService();
        // Serves body[0] as the reply to any graph path, or throws IOException when it is null.
        service.session = new FacebookSession("app") {
            @Override
            public String request(String graphPath) throws IOException {
                if (body[0] == null) {
                    throw new IOException("offline");
                }
                return body[0];
            }
        };
        // Pairs a reply body with text the error message must contain: a failed request, a body
        // that is not an object, error objects in several shapes and an object without an id all
        // fail.
        String[][] cases = {
            {null, "IOException"},
            {"false", "request failed"},
            {"true", "JSONException"},
            {"{error: {message: 'bad token', type: 'OAuthException'}}", "bad token"},
            {"{error_code: '190', error_msg: 'expired'}", "expired"},
            {"{error_code: '17'}", "request failed"},
            {"{error_msg: 'denied'}", "denied"},
            {"{error_reason: 'user_denied'}", "user_denied"},
            {"{name: 'Ann'}", "JSONException"},
        };

        for (String[] shape : cases) {

            body[0] = shape[0];
            ComponentAction result = new ComponentAction();
            service.requestMe(result);

            assertFalse(shape[0], result.isSuccessful());
            assertEquals(0, result.getErrorCode());
            // Every shape fails with code 0 and leaves the service unauthenticated.
            assertTrue(result.getErrorMessage(), result.getErrorMessage().contains(shape[1]));
            assertFalse(service.isAuthenticated());
        }

        // Single quotes and unquoted keys parse, since this reply succeeds and sets the user id to
        // 7.
        body[0] = "{id: '7', name: 'Ann'}";
        ComponentAction result = new ComponentAction();
        service.requestMe(result);
        assertTrue(result.isSuccessful());
        assertEquals("7", service.getUserId());
    }
}
