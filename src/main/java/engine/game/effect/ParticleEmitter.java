/*
 * Animates a row of marks from one time counter. configure sets how many marks to show and
 * restarts the counter, update advances it until stop(), and draw derives every mark's size and
 * sparks from it. After stop the row stays frozen at its last frame, and isDone reports true from
 * then on.
 */
package engine.game.effect;

import engine.core.gfx.Graphics;
import engine.core.util.Trig;

/**
 * The effect of a widget: up to three marks (image 361) in a row, one per configured second,
 * popping in one after another, each giving off a ring of sparks (image 462). stop() ends it.
 */
public class ParticleEmitter {

    private static final int SLOTS = 3;
    private static final int APART = 400;
    private static final int SPARK_LIFE = 600;

    private final int width;
    private int count;
    private int time;
    private boolean stopped;

    /** Kind 0, the only kind the widget makes. */
    public ParticleEmitter(byte kind) {
        // The width is always three marks, whatever count is; the kind argument is not used.
        width = Graphics.getWidth(361) * SLOTS;
    }

    public int getWidth() {
        return width;
    }

    /** Shows the given number of marks (seconds), starting over. */
    public void configure(int seconds) {
        // The counter restarts, so a second configure replays the pop-in from the start.
        count = seconds;
        time = 0;
        stopped = false;
    }

    public void update(int deltaTime) {
        if (!stopped) {
            time += deltaTime;
        }
    }

    /** Draws the row centred on (x, y). */
    public void draw(int x, int y) {
        // For example, with x 0 and a mark width of 40 the row spans 120 pixels, and the marks are
        // centred at -40, 0 and 40.
        int markWidth = width / SLOTS;
        // At most three marks are drawn, even for a larger count.
        for (int i = 0; i < Math.min(count, SLOTS); i++) {
            int age = time - i * APART;
            if (age <= 0) {
                // Mark i appears 400 ms after the one before it, and later marks are younger
                // still, so the loop can stop at the first unborn mark.
                break;
            }
            int markX = x - (width >> 1) + i * markWidth + (markWidth >> 1);
            // Grows from nothing to full size over 200 ms; at an age of 100 the scale is 32768,
            // half size.
            Graphics.drawScaled(361, markX, y, Math.min(age, 200) * 65536 / 200);
            if (age < SPARK_LIFE) {
                // Eight sparks at 45° steps travel from the mark's centre out to one mark width
                // over 600 ms, fading from 255 to 0.
                int distance = age * markWidth / SPARK_LIFE;
                for (int angle = 0; angle < 360; angle += 45) {
                    Graphics.drawTransformed(462, markX + (Trig.cos(angle) * distance >> 16),
                            y + (Trig.sin(angle) * distance >> 16), 0, 255 - age * 255 / SPARK_LIFE);
                }
            }
        }
    }

    public void stop() {
        stopped = true;
    }

    public boolean isDone() {
        return stopped;
    }

    /** The configured number of seconds. */
    public int getDuration() {
        return count;
    }
}
