/*
 * Drives Board with pointer and key input and checks its counters and its result. The tap helper
 * presses and releases one cell, expects exactly one pending change in between and an unsettled
 * board afterwards, and then advances 120 ms.
 */
package app.game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.engine.resource.Resources;
import app.game.progress.Progress;

import org.junit.Test;

public class BoardTest {

    private static void tap(Board b, int column, int row) {
        b.pointerPressed(column, row);
        assertEquals(1, b.getPendingCount());
        b.pointerReleased(column, row);
        assertFalse(b.isSettled());
        b.update(120);
    }

    @Test
    public void outOfMovesWithCellsOffIsStuck() {
        Board b = LevelFactory.create("2 1 2 00");
        b.init();
        b.start();
        tap(b, 0, 0);
        assertEquals(1, b.getActiveCount());
        // The second tap on the same cell brings the active count back to 0 and leaves the board
        // settled with no result.
        tap(b, 0, 0);
        assertEquals(0, b.getActiveCount());
        assertTrue(b.isSettled());
        assertEquals(0, b.getPendingCount());
        assertNull(b.getResult());
        // A plain press and release here runs without the tap checks, and raises the undo count to
        // 2 while the board stays settled.
        b.pointerPressed(1, 0);
        b.pointerReleased(1, 0);
        assertEquals(2, b.getUndoCount());
        assertTrue(b.isSettled());
    }

    @Test
    public void everyCellOnClearsAndScoresMovesAndTime() {
        Board b = LevelFactory.create("2 2 9 1010");
        b.init();
        b.start();
        // The drag moves away from the pressed cell and the release comes back to it. The test
        // then taps on.
        b.pointerPressed(1, 0);
        b.pointerDragged(1, 1);
        b.pointerReleased(1, 0);
        tap(b, 1, 0);
        tap(b, 0, 1);
        tap(b, 0, 1);
        assertNull(b.getResult());
        // Key 3 three times and then key 1 is the input that produces the result, which the taps
        // alone did not.
        b.keyPressed(3);
        b.keyPressed(3);
        b.keyPressed(3);
        b.keyPressed(1);
        assertNotNull(b.getResult());
        assertEquals(0, b.getActiveCount());
        b.update(1000);
        assertEquals(360, b.getBaseDelay());
        assertEquals(2, b.getExtraSeconds());
        assertEquals(10000 - 18 - 2000, b.getScore());
    }

    /** Each recorded game listed in res/-19377 clears its level on the board, read as opcode 14 reads it. */
    @Test
    public void recordedGamesClearTheirLevels() {
        // The resource lists recording IDs. Each recording is a two-byte big-endian count followed
        // by count * 4 ints, and each int is four bytes with the most significant first. Example:
        // count bytes 0x00 0x02 give 8 ints read from 32 bytes.
        short[] ids = Resources.readShorts(-19377);
        assertTrue(ids.length > 0);
        for (short id : ids) {
            assertTrue(Resources.open(id));
            // & 255 keeps each byte unsigned before it is shifted in.
            int count = (Resources.readByte() & 255) << 8 | Resources.readByte() & 255;
            int[] data = new int[count * 4];
            for (int i = 0; i < data.length; i++) {
                for (int k = 0; k < 4; k++) {
                    data[i] = data[i] << 8 | Resources.readByte() & 255;
                }
            }
            SaveState s = new SaveState();
            s.load(data);
            Board b = LevelFactory.create(Progress.getLevelData(s.getLevel()));
            b.init();
            b.start();
            // The cap of 5000 steps, 20 s at 4 ms per update, stops a recording that never
            // finishes; the assertions below then fail.
            for (int step = 0; step < 5000 && s.isReady(); step++) {
                s.apply(b);
                b.update(4);
            }
            assertFalse(s.isActive());
            assertNotNull(b.getResult());
        }
        SaveState none = new SaveState();
        none.load(null);
        assertFalse(none.isActive());
        assertEquals(0, none.getLevel());
    }
}
