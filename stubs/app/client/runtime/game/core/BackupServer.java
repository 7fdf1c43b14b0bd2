package app.client.runtime.game.core;

import android.content.Context;
import android.content.SharedPreferences;

import dk.progressivemedia.android.PMActivity;

/**
 * Stand-in for the progress backup server behind Scene's backup client (MusicPlayer): keeps the
 * uploaded progress per device in the app's own storage and hands it back.
 */
public final class BackupServer {

    private BackupServer() {
    }

    private static SharedPreferences store() {
        return PMActivity.instance.getSharedPreferences("backup-server", Context.MODE_PRIVATE);
    }

    public static synchronized void upload(String device, String data) {
        store().edit().putString(device, data).commit();
    }

    /** The device's backup, or null when it has none. */
    public static synchronized String download(String device) {
        return store().getString(device, null);
    }
}
