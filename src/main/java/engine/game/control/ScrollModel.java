/*
 * Tracks a scroll target and a position that follows it. press, drag and release form one drag,
 * during which update copies the target at once. Outside a drag, update eases the position;
 * setTarget serves key scrolling.
 */
package engine.game.control;

/**
 * Scroll position within 0..range pixels, driven by touch y and by keys. The target is kept in
 * 16.16 pixels and clamped to the range; the position follows a drag at once and eases toward the
 * target otherwise. getPosition gives whole pixels.
 */
public class ScrollModel {

    private final int max;
    private int target;
    private int position;
    private int pressY;
    private int pressTarget;
    private boolean dragging;

    public ScrollModel(int range) {
        // The range is stored in 16.16, so a range of 200 allows targets up to 200 << 16.
        max = range << 16;
    }

    public void setTarget(int target) {
        this.target = target < 0 ? 0 : target > max ? max : target;
    }

    public int getTarget() {
        return target;
    }

    /** Starts a drag at touch y. */
    public void press(int y) {
        pressY = y;
        // The target at touch-down is the base every drag offset is added to.
        pressTarget = target;
        dragging = true;
    }

    /** Moves the content with the finger: moving up scrolls further down. */
    public void drag(int y) {
        if (dragging) {
            // For example, pressing at y 300 and dragging to 280 moves the target 20 pixels
            // further down from where it was.
            setTarget(pressTarget + ((pressY - y) << 16));
        }
    }

    public void release() {
        dragging = false;
    }

    /** Moves the position an eighth of the way to the target per 4 ms. */
    public void update(int deltaTime) {
        // The position is never clamped itself; it stays in range because it only follows the
        // clamped target.
        int gap = target - position;
        // deltaTime over 32 gives the share of the gap covered, capped at 32 ms. For example, 4 ms
        // covers 4/32 of the gap, and 32 ms or more covers all of it.
        int step = dragging ? gap : (int) ((long) gap * Math.min(deltaTime, 32) >> 5);
        // When the step rounds to 0, the position snaps to the target instead of creeping forever.
        position = step == 0 ? target : position + step;
    }

    public int getPosition() {
        // Drops the fractional 16 bits, truncating to whole pixels.
        return position >> 16;
    }

    public void reset() {
        target = 0;
        position = 0;
        dragging = false;
    }
}
