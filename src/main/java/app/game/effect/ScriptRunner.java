/*
 * Call start after load, then each frame call advance, then take records with hasCommand and
 * nextCommand, reading getArg and answering wait records with setResult, and close the frame with
 * endFrame.
 */
package app.game.effect;

/**
 * Runs a script: records of five ints {opcode, delay ms, arg0, arg1, arg2}. A record is due once its
 * delay has passed since the previous record ran (or since the start); the caller takes the due
 * records one by one per frame and carries out each opcode. A wait record answered with
 * setResult(true) holds the script and runs again next frame. The script ends after its last whole
 * record; load while running replaces the script and keeps it running.
 */
public class ScriptRunner {

    private int[] script;
    private int next;
    private int current;
    private int time;
    private boolean running;
    private boolean held;

    public void load(int[] records) {
        script = records;
        next = 0;
        time = 0;
    }

    public void start() {
        next = 0;
        time = 0;
        held = false;
        // Without a script nothing runs; load alone never changes running.
        running = script != null;
    }

    public boolean isRunning() {
        return running;
    }

    public void advance(int ms) {
        time += ms;
    }

    public boolean hasCommand() {
        // A delay of 100 becomes due once advances of 60 and 50 bring time to 110.
        return running && !held && next + 5 <= script.length && time >= script[next + 1];
    }

    /** Takes the due record; returns its opcode. */
    public int nextCommand() {
        current = next;
        next += 5;
        // Time beyond the delay is dropped because the next delay counts from here, so a record
        // with delay 0 is due in the same frame.
        time = 0;
        return script[current];
    }

    public int getArg(int i) {
        return script[current + 2 + i];
    }

    /** The answer of a wait record: true holds the script on it until a later frame. */
    public void setResult(boolean wait) {
        if (wait) {
            next = current;
            // Setting time to the delay makes the record due again as soon as endFrame lifts the
            // hold.
            time = script[current + 1];
            held = true;
        }
    }

    public boolean canContinue() {
        return !held;
    }

    public void endFrame() {
        held = false;
        // Fewer than five ints left ends the script, so a trailing partial record is ignored.
        if (running && next + 5 > script.length) {
            running = false;
        }
    }
}
