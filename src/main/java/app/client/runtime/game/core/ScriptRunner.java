/*
 * Subclass that only renames the engine script runner's calls for Scene; each method forwards one
 * to one, with advance passing its wait flag to setResult.
 */
package app.client.runtime.game.core;

/**
 * Scene's names for the script runner, app.game.effect.ScriptRunner.
 */
public final class ScriptRunner extends app.game.effect.ScriptRunner {

    public boolean hasPending() {
        return hasCommand();
    }

    public int command() {
        return nextCommand();
    }

    public int arg(int i) {
        return getArg(i);
    }

    public void advance(boolean wait) {
        setResult(wait);
    }

    public boolean next() {
        return canContinue();
    }

    public void finish() {
        endFrame();
    }
}
