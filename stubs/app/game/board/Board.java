package app.game.board;

import app.engine.graphics.Graphics;
import app.game.effect.Background;

/**
 * Stand-in for the game engine's level game (README, "Stand-ins"): a grid of cells read from the level
 * data ({@code <columns> <rows> <move limit> <cells, row by row, 1 on and 0 off>}). A tap on a cell, or
 * key 1 on the focused cell (keys 2 and 3 move the focus), toggles it and counts as a move; the level
 * is cleared once every cell is on. Out of moves with cells still off, the board is stuck: nothing is
 * active, settled, no move pending. The time played, the moves beyond the fewest (the extra seconds,
 * at most 3) and the score follow from them.
 */
public class Board {

    /** Cell pitch in pixels, the size of the cell images. */
    public static final int CELL = 64;
    private static final int OFF = 260, ON = 261, FOCUS = 262;

    private final int columns, rows, limit, fewest;
    private final String cells;
    private final View view;
    private boolean[] on;
    private int moves, time, settling, focus, pressed;
    private boolean started, highlight;
    boolean paused;

    public Board(String data) {
        String[] f = data.split("\\s+");
        columns = Integer.parseInt(f[0]);
        rows = Integer.parseInt(f[1]);
        limit = Integer.parseInt(f[2]);
        cells = f[3];
        fewest = cells.replace("1", "").length();
        view = new View((800 - columns * CELL) / 2, (480 - rows * CELL) / 2);
    }

    public void init() {
        on = new boolean[columns * rows];
        for (int i = 0; i < on.length; i++) {
            on[i] = cells.charAt(i) == '1';
        }
        moves = time = settling = focus = 0;
        pressed = -1;
        started = false;
        highlight = true;
    }

    public void start() {
        started = true;
    }

    public View getView() {
        return view;
    }

    public void pointerPressed(int column, int row) {
        pressed = cell(column, row);
    }

    /** Moving off the pressed cell cancels the tap. */
    public void pointerDragged(int column, int row) {
        if (pressed != cell(column, row)) {
            pressed = -1;
        }
    }

    public void pointerReleased(int column, int row) {
        if (pressed >= 0 && pressed == cell(column, row)) {
            toggle(pressed);
        }
        pressed = -1;
    }

    public void keyPressed(int key) {
        int n = on.length;
        if (key == 2 || key == 3) {
            focus = (focus + (key == 2 ? n - 1 : 1)) % n;
        } else if (key == 1) {
            toggle(focus);
        }
    }

    public void update(int ms) {
        settling = Math.max(0, settling - ms);
        if (playable()) {
            time += ms;
        }
    }

    public void draw() {
        for (int i = 0; i < on.length; i++) {
            Graphics.drawImage(on[i] ? ON : OFF, view.x(i % columns), view.y(i / columns));
        }
        if (highlight && playable()) {
            Graphics.drawImage(FOCUS, view.x(focus % columns), view.y(focus / columns));
        }
        Background.draw(limit - moves);
    }

    /** Paused by its stage (MusicPlayer). */
    public boolean isPaused() {
        return paused;
    }

    /** Non-null once the level is cleared. */
    public Object getResult() {
        return off() == 0 ? this : null;
    }

    /** Cells still off while moves are left. */
    public int getActiveCount() {
        return playable() ? off() : 0;
    }

    /** Settled once a toggled cell has turned (120 ms). */
    public boolean isSettled() {
        return settling == 0;
    }

    /** A tap under way. */
    public int getPendingCount() {
        return pressed >= 0 ? 1 : 0;
    }

    public int getUndoCount() {
        return moves;
    }

    /** The time played in ms. */
    public int getBaseDelay() {
        return time;
    }

    public int getExtraSeconds() {
        return Math.max(0, Math.min(3, moves - fewest));
    }

    public int getScore() {
        return Math.max(100, 10000 - time / 20 - 1000 * getExtraSeconds());
    }

    /** The scripts turn it on before leaving and off once a level shows; the stand-in takes taps either way. */
    public void setInputEnabled(boolean enabled) {
    }

    /** Shows the focused cell. */
    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    private boolean playable() {
        return started && moves < limit && off() > 0;
    }

    private int off() {
        int n = 0;
        for (boolean b : on) {
            n += b ? 0 : 1;
        }
        return n;
    }

    private int cell(int column, int row) {
        return column >= 0 && column < columns && row >= 0 && row < rows ? row * columns + column : -1;
    }

    private void toggle(int i) {
        if (playable() && i >= 0) {
            on[i] = !on[i];
            moves++;
            settling = 120;
        }
    }

    /** Pixels on the 800x480 screen to cells and back; the grid is centred. */
    public static class View {

        private final int left, top;

        protected View(int left, int top) {
            this.left = left;
            this.top = top;
        }

        public int toColumn(int x) {
            return Math.floorDiv(x - left, CELL);
        }

        public int toRow(int y) {
            return Math.floorDiv(y - top, CELL);
        }

        /** The centre of a cell. */
        int x(int column) {
            return left + column * CELL + CELL / 2;
        }

        int y(int row) {
            return top + row * CELL + CELL / 2;
        }
    }
}
