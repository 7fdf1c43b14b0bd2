/*
 * Checks ScriptRunner's frame cycle. The frame helper advances time, runs every command that is
 * due, answers opcode 9 with the given wait flag, stops as soon as canContinue is false, and ends
 * the frame. It returns the opcodes in the order they ran.
 */
package app.game.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ScriptRunnerTest {

    private final ScriptRunner script = new ScriptRunner();

    /** One frame as GameController runs it; an opcode 9 answers with wait. */
    private List<Integer> frame(int ms, boolean wait) {
        List<Integer> ran = new ArrayList<>();
        script.advance(ms);
        while (script.hasCommand()) {
            int op = script.nextCommand();
            ran.add(op);
            if (op == 9) {
                script.setResult(wait);
            }
            if (!script.canContinue()) {
                break;
            }
        }
        script.endFrame();
        return ran;
    }

    @Test
    public void delaysCountFromThePreviousRecordAndWaitsHold() {
        // Records are five ints: the opcode, a delay in ms, then arguments. Opcode 0 waits 3000
        // ms, 8 and 9 follow at once, and 14 waits 500 ms.
        script.load(new int[] {0, 3000, 0, 0, 0, 8, 0, 1, 2, 120, 9, 0, 0, 0, 0, 14, 500, 7, 0, 0, 0});
        assertFalse(script.isRunning());
        script.start();
        assertEquals(List.of(), frame(2999, false));
        // At exactly 3000 ms, ops 0, 8 and 9 run in one frame. While 9 is answered true, it holds
        // the script and is retried in every frame.
        assertEquals(List.of(0, 8, 9), frame(1, true));
        assertEquals(List.of(9), frame(16, true));
        // Answering false releases the hold. From then, 499 ms runs nothing and one more ms runs
        // 14, whose first argument reads 7.
        assertEquals(List.of(9), frame(16, false));
        assertTrue(script.isRunning());
        assertEquals(List.of(), frame(499, false));
        assertEquals(List.of(14), frame(1, false));
        assertEquals(7, script.getArg(0));
        // the trailing partial record is no command: the script has ended
        assertFalse(script.isRunning());
    }

    @Test
    public void loadWhileRunningReplacesTheScriptAndKeepsRunning() {
        // The second test checks loading while running. The load swaps in the single record {8,
        // 100, ...}, the script keeps running with nothing due, and 8 runs 100 ms later, after
        // which the script ends.
        script.load(new int[] {6, 0, 0, 0, 0, 1, 0, 0, 0, 0});
        script.start();
        script.advance(16);
        assertEquals(6, script.nextCommand());
        script.load(new int[] {8, 100, -1, 1, 120});
        // Straight after the load nothing is due, yet the frame may continue and the script counts
        // as running.
        assertTrue(script.canContinue());
        assertFalse(script.hasCommand());
        script.endFrame();
        assertTrue(script.isRunning());
        assertEquals(List.of(8), frame(100, false));
        assertFalse(script.isRunning());
    }
}
