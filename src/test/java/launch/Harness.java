/*
 * Every frame goes through frame(), which advances Robolectric's main looper clock, draws through
 * the activity's surface and logs changes of the static Game.state. The input helpers follow every
 * event with a 16 ms frame, so a press, each drag step and the release reach the game on different
 * frames. play maps script lines onto these calls and stops once the activity is finishing.
 */
package launch;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import dk.progressivemedia.android.PMActivity;
import game.logic.Game;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts PMActivity under Robolectric and drives its surface as Android would: the surface callbacks,
 * frames at 16 ms, taps and keys; prints each state change and saves the screen as PNG.
 */
public final class Harness {

    public final ActivityController<PMActivity> controller;
    public final PMActivity activity;
    /**
     * Last Game.state reported; it starts at 0, so a game that begins in state 0 prints no first
     * change.
     */
    private int state;

    public Harness() {
        // setup() takes the activity through create, start and resume before the surface callbacks
        // run.
        controller = Robolectric.buildActivity(PMActivity.class).setup();
        activity = controller.get();
        surface();
    }

    /** Creates the GL surface, as Android does at start and after it lost the surface. */
    public void surface() {
        // The GL interface and config are passed as null, so these callbacks must work without
        // them.
        activity.surface.onSurfaceCreated(null, null);
        activity.surface.onSurfaceChanged(null, 1280, 752);
    }

    /** Lets ms pass, then draws one frame. */
    public void frame(int ms) {
        // Idling the paused main looper moves SystemClock ahead by ms and runs tasks that fall
        // due, all before the frame is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        activity.surface.onDrawFrame(null);
        if (Game.state != state) {
            System.out.println("state " + state + " -> " + Game.state + (activity.isFinishing() ? " (finished)" : ""));
            state = Game.state;
        }
    }

    /** Runs frames at 16 ms for ms. */
    public void run(int ms) {
        // Only whole frames run, rounded up: run(20) draws two frames, 32 ms, and run(0) draws
        // none.
        for (int t = 0; t < ms; t += 16) {
            frame(16);
        }
    }

    /** Runs frames until the game is in a state, for at most 20 s. */
    public void until(int state) {
        // After 1250 frames it returns without error, so a caller has to check Game.state itself.
        for (int t = 0; Game.state != state && t < 20000; t += 16) {
            frame(16);
        }
    }

    public void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Touches go straight to the surface view, not through the activity, and each event gets
        // its own down time.
        activity.surface.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A tap at x, y on the 1280x752 surface. */
    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame(16);
        touch(MotionEvent.ACTION_UP, x, y);
        frame(16);
    }

    public void drag(int x1, int y1, int x2, int y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // Integer division makes the eighth move land exactly on the end: from 0 to 100 the moves
        // go to 12, 25, 37, 50, 62, 75, 87 and 100.
        for (int i = 1; i <= 8; i++) {
            frame(16);
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
        }
        frame(16);
        touch(MotionEvent.ACTION_UP, x2, y2);
        frame(16);
    }

    /** Presses and releases a key by its Android name, e.g. BACK or DPAD_CENTER. */
    public void key(String name) {
        // The name is upper-cased and prefixed, so back becomes KEYCODE_BACK; keys, unlike
        // touches, go through the activity.
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        frame(16);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frame(16);
    }

    /** Saves the screen as target/launch/name.png. */
    public File shot(String name) throws IOException {
        // The path is relative to the working directory.
        File file = new File("target/launch/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            app.engine.graphics.Graphics.screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot " + file);
        return file;
    }

    /** The colour of a screen pixel, 0xRRGGBB. */
    public static int pixel(int x, int y) {
        // Masking drops the alpha byte.
        return app.engine.graphics.Graphics.screen().getPixel(x, y) & 0xFFFFFF;
    }

    /** Plays script lines: wait ms, tap x y, drag x1 y1 x2 y2, key name, shot name, pause, resume, surface. */
    public void play(List<String> lines) throws IOException {
        for (String line : lines) {
            // A blank line splits to one empty word and, like a line starting with #, is skipped;
            // a missing argument or one that is not a number throws.
            String[] w = line.trim().split("\\s+");
            switch (w[0]) {
                case "wait": run(Integer.parseInt(w[1])); break;
                case "tap": tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
                case "drag": drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])); break;
                case "key": key(w[1]); break;
                case "shot": shot(w[1]); break;
                case "pause": controller.pause(); break;
                case "resume": controller.resume(); break;
                case "surface": surface(); break;
                default:
                    if (!w[0].isEmpty() && !w[0].startsWith("#")) {
                        throw new IllegalArgumentException("unknown line: " + line);
                    }
            }
            if (activity.isFinishing()) {
                System.out.println("finished");
                return;
            }
        }
    }
}
