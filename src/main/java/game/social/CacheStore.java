/*
 * Stores every UserCache as one JSON array string under the key "caches" in the "user-caches"
 * preferences, and reads it back. For each user, save writes an object holding the id, the set
 * thresholds keyed by name and every achievement's percent. load rebuilds each cache through
 * getThreshold and getAchievement, so thresholds are created again on demand and achievement IDs
 * that are no longer listed are dropped. preferences() asks PMActivity.instance every time, so the
 * activity must exist before either method runs.
 */
package game.social;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.SharedPreferences;

import dk.progressivemedia.android.PMActivity;

/**
 * Keeps every user cache in the activity's preferences file "user-caches", as JSON: per user the
 * ID, the set score thresholds and the achievement percentages.
 */
public final class CacheStore {

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private static SharedPreferences preferences() {
        return PMActivity.instance.getSharedPreferences("user-caches", 0);
    }

    /**
     * Returns the saved caches; none when nothing, or nothing readable, is saved.
     */
    public UserCache[] load() {

        try {

            // A missing key reads as "[]", so a first run gives an empty array and no exception.
            JSONArray users = new JSONArray(preferences().getString("caches", "[]"));
            UserCache[] caches = new UserCache[users.length()];

            for (int i = 0; i < caches.length; i++) {

                JSONObject user = users.getJSONObject(i);
                caches[i] = new UserCache(user.getString("id"));

                JSONObject scores = user.getJSONObject("scores");
                for (Iterator<String> names = scores.keys(); names.hasNext();) {

                    String name = names.next();
                    // getThreshold creates the threshold on first use, so setValue always has an
                    // object to write the saved score into.
                    caches[i].getThreshold(name).setValue(scores.getLong(name));
                }

                JSONObject achievements = user.getJSONObject("achievements");
                for (Iterator<String> ids = achievements.keys(); ids.hasNext();) {

                    String id = ids.next();
                    AchievementProgress achievement = caches[i].getAchievement(id);
                    // An ID that is no longer in AchievementIds has no progress object, and its
                    // saved percent is skipped.
                    if (achievement != null) {
                        achievement.setPercent(achievements.getInt(id));
                    }
                }
            }

            return caches;

        } catch (JSONException e) {

            // One malformed or incomplete entry discards every cache, not only the bad one,
            // because the whole loop shares this handler.
            return new UserCache[0];
        }
    }

    public void save(UserCache[] caches) {

        try {

            JSONArray users = new JSONArray();

            for (UserCache cache : caches) {

                JSONObject scores = new JSONObject();
                for (ScoreThreshold threshold : cache.thresholds.values()) {
                    // Unset thresholds are left out, so they are not present when the data is
                    // loaded back.
                    if (threshold.isSet()) {
                        scores.put(threshold.getName(), threshold.getValue());
                    }
                }

                JSONObject achievements = new JSONObject();
                for (AchievementProgress achievement : cache.achievements.values()) {
                    achievements.put(achievement.getId(), achievement.getPercent());
                }

                users.put(new JSONObject().put("id", cache.getUserId()).put("scores", scores)
                        .put("achievements", achievements));
            }

            // commit() writes synchronously, and the new array replaces the old value entirely.
            preferences().edit().putString("caches", users.toString()).commit();

        } catch (JSONException e) {

            // A JSON failure while the data is being built aborts the save with an unchecked
            // exception, and nothing is written.
            throw new IllegalStateException(e);
        }
    }
}
