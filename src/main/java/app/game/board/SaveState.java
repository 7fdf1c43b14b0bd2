/*
 * Replays a flat int array of recorded input onto a Board. load resets the read cursor and the
 * clock and scans the recording for its level. Each apply call then feeds every record whose time
 * has come and moves the clock on by 4 ms. Callers poll isActive or isReady between steps and stop
 * once it turns false.
 */
package app.game.board;

/**
 * Plays back a recorded game. A recording is records of four ints {time ms, action, a, b}: action 0
 * names the recorded level (a), 1, 2 and 3 press, drag and release the pointer on cell (a, b), 4 presses
 * key a. It feeds the board the records due before each 4 ms board step, and is active until the
 * last one is fed. A recording carries no progress of its own.
 */
public class SaveState {

    private int[] records;
    private int next;
    private int time;
    private int level;

    /**
     * Replaces any earlier recording and rewinds, so one SaveState can be reused; the array is
     * kept as given and read in place.
     */
    public void load(int[] recording) {
        records = recording;
        next = 0;
        time = 0;
        level = 0;
        // Keeps the level of the last action-0 record, so with several the final one wins; a
        // trailing group of fewer than four ints is skipped, and a null recording leaves level 0.
        for (int i = 0; recording != null && i + 3 < recording.length; i += 4) {
            if (recording[i + 1] == 0) {
                level = recording[i + 2];
            }
        }
    }

    /** The recorded progress: none, so playback runs on the saved progress. */
    public int[] getProgress() {
        return null;
    }

    public int getLevel() {
        return level;
    }

    public boolean isActive() {
        return records != null && next + 3 < records.length;
    }

    /** Ready to feed the next board step while the recording lasts. */
    public boolean isReady() {
        return isActive();
    }

    /** Feeds one 4 ms board step. */
    public void apply(Board board) {
        // Feeds each record stamped at or before the clock, so the first call at time 0 takes
        // records stamped 0; e.g. records stamped 0 and 3 go out on the first and second calls,
        // because the clock is 4 only after the first. Action 0 and unknown actions only advance
        // the cursor.
        for (; isActive() && records[next] <= time; next += 4) {
            int a = records[next + 2], b = records[next + 3];
            switch (records[next + 1]) {
                case 1:
                    board.pointerPressed(a, b);
                    break;
                case 2:
                    board.pointerDragged(a, b);
                    break;
                case 3:
                    board.pointerReleased(a, b);
                    break;
                case 4:
                    board.keyPressed(a);
                    break;
                default:
                    break;
            }
        }
        time += 4;
    }
}
