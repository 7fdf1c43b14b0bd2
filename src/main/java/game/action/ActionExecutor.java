/*
 * ComponentAction.runAndWait and start are the callers shown, running execute on the calling
 * thread or on a new one.
 */
package game.action;

/**
 * The work an action runs. It reports its outcome only through succeed or fail on the action it
 * is given, from the calling thread or from another one.
 */
public interface ActionExecutor {

    void execute(ComponentAction result);
}
