/*
 * Plays an intro as a sequence of frames loaded from resource ids, advancing in fixed 4 ms ticks.
 * Each finished frame moves to the next until the last one, where a prompt slides up and blinks.
 * Pressing key 1 fades out: before the last frame the sequence jumps to it after the fade, and on
 * the last frame the loader finishes and changes the app state once the fade ends. init must run
 * before update, and dispose releases the frames and images init loaded.
 */
package app.game.flow;

import app.game.effect.Input;
import app.game.effect.Renderer;
import app.game.intro.Frame;

public final class Loader {

    /**
     * One resource per frame; the frame count comes from this array.
     */
    private static final short[] resourceIds = {-9637, -26954, 12918, 31480, 30203, 16727};

    private static int[] configData = {3, 0, 0, 65535, 65535, 1, 0};
    private static Frame[] frames;

    private static boolean finished;

    private static long accumulator;
    private static long lastTime;

    /**
     * 16.16 slide progress of the prompt. It grows by 400 per tick on the last frame and caps at
     * 65536 after 164 ticks, about 656 ms.
     */
    private static int offset;

    /**
     * Set when key 1 is pressed before the last frame; frame advancing pauses until the fade ends
     * and the jump to the last frame happens.
     */
    private static boolean waiting;

    /**
     * -1 before the first frame starts, otherwise an index into frames.
     */
    private static int stage;

    /**
     * Counts milliseconds only after the slide completes and drives the blink.
     */
    private static int timer;

    public static void init() {
        app.engine.device.Screen.configure(0, configData);
        stage = -1;
        offset = 0;
        finished = false;
        app.engine.graphics.Graphics.loadImages(623, 41);
        Renderer.play(1, 49152);
        frames = new Frame[resourceIds.length];
        for (int i = 0; i < resourceIds.length; i++) {
            frames[i] = Frame.load(resourceIds[i]);
            frames[i].prepare();
        }
        Input.startFade(1, 1, 100);
        waiting = false;
        lastTime = app.engine.system.Clock.now();
        accumulator = 0;
    }

    public static void dispose() {
        Renderer.release();
        Renderer.stop();
        for (int i = 0; i < resourceIds.length; i++) {
            frames[i].release();
            frames[i] = null;
        }
        frames = null;
        app.engine.graphics.Graphics.unloadImages(623, 41);
        app.engine.device.Screen.configure(-1, null);
    }

    /**
     * Caps elapsed time at 500 ms and runs frame logic only while no fade is active and the loader
     * has not finished.
     */
    public static void update() {
        long currentTime = app.engine.system.Clock.now();
        long elapsedTime = currentTime - lastTime;

        if (elapsedTime > 500)
            elapsedTime = 500;

        lastTime = currentTime;
        accumulator += elapsedTime;

        // advance in fixed 4 ms steps
        while (accumulator >= 4) {
            Input.update(4);
            if (stage == frames.length - 1) {
                offset += 400;
                if (offset > 65536) {
                    offset = 65536;
                    timer += 4;
                }
            }
            if (!Input.isFading() && !finished) {
                if (stage >= 0) {
                    frames[stage].update(4);
                }

                // Never moves past the last frame. The first step from -1 also starts the
                // renderer; later steps wait for the current frame to finish and for no pending
                // skip.
                if ((stage < 0 || frames[stage].isFinished()) && stage < resourceIds.length - 1) {
                    if (stage < 0) {
                        Renderer.begin(0, false);
                        stage++;
                    } else if (!waiting) {
                        stage++;
                    }
                }

                // Once the skip fade completes, the sequence lands on the last frame and fades
                // back in.
                if (waiting && Input.isFadeDone()) {
                    waiting = false;
                    stage = frames.length - 1;
                    Input.startFade(1, 1, 100);
                }
            }
            accumulator -= 4;
        }

        app.engine.graphics.Canvas.setColor(0);
        app.engine.graphics.Canvas.fillScreen();

        if (stage >= 0) {
            frames[stage].draw();
        }

        if (offset > 0) {
            // blinking prompt that slides up from the bottom edge
            if ((timer & 512) > 0) {
                // tX is the width left beside the string; halving it when drawing centers the text
                // horizontally.
                int tX = 800 - app.engine.graphics.FontMetrics.stringWidth(app.engine.util.StringTable.get(0), 1);
                // offset * 90 >> 16 maps slide progress to 0..90, e.g. 32768 gives 45. The sine
                // result, scaled by the font height and shifted down 16 bits, lifts the text above
                // the bottom edge.
                int tY = 480 - (app.engine.graphics.FontMetrics.heights[1] * app.engine.util.Math.sin(offset * 90 >> 16) >> 16);
                app.engine.graphics.Canvas.drawString(tX >> 1, tY, app.engine.util.StringTable.get(0), 1);
            }
        }

        Input.draw();

        if (!finished) {
            // The key is read only when no fade is running, so a press during a fade is ignored.
            if (!Input.isFading() && app.engine.device.Keys.wasPressed(1)) {
                Renderer.fadeOut();
                Input.startFade(1, 2, 100);
                if (stage == frames.length - 1)
                    finished = true;
                else
                    waiting = true;
            }
        } else if (!Input.isFading())
            app.engine.system.AppState.change(2, 0);

        Renderer.update((int) elapsedTime);
        app.engine.system.Flush.flush();
    }
}
