/*
 * Runs each online action on a fresh thread and publishes its outcome through volatile fields that
 * the screen polls each frame. Only playLevel writes an outcome; begin and showMessage only occupy
 * the worker. Every start replaces worker, so isRunning follows only the most recent thread.
 * Choice 0 also means not yet decided, so read pendingChoice, getCode and the lists only after
 * isWaiting turns false.
 */
package app.client.core.game.media;

import game.action.ComponentAction;
import game.action.ResultAction;
import game.social.GameServices;

/**
 * The results screen's way to the online services (game.social.GameServices). playLevel submits
 * the level's result and asks for its two leaderboards (friends only and all); begin signs in;
 * showMessage publishes a summary. The actions run off the UI thread: isRunning is true while one
 * runs, isWaiting while a playLevel has no outcome yet. The outcome (pendingChoice): 0 lists ready,
 * 1 not signed in, 2 failed with the action's error code (getCode).
 */
public final class MusicPlayer {

    private static volatile Thread worker;
    private static volatile boolean waiting;
    private static volatile int choice;
    private static volatile int code;
    /**
     * Index 0 holds the list fetched with createLeaderboard's flag false, and index 1 the one
     * fetched with true; both start empty, so counts read 0 before any fetch.
     */
    private static volatile Object[][] lists = {{}, {}};

    private MusicPlayer() {
    }

    public static boolean isComplete() {
        return GameServices.isSignedIn();
    }

    public static boolean isRunning() {
        Thread t = worker;
        return t != null && t.isAlive();
    }

    public static boolean isWaiting() {
        return waiting;
    }

    public static int pendingChoice() {
        return choice;
    }

    public static int getCode() {
        return code;
    }

    /** Forgets the last outcome; an action already running finishes on its own. */
    public static void stop() {
        waiting = false;
        choice = 0;
        code = 0;
        // Fresh empty arrays, so countEntries returns 0 until a new fetch completes.
        lists = new Object[][] {{}, {}};
    }

    public static void playLevel(final int totalDelay, final int stage, final int level) {
        // Clearing first matters: choice must be 0 for the fetch loop below to run, and a stale 1
        // or 2 would end it at once.
        stop();
        // Set before the thread starts, so a caller polling right after this call already sees it
        // waiting.
        waiting = true;
        run(new Runnable() {
            public void run() {
                // Example: stage 2, level 5 gives the board name level2.5.
                String board = "level" + stage + "." + level;
                if (!GameServices.isSignedIn()) {
                    choice = 1;
                } else {
                    // The submit's own outcome is not checked; only the two fetches can report
                    // failure.
                    GameServices.submitScore(board, totalDelay).runAndWait();
                    Object[][] found = new Object[2][];
                    // Stops after the first failed fetch, so a failure on list 0 skips list 1.
                    for (int i = 0; i < 2 && choice == 0; i++) {
                        ResultAction fetch = GameServices.createLeaderboard(board, i == 1);
                        fetch.runAndWait();
                        if (fetch.isSuccessful()) {
                            // A result that is not an array counts as an empty list rather than an
                            // error.
                            found[i] = fetch.getResult() instanceof Object[] ? (Object[]) fetch.getResult() : new Object[0];
                        } else {
                            code = fetch.getErrorCode();
                            choice = 2;
                        }
                    }
                    if (choice == 0) {
                        // Both lists are published as one array reference, so readers never see a
                        // new list beside an old one; on failure they stay empty, as stop left
                        // them.
                        lists = found;
                    }
                }
                // Cleared last, after choice, code and lists are written, so a caller that sees it
                // false reads a finished outcome.
                waiting = false;
            }
        });
    }

    public static void begin() {
        run(new Runnable() {
            public void run() {
                GameServices.createLogin().runAndWait();
            }
        });
    }

    public static void showMessage(final String summary) {
        run(new Runnable() {
            public void run() {
                GameServices.publish(summary, summary, null, null).runAndWait();
            }
        });
    }

    public static int countEntries(boolean friendsOnly) {
        return lists[friendsOnly ? 1 : 0].length;
    }

    public static String entryTitle(int i, boolean friendsOnly) {
        // The rank is the position plus one, in the order the service returned the list.
        return String.valueOf(i + 1);
    }

    public static String entryText(int i, boolean friendsOnly) {
        // Throws if i is outside the list, so keep i below countEntries for the same flag.
        return String.valueOf(lists[friendsOnly ? 1 : 0][i]);
    }

    public static String entrySubtitle(int i, boolean friendsOnly) {
        return "";
    }

    private static void run(Runnable task) {
        Thread t = new Thread(task, "online");
        // A second call replaces this reference while the first thread may still run; isRunning
        // then reports only the new one.
        worker = t;
        t.start();
    }
}
