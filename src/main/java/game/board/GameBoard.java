/*
 * Input and ticks pass to the held board unchanged, except that pointer methods take cells, which
 * the caller gets from View by scaling a 1280x752 pixel to 800x480 and asking the board's own
 * view. Several getters reach board calls of other names: isFrozen is isPaused, getActor is
 * getResult, getPendingMoves is getActiveCount, getBusyCount is getPendingCount, and
 * setHintVisible is setHighlight.
 */
package game.board;

/** The 1280x752 rendition's board: hands each call to the app.game.board.Board it holds, which draws in 800x480. */
public final class GameBoard {
    /** The board, as app.game.board.LevelFactory built it. */
    public final app.game.board.Board board;
    /**
     * One View per board; as an inner class it reads this board's field, so it stays tied to it.
     */
    private final View view = new View();
    public GameBoard(app.game.board.Board board) { this.board = board; }
    public void init() { board.init(); }
    public void start() { board.start(); }
    public void keyPressed(int key) { board.keyPressed(key); }
    public void pointerPressed(int column, int row) { board.pointerPressed(column, row); }
    public void pointerDragged(int column, int row) { board.pointerDragged(column, row); }
    public void pointerReleased(int column, int row) { board.pointerReleased(column, row); }
    public void update(int ms) { board.update(ms); }
    /**
     * Runs board.draw inside Graphics.drawOnScreen rather than calling it directly.
     */
    public void draw() { app.engine.graphics.Graphics.drawOnScreen(board::draw); }
    public boolean isFrozen() { return board.isPaused(); }
    public Object getActor() { return board.getResult(); }
    public int getPendingMoves() { return board.getActiveCount(); }
    public boolean isSettled() { return board.isSettled(); }
    public int getBusyCount() { return board.getPendingCount(); }
    public int getUndoCount() { return board.getUndoCount(); }
    public int getScore() { return board.getScore(); }
    public void setInputEnabled(boolean enabled) { board.setInputEnabled(enabled); }
    public void setHintVisible(boolean visible) { board.setHighlight(visible); }
    public View getView() { return view; }
    /** Pixels on the 1280x752 screen to cells, through the board's view of the 800x480 screen. */
    public final class View {
        /**
         * Example: x 640 becomes 640*800/1280 = 400 before toColumn; multiplying first keeps
         * precision, and the product stays in int range for x up to about 2.6 million.
         */
        public int toBoardX(int x) { return board.getView().toColumn(x * 800 / 1280); }
        /**
         * Example: y 376 becomes 376*480/752 = 240; the division truncates, so neighbouring pixels
         * can map to the same 800x480 row.
         */
        public int toBoardY(int y) { return board.getView().toRow(y * 480 / 752); }
    }
}
