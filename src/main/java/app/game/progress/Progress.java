package app.game.progress;

import android.content.SharedPreferences;
import dk.progressivemedia.android.PMActivity;

/**
 * Saved progress, kept in the SharedPreferences "progress" of the running activity. Slot i
 * ("slot" + i) is present once stage i is open and holds the number of its levels cleared;
 * "theme" is the cell theme (0..2) of the stage shown; "current" and "total" are the counts the
 * level window shows as current/total.
 */
public final class Progress {

    private Progress() {
    }

    private static SharedPreferences store() {
        return PMActivity.instance.getSharedPreferences("progress", 0);
    }

    public static boolean isSet(int slot) {
        return store().contains("slot" + slot);
    }

    public static int getValue(int slot) {
        return store().getInt("slot" + slot, 0);
    }

    public static int getTheme() {
        return store().getInt("theme", 0);
    }

    public static int getCurrent() {
        return store().getInt("current", 0);
    }

    public static int getTotal() {
        return store().getInt("total", 0);
    }
}
