/*
 * All fade state is static: startFade resets time to 0, update clamps it at the duration, and draw
 * turns the time into a cover alpha over the whole screen.
 */
package app.game.effect;

import app.engine.graphics.Canvas;

/**
 * The screen fade: type 1 to black, 2 to white; dir 1 fades in from the covered screen, 2 fades out
 * until the screen is covered, and it stays covered until the next fade.
 */
public final class Input {

    /**
     * dir starts at 0, so nothing is drawn and isFading is false before the first fade.
     */
    private static int type = 1;
    private static int dir;
    private static int duration;
    private static int time;

    public static void startFade(int type, int dir, int ms) {
        Input.type = type;
        Input.dir = dir;
        duration = ms;
        time = 0;
    }

    public static boolean isFading() {
        return dir != 0 && time < duration;
    }

    /** True once a fade out has covered the screen. */
    public static boolean isFadeDone() {
        return dir == 2 && time >= duration;
    }

    public static int getFadeType() {
        return type;
    }

    public static void update(int ms) {
        time = java.lang.Math.min(time + ms, duration);
    }

    public static void draw() {
        if (dir == 0) {
            return;
        }
        // A zero duration counts as complete, which avoids dividing by zero; otherwise time 250 of
        // 500 gives 127.
        int cover = time >= duration ? 255 : 255 * time / duration;
        if (dir == 1) {
            // A fade in runs the cover backwards, so 127 becomes 128.
            cover = 255 - cover;
        }
        if (cover > 0) {
            Canvas.setColor(cover << 24 | (type == 2 ? 0xFFFFFF : 0));
            Canvas.fillScreen();
        }
    }
}
