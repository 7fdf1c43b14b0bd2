/*
 * Holds one Board for its whole life and forwards to it under changed names. key, press, drag and
 * release are the board's key and pointer handlers, tick is update, and refresh draws through
 * drawOnScreen. setLocked sets the board's highlight. Camera converts 854x480 screen pixels to
 * board cells.
 */
package app.game.core.play.board;

/** The 854x480 rendition's board: hands each call to the app.game.board.Board it holds, which draws in 800x480. */
public final class GameBoard {
    /** The board, as app.game.board.LevelFactory built it. */
    public final app.game.board.Board board;
    /**
     * One Camera per GameBoard, built with it; being an inner class, it reads this board's view on
     * every call.
     */
    private final Camera camera = new Camera();
    public GameBoard(app.game.board.Board board) { this.board = board; }
    public void init() { board.init(); }
    public void start() { board.start(); }
    public void key(int key) { board.keyPressed(key); }
    public void press(int column, int row) { board.pointerPressed(column, row); }
    public void drag(int column, int row) { board.pointerDragged(column, row); }
    public void release(int column, int row) { board.pointerReleased(column, row); }
    public void tick(int ms) { board.update(ms); }
    public void refresh() { app.engine.graphics.Graphics.drawOnScreen(board::draw); }
    public boolean isPaused() { return board.isPaused(); }
    public Object getResult() { return board.getResult(); }
    public int getActiveCount() { return board.getActiveCount(); }
    public boolean isIdle() { return board.isSettled(); }
    public int getPendingCount() { return board.getPendingCount(); }
    public int getMoveCount() { return board.getUndoCount(); }
    public int getScore() { return board.getScore(); }
    public void setInputEnabled(boolean enabled) { board.setInputEnabled(enabled); }
    public void setLocked(boolean highlight) { board.setHighlight(highlight); }
    public Camera getCamera() { return camera; }
    /** Pixels on the 854x480 screen to cells, through the board's view of the 800x480 screen. */
    public final class Camera {
        /**
         * Only x is scaled, from 854 wide to 800, rounded down: 427 becomes 400 and 853 becomes
         * 799.
         */
        public int toX(int x) { return board.getView().toColumn(x * 800 / 854); }
        /**
         * Heights already match at 480, so y goes to toRow unscaled.
         */
        public int toY(int y) { return board.getView().toRow(y); }
    }
}
