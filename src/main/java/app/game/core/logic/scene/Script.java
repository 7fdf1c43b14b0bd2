package app.game.core.logic.scene;

/** The 480x320 rendition's script runner: app.game.effect.ScriptRunner under its own member names. */
public class Script extends app.game.effect.ScriptRunner {
    /**
     * Adds only public aliases over inherited ScriptRunner methods, so a Script keeps all of
     * ScriptRunner's state and behaviour. hasPending, nextAction, getParam, setWaiting and
     * endUpdate call hasCommand, nextCommand, getArg, setResult and endFrame.
     */
    public boolean hasPending() { return hasCommand(); }
    public int nextAction() { return nextCommand(); }
    public int getParam(int i) { return getArg(i); }
    public void setWaiting(boolean wait) { setResult(wait); }
    public void endUpdate() { endFrame(); }
}
