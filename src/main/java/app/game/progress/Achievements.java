/*
 * A single static flag gates the save: start records whether this level is a playback, and update
 * saves the whole progress only when it is not.
 */
package app.game.progress;

/**
 * Saves the progress after each cleared level, except while recorded games play back.
 */
public final class Achievements {

    private static boolean demo;

    /** Called as a level starts; demo is set while recorded games play back. */
    public static void start(boolean demo) {
        Achievements.demo = demo;
    }

    public static void update() {
        if (!demo) {
            Progress.save();
        }
    }
}
