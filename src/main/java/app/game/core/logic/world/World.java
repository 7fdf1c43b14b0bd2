/*
 * Holds one Board for its whole life and forwards to it under changed names. isFrozen reads
 * isPaused, getCompletion reads getResult, isIdle reads isSettled, getMoveCount reads
 * getUndoCount, and setHudVisible sets the highlight. render goes through drawOnScreen. View
 * converts 480x320 screen pixels to board cells.
 */
package app.game.core.logic.world;

/** The 480x320 rendition's game model: hands each call to the app.game.board.Board it holds, which draws in 800x480. */
public final class World {
    /** The board, as app.game.board.LevelFactory built it. */
    public final app.game.board.Board board;
    /**
     * One View per World, built with it; being an inner class, it reads this World's board on
     * every call.
     */
    private final View view = new View();
    public World(app.game.board.Board board) { this.board = board; }
    public void init() { board.init(); }
    public void start() { board.start(); }
    public void onKey(int key) { board.keyPressed(key); }
    public void onPress(int column, int row) { board.pointerPressed(column, row); }
    public void onDrag(int column, int row) { board.pointerDragged(column, row); }
    public void onRelease(int column, int row) { board.pointerReleased(column, row); }
    public void update(int ms) { board.update(ms); }
    public void render() { app.engine.graphics.Graphics.drawOnScreen(board::draw); }
    public boolean isFrozen() { return board.isPaused(); }
    public Object getCompletion() { return board.getResult(); }
    public int getActiveCount() { return board.getActiveCount(); }
    public boolean isIdle() { return board.isSettled(); }
    public int getPendingCount() { return board.getPendingCount(); }
    public int getMoveCount() { return board.getUndoCount(); }
    public int getScore() { return board.getScore(); }
    public void setInputEnabled(boolean enabled) { board.setInputEnabled(enabled); }
    public void setHudVisible(boolean visible) { board.setHighlight(visible); }
    public View getView() { return view; }
    /** Pixels on the 480x320 screen to cells, through the board's view of the 800x480 screen. */
    public final class View {
        /**
         * x is scaled to 800 wide before the board's view maps it, e.g. 240 becomes 400; the
         * result is rounded down.
         */
        public int toWorldX(int x) { return board.getView().toColumn(x * 800 / 480); }
        /**
         * y is scaled to 480 high, e.g. 160 becomes 240 and 319 becomes 478.
         */
        public int toWorldY(int y) { return board.getView().toRow(y * 480 / 320); }
    }
}
