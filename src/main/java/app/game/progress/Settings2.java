/*
 * Holds the player's settings as one int of bit flags. The flags are read from the "settings"
 * preferences on the first get, and every set writes the whole int back.
 */
package app.game.progress;

import android.content.SharedPreferences;

/**
 * The player's settings, flags by bit (1 and 4 options, 2 music and sound, 8 world flyover seen, 16
 * the results screen's alternate list), kept in the SharedPreferences "settings" of PMActivity.instance;
 * and the full-version check.
 */
public final class Settings2 {

    /**
     * A value below 0 means the flags have not been read yet, so the first get loads them once.
     */
    private static int flags = -1;

    public static boolean get(int flag) {
        if (flags < 0) {
            SharedPreferences p = Progress.prefs("settings");
            // When there are no preferences or no stored value, the flags start at 3, so bits 1
            // and 2 are on.
            flags = p == null ? 3 : p.getInt("flags", 3);
        }
        return (flags & flag) != 0;
    }

    public static void set(int flag, boolean on) {
        get(flag);
        // The get call above has already replaced the -1 marker with the stored flags. Without it,
        // -1 & ~flag would save a value with every other bit set.
        flags = on ? flags | flag : flags & ~flag;
        SharedPreferences p = Progress.prefs("settings");
        if (p != null) {
            p.edit().putInt("flags", flags).apply();
        }
    }

    public static void setFlag(int flag, boolean on) {
        set(flag, on);
    }

    /**
     * Whether the full version is owned: levels from index 16 need it. Nothing in the program sells
     * it, so it stays false.
     */
    public static boolean isUnlocked() {
        return false;
    }

    /** True in the lite version; the title menu then leaves out entry 21. */
    public static boolean isRestricted() {
        return !isUnlocked();
    }
}
