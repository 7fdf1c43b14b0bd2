/*
 * result is volatile, so a value set from the executor's thread is visible to a reader without the
 * action's lock.
 */
package game.action;

/**
 * A component action that also carries a result value.
 */
public class ResultAction extends ComponentAction {

    private volatile Object result;

    public void setResult(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
