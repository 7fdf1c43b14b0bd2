/*
 * Keeps parallel queues of texts and of their font and position; update times only the front
 * message, and draw shows only that one.
 */
package app.game.board;

import app.engine.graphics.Canvas;
import app.engine.graphics.FontMetrics;

import java.util.ArrayList;

/**
 * Messages over the level, such as a newly earned award: each shows for 2 s, one after the other.
 */
public final class Hud {

    private static final ArrayList<int[]> places = new ArrayList<>();
    private static final ArrayList<String> texts = new ArrayList<>();
    private static int shown;

    /** Queues a message in a font, x pixels right of the centre, its top at y. */
    public static void showMessage(String text, int font, int x, int y) {
        texts.add(text);
        places.add(new int[] {font, x, y});
    }

    public static void update(int ms) {
        if (!texts.isEmpty() && (shown += ms) >= 2000) {
            texts.remove(0);
            places.remove(0);
            // Any ms past 2000 is dropped, so the next message gets a full 2 s.
            shown = 0;
        }
    }

    public static void draw() {
        if (!texts.isEmpty()) {
            int[] p = places.get(0);
            // Centred on 400 plus x: a 120-pixel text with x 0 starts at 340.
            Canvas.drawString(400 + p[1] - (FontMetrics.stringWidth(texts.get(0), p[0]) >> 1), p[2], texts.get(0), p[0]);
        }
    }
}
