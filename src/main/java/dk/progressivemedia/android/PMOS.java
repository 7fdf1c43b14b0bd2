/*
 * Caches the device's API level in API_LEVEL, which stays 0 until determineAPI is called.
 */
package dk.progressivemedia.android;

import android.os.Build;

/**
 * The device's Android API level.
 */
public final class PMOS {

    public static int API_LEVEL;

    public static void determineAPI() {
        API_LEVEL = Build.VERSION.SDK_INT;
    }
}
