/*
 * Adds no state; each renamed member calls one inherited method, so the runner's position and
 * arguments all live in app.game.effect.ScriptRunner.
 */
package game.core;

/** The 1280x752 rendition's script runner: app.game.effect.ScriptRunner under its own member names. */
public class ScriptRunner extends app.game.effect.ScriptRunner {
    public void update(int ms) { advance(ms); }
    public int arg(int i) { return getArg(i); }
    public boolean hasMore() { return canContinue(); }
    public void finish() { endFrame(); }
}
