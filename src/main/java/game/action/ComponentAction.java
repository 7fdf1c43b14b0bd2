/*
 * Completion is a monitor handshake on the action itself: succeed and fail set the outcome under
 * its lock and call notifyAll, and waitForCompletion waits on the same lock until complete is
 * true. setExecutor must come before runAndWait or start, since both call the executor directly.
 */
package game.action;

/**
 * An operation with a status. The action passes itself to its executor, which completes it with
 * succeed or fail, from any thread.
 */
public class ComponentAction {

    private ActionExecutor executor;
    private ActionListeners listeners;

    /**
     * Set by succeed or fail and never cleared, so every later wait returns at once.
     */
    private boolean complete;
    private boolean successful;
    private int errorCode;
    private String errorMessage;

    public void setExecutor(ActionExecutor executor) {
        this.executor = executor;
    }

    public void setListeners(ActionListeners listeners) {
        this.listeners = listeners;
    }

    /**
     * Runs the executor on the calling thread, then blocks until the action has succeeded or failed.
     */
    public void runAndWait() {

        // If execute finishes the action before it returns, the wait that follows returns at once;
        // otherwise it blocks until another thread calls succeed or fail.
        executor.execute(this);

        waitForCompletion();
    }

    /**
     * Runs the executor on a thread of its own and returns at once; waitForCompletion awaits it.
     */
    public void start() {

        // Returns without waiting; an exception thrown by execute ends only that new thread.
        new Thread(() -> executor.execute(this)).start();
    }

    /**
     * Blocks until succeed or fail has been called; returns at once if that has already happened.
     */
    public synchronized void waitForCompletion() {

        // An interrupt does not end the wait: it is noted, waiting goes on, and the thread's
        // interrupt flag is set again once the action is complete.
        boolean interrupted = false;

        // Rechecked after every wakeup, since wait can return without succeed or fail having run.
        while (!complete) {

            try {
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }

        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized void succeed() {

        successful = true;
        complete = true;
        // notifyAll wakes every thread blocked in waitForCompletion, not just one.
        notifyAll();
    }

    public synchronized void fail(int code, String message) {

        errorCode = code;
        errorMessage = message;
        complete = true;
        notifyAll();
    }

    /**
     * false before completion as well as after fail, so wait first to tell the two apart.
     */
    public synchronized boolean isSuccessful() {
        return successful;
    }

    public synchronized int getErrorCode() {
        return errorCode;
    }

    public synchronized String getErrorMessage() {
        return errorMessage;
    }
}
