/*
 * Keeps no state of its own; each renamed member calls one inherited method, so all playback state
 * lives in the parent.
 */
package game.board;

/** The 1280x752 rendition's recorded game playback: app.game.board.SaveState under its own member names. */
public class SaveState extends app.game.board.SaveState {
    public int[] getLevelData() { return getProgress(); }
    public boolean isRunning() { return isActive(); }
    /**
     * Unwraps board.board, so the call resolves to the parent's apply for an app board.
     */
    public void apply(GameBoard board) { apply(board.board); }
}
