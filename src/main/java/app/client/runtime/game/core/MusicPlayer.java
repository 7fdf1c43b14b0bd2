/*
 * Moves the progress between the device's shared preferences ("progress": levels and awards) and
 * the backup server, with one worker thread per request. prepare must run on the calling thread
 * before upload, since upload sends the snapshot prepare left. download writes the fetched fields
 * back and reloads the progress. The id from device() keys every request.
 */
package app.client.runtime.game.core;

import android.content.SharedPreferences;

import app.game.progress.Progress;
import dk.progressivemedia.android.PMActivity;

import java.util.UUID;

/**
 * Scene's backup of the progress on the backup server (BackupServer): prepare takes the progress as
 * saved, upload sends it, download replaces the progress with the device's backup, refresh asks
 * whether the server holds one (hasData). Each runs off the UI thread; isBusy while one runs.
 */
public final class MusicPlayer {

    private static volatile Thread worker;
    private static volatile boolean data;
    /**
     * Levels and awards joined by a tab, the same shape that download splits.
     */
    private static String snapshot;

    private MusicPlayer() {
    }

    public static boolean isBusy() {
        Thread t = worker;
        return t != null && t.isAlive();
    }

    public static boolean hasData() {
        return data;
    }

    public static void prepare() {
        Progress.save();
        SharedPreferences p = prefs("progress");
        snapshot = p.getString("levels", "") + "\t" + p.getString("awards", "");
    }

    public static void upload() {
        // Captured now, so a later prepare does not change what this upload sends.
        final String backup = snapshot;
        run(new Runnable() {
            public void run() {
                BackupServer.upload(device(), backup);
                // Set after the upload call returns, without checking its outcome.
                data = true;
            }
        });
    }

    public static void download() {
        run(new Runnable() {
            public void run() {
                String backup = BackupServer.download(device());
                if (backup != null) {
                    // The -1 limit keeps trailing empty fields, so a backup with no awards still
                    // yields two fields.
                    String[] f = backup.split("\t", -1);
                    prefs("progress").edit().putString("levels", f[0]).putString("awards", f[1]).commit();
                    // Reloads only after the commit, so Progress reads the restored values.
                    Progress.load(null);
                }
            }
        });
    }

    public static void refresh() {
        run(new Runnable() {
            public void run() {
                // Fetches the whole backup only to test it for null.
                data = BackupServer.download(device()) != null;
            }
        });
    }

    private static void run(Runnable task) {
        Thread t = new Thread(task, "backup");
        worker = t;
        t.start();
    }

    private static SharedPreferences prefs(String name) {
        return PMActivity.instance.getSharedPreferences(name, 0);
    }

    /** This device's id on the server, made on first use. */
    private static synchronized String device() {
        // Synchronized so two workers starting together cannot each create and store a different
        // id.
        SharedPreferences p = prefs("settings");
        String id = p.getString("device", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            p.edit().putString("device", id).commit();
        }
        return id;
    }
}
