/*
 * Renames only: run loads records without starting them, so start still has to follow, while
 * reply, hasMore and finish drive the per-frame hold and end.
 */
package app.game.core.play.effect;

/** The 854x480 rendition's script runner: app.game.effect.ScriptRunner under its own member names. */
public class ScriptRunner extends app.game.effect.ScriptRunner {
    public void run(int[] script) { load(script); }
    public boolean isBusy() { return isRunning(); }
    public int arg(int i) { return getArg(i); }
    public void reply(boolean wait) { setResult(wait); }
    public boolean hasMore() { return canContinue(); }
    public void finish() { endFrame(); }
}
