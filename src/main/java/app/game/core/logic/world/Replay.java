/*
 * isRunning is isActive renamed. apply(World) unwraps the board and calls the inherited apply, so
 * each call still moves the playback clock 4 ms.
 */
package app.game.core.logic.world;

/** The 480x320 rendition's recorded game playback: app.game.board.SaveState under its own member names. */
public class Replay extends app.game.board.SaveState {
    public boolean isRunning() { return isActive(); }
    public void apply(World world) { apply(world.board); }
}
