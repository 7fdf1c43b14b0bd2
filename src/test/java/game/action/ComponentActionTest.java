/*
 * Checks that a ComponentAction's caller blocks until the executor gives an outcome, whether that
 * outcome comes from another thread or the executor runs on the thread start makes.
 */
package game.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComponentActionTest {

    /**
     * The 10 s timeout turns a wait that never ends into a failure.
     */
    @Test(timeout = 10000)
    public void waitsForAnOutcomeFromAnyThread() {

        // runAndWait blocks until another thread fails the action
        ComponentAction late = new ComponentAction();
        late.setExecutor(result -> new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            result.fail(3, "late");
        }).start());
        late.runAndWait();
        assertEquals(3, late.getErrorCode());
        assertEquals("late", late.getErrorMessage());

        // start runs the executor on a thread of its own; a completed action returns at once
        Thread[] ranOn = new Thread[1];
        ComponentAction started = new ComponentAction();
        started.setExecutor(result -> {
            ranOn[0] = Thread.currentThread();
            result.succeed();
        });
        started.start();
        started.waitForCompletion();
        started.waitForCompletion();
        assertTrue(started.isSuccessful());
        // The executor must not have run on the test thread.
        assertNotSame(Thread.currentThread(), ranOn[0]);
    }
}
