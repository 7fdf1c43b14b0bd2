/*
 * Keeps a stack of open clip rectangles, each stored as left, top, right and bottom edges and cut
 * down to the one enclosing it. begin pushes a rectangle and applies it, and end pops it and
 * restores the enclosing clip or clears clipping.
 */
package engine.game.view;

import java.util.ArrayDeque;

import app.engine.graphics.Canvas;

/**
 * A clip rectangle: drawing between begin and end stays inside it, and inside any clip already
 * begun around it.
 */
public class ClipArea {

    /**
     * The stack is static, so nesting holds across all ClipArea instances, and every begin must be
     * paired with one end.
     */
    private static final ArrayDeque<int[]> open = new ArrayDeque<int[]>();

    public void begin(int x, int y, int width, int height) {
        int[] outer = open.peek();
        int[] clip = {x, y, x + width, y + height};
        if (outer != null) {
            // The new clip is the intersection with the enclosing clip, so inner drawing never
            // spills past an outer bound.
            clip = new int[] {Math.max(x, outer[0]), Math.max(y, outer[1]), Math.min(clip[2], outer[2]), Math.min(clip[3], outer[3])};
        }
        open.push(clip);
        // The edges are converted back to x, y, width and height for the canvas.
        Canvas.setClip(clip[0], clip[1], clip[2] - clip[0], clip[3] - clip[1]);
    }

    public void end() {
        // With no matching begin the stack is empty, and ArrayDeque.pop throws
        // NoSuchElementException.
        open.pop();
        int[] outer = open.peek();
        if (outer == null) {
            Canvas.resetClip();
        } else {
            Canvas.setClip(outer[0], outer[1], outer[2] - outer[0], outer[3] - outer[1]);
        }
    }
}
