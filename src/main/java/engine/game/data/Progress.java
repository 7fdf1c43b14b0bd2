/*
 * Forwards reads of saved progress to app.game.progress.Progress: per-slot flags and values, plus
 * the theme, current and total figures. Nothing here writes progress.
 */
package engine.game.data;

/**
 * Saved progress under the name Widget uses.
 */
public final class Progress {

    private Progress() {
    }

    public static boolean isSet(int slot) {
        return app.game.progress.Progress.isSet(slot);
    }

    public static int getValue(int slot) {
        return app.game.progress.Progress.getValue(slot);
    }

    public static int getTheme() {
        return app.game.progress.Progress.getTheme();
    }

    public static int getCurrent() {
        return app.game.progress.Progress.getCurrent();
    }

    public static int getTotal() {
        return app.game.progress.Progress.getTotal();
    }
}
