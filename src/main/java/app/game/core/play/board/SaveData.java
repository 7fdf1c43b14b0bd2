/*
 * Only aliases over SaveState. getData always returns null because getProgress does. needsApply
 * and isRunning both end at isActive. apply(GameBoard) unwraps the board and steps the clock 4 ms.
 */
package app.game.core.play.board;

/** The 854x480 rendition's recorded game playback: app.game.board.SaveState under its own member names. */
public class SaveData extends app.game.board.SaveState {
    public int[] getData() { return getProgress(); }
    public int getLevelIndex() { return getLevel(); }
    public boolean needsApply() { return isReady(); }
    public boolean isRunning() { return isActive(); }
    public void apply(GameBoard board) { apply(board.board); }
}
