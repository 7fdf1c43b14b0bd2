/*
 * Runs the play screen: startLevel loads images, the touch layout, the soft-key layer and the
 * first board, and update is then called every frame. update measures elapsed time, advances the
 * UI, board, transition and playback in fixed steps, acts on the current mode (0 play, 1 mouse
 * overlay open, 2 leaving), draws, tracks idle time, and drains the commands yielded by the
 * ScriptRunner. Those commands load levels, start transitions, save progress and drive the demo.
 * Pointer and key handlers route each event to the mouse overlay first, then an open transition,
 * then the soft-key layer and only then the board. All state is static and shared by these
 * methods, and release undoes what startLevel loaded.
 */
package app.game.core.play.screen;

import app.game.core.engine.device.Sprites;
import app.game.core.engine.graphics.Display;
import app.game.core.engine.graphics.Registers;
import app.game.core.engine.graphics.Tables;
import app.game.core.engine.resource.BitReader;
import app.game.core.engine.system.Flush;
import app.game.core.engine.system.Input;
import app.game.core.engine.system.SystemTime;
import app.game.core.engine.util.StringTable;
import app.game.core.play.board.BgmPlayer;
import app.game.core.play.board.GameBoard;
import app.game.core.play.board.Hud;
import app.game.core.play.board.LevelFactory;
import app.game.core.play.board.Messages;
import app.game.core.play.board.ResourceLoader;
import app.game.core.play.board.SaveData;
import app.game.core.play.board.Ui;
import app.game.core.play.data.LevelData;
import app.game.core.play.effect.Dialog;
import app.game.core.play.effect.FrameClock;
import app.game.core.play.effect.Graphics;
import app.game.core.play.effect.InputQueue;
import app.game.core.play.effect.ScriptRunner;

/**
 * Only one session exists, and startLevel must run before update or any input handler, because
 * these use board, uiLayer and script without null checks.
 */
public final class GameSession {
    /**
     * Leftover part of a 4 ms step, in 1/256 units. After the step loop the accumulator holds 0 to
     * 3 ms, so the value is 0, 64, 128 or 192; 2 ms gives 128.
     */
    public static int frameProgress;
    /**
     * Starts at -1 in startLevel. Command 11 sets it to 1 or 2 when the last level is cleared and
     * to 0 when a goal is newly earned; mode 2 passes it to Input.setMode(3, hintState) when it is
     * not negative.
     */
    private static int hintState;
    private static int levelIndex;
    private static app.game.core.play.overlay.Transition transition;
    /**
     * Taken from argument 1 of command 4. When true, update finishes the transition itself as soon
     * as it stops running and draws it above everything else; when false, command 5 finishes it.
     */
    private static boolean fastTransition;
    private static ScriptRunner script;
    private static app.game.core.play.ui.Button softKeyLeft;
    private static app.game.core.play.ui.Button softKeyRight;
    /**
     * Set by command 13 and cleared only by clearDemo. It suppresses the idle timeout and the
     * right soft key, and it picks the demo scripts when a level ends.
     */
    private static boolean demoMode;
    private static boolean demoPending;
    /**
     * Milliseconds left before the timeout script runs. It is reset to 2000 on every frame the
     * board shows activity.
     */
    private static int idleTimer;
    private static int[] hudLayers = new int[]{0, 1, 2};
    private static GameBoard board;
    private static app.game.core.play.ui.UiLayer uiLayer;
    private static SaveData save;
    private static app.game.core.play.overlay.Playback playback;
    /**
     * Latch that stops the end-of-level script from being queued again on later frames while the
     * board keeps reporting a result.
     */
    private static boolean levelFinished;
    /**
     * Set by command 13. It enables command 14 and keeps the left soft key disabled.
     */
    private static boolean demoStarted;
    private static int[] inputLayout = new int[]{2, 0, 0, 65535, 65535, 1, 0};
    /**
     * 0 plays the board and runs scripts, 1 waits for the mouse overlay to close, and 2 waits for
     * the frame clock before handing over to Input.
     */
    private static int mode;
    /**
     * Position in recordData of the next demo entry that command 14 loads. It wraps to 0 after the
     * last entry.
     */
    private static int recordIndex;
    private static short[] recordData;
    /**
     * Time of the previous update, used to compute each frame's delta.
     */
    private static long lastTime;
    /**
     * Milliseconds not yet consumed by 4 ms steps.
     */
    private static long accumulator;

    /**
     * This is called once a transition has stopped running, either from update when fastTransition
     * is set or from command 5. For kind 2 it queues a script chosen by the transition's result. In
     * every case it closes the playback.
     */
    private static void finishTransition(app.game.core.play.overlay.Transition tr) {
        switch (tr.getKind()) {
            case 2: {
                switch (tr.getResult()) {
                    case 2: {
                        // Result 2 restarts the current level.
                        script.run(scriptRestart);
                        break;
                    }
                    case 1: {
                        // The next level is allowed while its index is below 16 or everything is
                        // unlocked. For example, at levelIndex 15 without full unlock, 16 < 16
                        // fails and the demo-start script runs instead.
                        boolean allowed = app.game.core.play.data.ProgressFlags.isAllUnlocked() || levelIndex + 1 < 16;
                        if (allowed) {
                            script.run(scriptNextLevel);
                            break;
                        }
                        script.run(scriptStartDemo);
                        break;
                    }
                    case 3: {
                        // Result 3 queues no script and switches to mode 2 at once.
                        leaveLevel();
                    }
                }
            }
        }
        // A playback exists only when command 4 built a kind-2 transition, so it is closed
        // whenever that transition ends.
        if (playback != null) {
            playback.close();
            playback = null;
        }
    }

    /**
     * Command scripts handed to ScriptRunner.run; the command numbers the runner yields from them
     * are handled by the switch at the end of update.
     */
    private static final int[] scriptRestart = new int[]{0, 0, 0, 0, 0, 8, 0, 1, 2, 120, 9, 0, 0, 0, 0, 6, 0, 0, 0, 0};
    private static final int[] scriptTimeout = new int[]{12, 0, 25, 0, 0, 0, 0, 0, 0, 0, 8, 0, 1, 2, 120, 9, 0, 0, 0, 0, 6, 0, 0, 0, 0};
    private static final int[] scriptDemo = new int[]{0, 3000, 0, 0, 0, 8, 0, 1, 2, 120, 9, 0, 0, 0, 0, 14, 0, 0, 0, 0};
    private static final int[] scriptNextLevel = new int[]{0, 0, 0, 0, 0, 8, 0, 2, 2, 120, 9, 0, 0, 0, 0, 10, 0, 0, 0, 0, 6, 0, 0, 0, 0};
    private static final int[] scriptWait = new int[]{8, 0, -1, 1, 120, 9, 0, 0, 0, 0, 1, 0, 0, 0, 0};
    private static final int[] scriptLevelCleared = new int[]{2, 0, 0, 0, 0, 11, 0, 0, 0, 0, 4, 1000, 2, 0, 0, 16, 0, 0, 0, 0, 5, 0, 0, 0, 0};
    private static final int[] scriptStartDemo = new int[]{2, 0, 0, 0, 0, 8, 0, 1, 2, 120, 9, 0, 0, 0, 0, 13, 0, 0, 0, 0, 14, 0, 0, 0, 0};
    private static final int[] scriptDemoEnd = new int[]{2, 0, 0, 0, 0, 7, 3000, 0, 0, 0};

    /**
     * This undoes the image, touch layout, sound and music setup of startLevel. Music stops only if a
     * board exists, and board and uiLayer are kept.
     */
    public static void release() {
        if (board != null) {
            BgmPlayer.stop();
        }
        save = null;
        Ui.close();
        app.game.core.play.overlay.MouseState.reset();
        // Index -1 with a null layout clears the touch layout set in startLevel.
        Sprites.setLayout(-1, null);
        script = null;
        app.game.core.play.effect.Screen.stop();
        Graphics.unload(2);
        Hud.hide();
        app.game.core.play.board.AudioControl.stop();
        // Each unload matches a Registers.load of the same start and count in startLevel.
        Registers.unload(463, 87);
        Registers.unload(550, 4);
        Registers.unload(0, 274);
        Registers.unload(356, 7);
        Registers.unload(346, 10);
        Registers.unload(458, 5);
        script = null;
    }

    /**
     * Play is set up in this order because loadLevel builds the board that update and the input
     * handlers rely on. In demo mode the level index comes from fresh save data and level is
     * ignored.
     */
    public static void startLevel(int level) {
        mode = 0;
        hintState = -1;
        idleTimer = 2000;
        demoStarted = false;
        script = new ScriptRunner();
        Registers.load(0, 274);
        Registers.load(356, 7);
        Registers.load(550, 4);
        Registers.load(463, 87);
        Registers.load(346, 10);
        Registers.load(458, 5);
        Tables.loadFont(0, (short)664, (short)27470, (byte)12, (short)9618);
        Sprites.setLayout(0, inputLayout);
        Graphics.load(2);
        app.game.core.play.effect.Screen.load(3, 20480);
        app.game.core.play.effect.Canvas.setLayers(hudLayers);
        app.game.core.play.effect.Canvas.setEnabled(true);
        ResourceLoader.load();
        app.game.core.play.board.AudioControl.start();
        app.game.core.play.overlay.MouseState.setMode(1);
        Hud.show();
        Ui.open();
        // The layer covers the whole 854x480 screen and receives pointer events before the board
        // does.
        uiLayer = new app.game.core.play.ui.UiLayer(3, 0, 0, 854, 480, 0, 0, 4);
        // The soft keys sit a quarter of image 551's width in from the edges. The right one is
        // near the bottom-right corner and the left one near the top-right.
        int softMargin = Registers.getWidth(551) >> 2;
        softKeyRight = new app.game.core.play.ui.Button(0, 0, 551, 0);
        softKeyLeft = new app.game.core.play.ui.Button(2, 0, 553, 1);
        // With image 551 at 80 pixels wide, softMargin is 20, so the right key sits at (834, 460)
        // and the left key at (834, 20).
        uiLayer.add(softKeyRight, 854 - softMargin, 480 - softMargin, 51);
        uiLayer.add(softKeyLeft, 854 - softMargin, softMargin, 19);
        uiLayer.setMode(2);
        script = new ScriptRunner();
        if (!demoMode) {
            levelIndex = level;
            loadLevel();
        } else {
            // Loading with null is the same path command 14 takes when a demo entry cannot be
            // opened.
            save = new SaveData();
            save.load(null);
            LevelData.setData(save.getData());
            levelIndex = save.getLevelIndex();
            loadLevel();
        }
        // leaveLevel uses state 1 with 2 and 120 instead, and mode 2 waits for that to finish.
        FrameClock.setState(1, 1, 100);
        transition = null;
        // Resetting the clock here keeps the first update from seeing the whole time spent loading
        // as its delta.
        lastTime = SystemTime.now();
        accumulator = 0L;
        app.game.core.play.data.SaveSlot.begin(demoMode);
    }

    public static void pointerPressed(int x, int y, int index) {
        // Only the first pointer (index 0) is handled; all other touches are ignored.
        if (index > 0) {
            return;
        }
        // Touches are ignored while the frame clock is busy, for example during the fade started
        // by leaveLevel.
        if (!FrameClock.isBusy()) {
            // Pointer coordinates are 16.16 fractions of the 854x480 screen.
            int tx = x * 854 >> 16;
            // For example, x = 32768 (half of 65536) gives 854 * 32768 >> 16 = 427, the horizontal
            // centre.
            int ty = y * 480 >> 16;
            if (app.game.core.play.overlay.MouseState.isActive()) {
                app.game.core.play.overlay.MouseState.pressAt(tx, ty);
            } else if (transition != null) {
                transition.press(tx, ty);
            } else if (!uiLayer.press(tx, ty)) {
                // The board gets the touch only when the soft-key layer did not consume it, and in
                // board coordinates from its camera.
                board.press(board.getCamera().toX(tx), board.getCamera().toY(ty));
            }
        }
    }

    public static GameBoard getBoard() {
        return board;
    }

    /**
     * Unlike the pointer handlers, keys are not blocked while the frame clock is busy.
     */
    public static void keyPressed(int key) {
        if (app.game.core.play.overlay.MouseState.isActive()) {
            app.game.core.play.overlay.MouseState.keyDown(key);
        } else if (transition != null) {
            transition.keyDown(key);
        } else {
            // Keys 8 and 9 act as the two soft keys, and the board still receives them afterwards.
            if (key == 8) {
                softKeyLeft.press();
            }
            if (key == 9) {
                softKeyRight.press();
            }
            board.key(key);
        }
    }

    public static void pointerReleased(int x, int y, int index) {
        if (index > 0) {
            return;
        }
        if (!FrameClock.isBusy()) {
            int tx = x * 854 >> 16;
            int ty = y * 480 >> 16;
            if (app.game.core.play.overlay.MouseState.isActive()) {
                app.game.core.play.overlay.MouseState.releaseAt(tx, ty);
            } else if (transition != null) {
                transition.release(tx, ty);
            } else if (!uiLayer.release(tx, ty)) {
                board.release(board.getCamera().toX(tx), board.getCamera().toY(ty));
            }
        }
    }

    public static int getLevelIndex() {
        return levelIndex;
    }

    public static void keyReleased(int key) {
        if (app.game.core.play.overlay.MouseState.isActive()) {
            app.game.core.play.overlay.MouseState.keyUp(key);
        } else if (transition != null) {
            transition.keyUp(key);
        } else {
            // Releases go only to the soft keys; the board is never told of a key release.
            if (key == 8) {
                softKeyLeft.release();
            }
            if (key == 9) {
                softKeyRight.release();
            }
        }
    }

    /**
     * Same routing and coordinate scaling as pointerPressed.
     */
    public static void pointerDragged(int x, int y, int index) {
        if (index > 0) {
            return;
        }
        if (!FrameClock.isBusy()) {
            int tx = x * 854 >> 16;
            int ty = y * 480 >> 16;
            if (app.game.core.play.overlay.MouseState.isActive()) {
                app.game.core.play.overlay.MouseState.dragTo(tx, ty);
            } else if (transition != null) {
                transition.drag(tx, ty);
            } else if (!uiLayer.drag(tx, ty)) {
                board.drag(board.getCamera().toX(tx), board.getCamera().toY(ty));
            }
        }
    }

    public static void clearDemo() {
        demoMode = false;
        demoPending = false;
    }

    public static void update() {
        long now = SystemTime.now();
        long delta = now - lastTime;
        // Capping the delta to 500 ms limits a long stall to 125 steps of 4 ms, so one frame
        // cannot run the simulation for an unbounded time.
        if (delta > 500) {
            delta = 500;
        }
        lastTime = now;
        accumulator += delta;
        InputQueue.process();
        // Simulation advances in fixed 4 ms steps.
        while (accumulator >= 4) {
            // The soft-key layer, frame clock and mouse overlay tick in every mode, but the board
            // and the transition tick only in mode 0.
            uiLayer.tick(4);
            switch (mode) {
                case 0: {
                    if (board != null && !board.isPaused()) {
                        // Pending save data is applied to the board before its tick, so the step
                        // runs on the loaded state.
                        if (save != null && save.needsApply()) {
                            save.apply(board);
                        }
                        board.tick(4);
                        Ui.tick(4);
                    }
                    if (transition != null) {
                        transition.tick(4);
                        if (playback != null) {
                            playback.update(4, transition);
                        }
                        // A fast transition is finished here, inside the step, rather than waiting
                        // for a command 5 from the script.
                        if (fastTransition && !transition.isRunning()) {
                            finishTransition(transition);
                            transition = null;
                        }
                    }
                }
            }
            FrameClock.tick(4);
            app.game.core.play.overlay.MouseState.tick(4);
            accumulator -= 4;
        }
        switch (mode) {
            // When the mouse overlay closes, result -1 leaves the level. Any other result
            // resumes music and play.
            case 1: {
                if (!app.game.core.play.overlay.MouseState.isActive()) {
                    if (app.game.core.play.overlay.MouseState.getResult() == -1) {
                        leaveLevel();
                        break;
                    }
                    BgmPlayer.setPaused(false);
                    mode = 0;
                }
                break;
            }
            case 2: {
                // The mode-2 handover waits until the fade started by leaveLevel is over.
                if (FrameClock.isBusy()) break;
                if (hintState < 0) {
                    Input.setMode(2, 0);
                    break;
                }
                Input.setMode(3, hintState);
                break;
            }
            case 0: {
                if (!board.isPaused()) {
                    frameProgress = (int)((accumulator << 8) / 4);
                }
                // Once demo playback stops running, a demo that never started leaves the level,
                // and a started demo queues the demo script again if no script is busy.
                if (demoMode && !save.isRunning()) {
                    if (!demoStarted) {
                        leaveLevel();
                    } else if (!script.isBusy()) {
                        script.run(scriptDemo);
                        script.start();
                    }
                }
                // This runs once per loaded level. When the board first reports a result,
                // levelFinished latches until loadLevel clears it, and the level-cleared, demo-end or demo
                // script is chosen.
                if (board.getResult() == null || levelFinished) break;
                updateSoftKeys();
                levelFinished = true;
                if (!demoMode) {
                    script.run(scriptLevelCleared);
                } else if (!demoStarted) {
                    script.run(scriptDemoEnd);
                } else {
                    script.run(scriptDemo);
                }
                script.start();
            }
        }
        // While a kind-2 transition is in phase 2, the screen is not cleared and the board is not
        // drawn, because image 490 is drawn over it at full alpha below.
        if (transition == null || transition.getKind() != 2 || transition.getPhase() != 2) {
            Display.setColor(0);
            Display.fillScreen();
            if (board != null) {
                board.refresh();
            }
            uiLayer.redraw();
        }
        if (transition != null && !fastTransition) {
            if (transition.getKind() == 2 && transition.getPhase() != 0) {
                // 55967744 equals 854 * 65536. For example, if image 490 is 427 wide, scale is
                // 131072.
                int scale = 55967744 / Registers.getWidth(490);
                int alpha = transition.getPhase() == 2 ? 65536 : transition.getAlpha();
                // Maps 16.16 alpha to 0 to 255: 65536 gives 255, and 32768 gives 127.
                int renderAlpha = alpha * 255 >> 16;
                Registers.draw(490, 0, 0, 0, renderAlpha, scale);
            }
            transition.draw();
        }
        Dialog.draw(null, 4);
        app.game.core.play.overlay.MouseState.render();
        FrameClock.draw();
        // A fast transition is drawn last, above the dialog, overlay and frame clock; other
        // transitions are drawn beneath them.
        if (transition != null && fastTransition) {
            transition.draw();
        }
        Messages.clear();
        // The board counts as idle only with no active or pending items, no busy script and no
        // open overlay.
        if (board.getActiveCount() == 0 && board.isIdle() && board.getPendingCount() == 0 && !script.isBusy() && !app.game.core.play.overlay.MouseState.isActive()) {
            // For example, after 2000 ms of continuous idling outside demo mode the counter goes
            // negative, the timeout script runs, and both soft keys are disabled.
            idleTimer = (int)(idleTimer - delta);
            if (idleTimer < 0 && !demoMode) {
                script.run(scriptTimeout);
                script.start();
                softKeyRight.setState(0);
                softKeyLeft.setState(0);
            } else {
                updateNavigation();
            }
        } else {
            idleTimer = 2000;
            // Soft-key states are refreshed only in normal play with no overlay and no running
            // script.
            if (!app.game.core.play.overlay.MouseState.isActive() && !script.isBusy() && mode == 0) {
                if (!demoStarted) {
                    softKeyLeft.setState(1);
                }
                // The right soft key is enabled only while the board's move count is positive and only
                // outside demo mode.
                if (board.getMoveCount() > 0 && mode == 0) {
                    if (!demoMode) {
                        softKeyRight.setState(1);
                    }
                } else {
                    softKeyRight.setState(0);
                }
            }
            updateNavigation();
        }
        // Script commands are drained only in mode 0, so they pause while the overlay is open or
        // the level is being left.
        if (mode == 0) {
            if (script != null) {
                script.advance((int)delta);
                // Each command is handled in turn, and the loop stops early when hasMore reports
                // false. finish is then called once per frame.
                while (script.hasCommand()) {
                    switch (script.nextCommand()) {
                        case 0: {
                            board.setInputEnabled(true);
                            break;
                        }
                        case 1: {
                            board.setInputEnabled(false);
                            break;
                        }
                        case 2: {
                            board.setLocked(false);
                            break;
                        }
                        case 3: {
                            board.setLocked(true);
                            break;
                        }
                        case 4: {
                            // Only kind 2 builds a transition, with a new Playback as its source;
                            // any other kind leaves the current transition unchanged.
                            app.game.core.play.overlay.Transition tr;
                            int kind = script.arg(0);
                            if (kind == 2) {
                                playback = new app.game.core.play.overlay.Playback();
                                tr = new app.game.core.play.overlay.Transition(2, playback.getSource());
                            } else {
                                tr = null;
                            }
                            if (tr == null) break;
                            fastTransition = script.arg(1) != 0;
                            transition = tr;
                            tr.start();
                            break;
                        }
                        case 5: {
                            // While the transition runs, the reply is busy. Once it has stopped,
                            // it is finished here and the reply is not busy.
                            boolean busy = false;
                            if (transition != null) {
                                if (transition.isRunning()) {
                                    busy = true;
                                } else {
                                    finishTransition(transition);
                                    transition = null;
                                }
                            }
                            script.reply(busy);
                            break;
                        }
                        case 6: {
                            // Rebuilds the board for the current levelIndex, then queues the wait
                            // script.
                            loadLevel();
                            script.run(scriptWait);
                            break;
                        }
                        case 7: {
                            leaveLevel();
                            break;
                        }
                        case 8: {
                            int state = script.arg(0);
                            // A negative argument keeps the frame clock's current state and
                            // changes only the other two values.
                            if (state < 0) {
                                state = FrameClock.getState();
                            }
                            FrameClock.setState(state, script.arg(1), script.arg(2));
                            break;
                        }
                        case 9: {
                            script.reply(FrameClock.isBusy());
                            break;
                        }
                        case 10: {
                            // Only advances the index; the new board is built by a later command
                            // 6.
                            levelIndex = levelIndex + 1;
                            break;
                        }
                        case 11: {
                            // A hint is set only when the current level is cleared and is the last
                            // one: 1 while stars are below the goal count, otherwise 2.
                            if (LevelData.isCleared(levelIndex) && LevelData.getCount() - 1 == levelIndex) {
                                if (LevelData.getStars() < LevelData.getGoalCount()) {
                                    hintState = 1;
                                } else {
                                    hintState = 2;
                                }
                            }
                            // Unlocks the current and the next level, skipping indexes past the
                            // end and, without full unlock, indexes of 16 or more. At levelIndex
                            // 15, only 15 is unlocked.
                            for (int i2 = 0; i2 <= 1; ++i2) {
                                if (levelIndex + i2 >= LevelData.getCount() || !app.game.core.play.data.ProgressFlags.isAllUnlocked() && levelIndex + i2 >= 16) continue;
                                LevelData.unlock(levelIndex + i2);
                            }
                            int record = LevelData.getRecord(levelIndex);
                            // The stored record only ever rises.
                            if (board.getScore() > record) {
                                LevelData.setRecord(levelIndex, board.getScore());
                            }
                            int total = LevelData.getTotal();
                            boolean changed = false;
                            // A goal counts when it is not yet earned and the total reaches it. Bit
                            // 0x80 is then set and a message is shown on each pass where this
                            // holds.
                            for (int i = 0; i < LevelData.getGoalCount(); ++i) {
                                if (LevelData.isEarned(i) || total < LevelData.getGoal(i)) continue;
                                LevelData.flags[i] |= 0x80;
                                Messages.show(StringTable.get(85) + (i + 1), 1, 0, 50);
                                changed = true;
                            }
                            if (changed) {
                                // A newly earned goal overrides the hint set above with 0.
                                hintState = 0;
                            }
                            // Written once per command 11, after unlocks, record and goals are
                            // updated.
                            app.game.core.play.data.SaveSlot.write();
                            break;
                        }
                        case 12: {
                            Graphics.play(script.arg(0));
                            break;
                        }
                        case 13: {
                            recordIndex = 0;
                            // Loads the list of entry ids that command 14 steps through.
                            recordData = BitReader.readShorts((short)-19377);
                            demoStarted = true;
                            demoMode = true;
                            demoPending = false;
                            if (save == null) {
                                save = new SaveData();
                            }
                            break;
                        }
                        case 14: {
                            if (demoStarted) {
                                int[] packed = null;
                                // When the entry cannot be opened, the save is loaded with null, as
                                // in demo startup.
                                if (BitReader.open(recordData[recordIndex])) {
                                    // 16-bit entry count, then count * 4 big-endian ints.
                                    int count = (BitReader.readByte() & 0xFF) << 8 | BitReader.readByte() & 0xFF;
                                    // For count bytes 0x00 0x03, 12 ints are read from 48 bytes.
                                    // Each inner loop shifts the int left 8 bits and ORs in the
                                    // next byte, so the first byte is the most significant.
                                    packed = new int[count * 4];
                                    int idx = 0;
                                    for (int k = 0; k < count * 4; ++k) {
                                        for (int b = 0; b < 4; ++b) {
                                            packed[idx] <<= 8;
                                            packed[idx] |= BitReader.readByte() & 0xFF;
                                        }
                                        ++idx;
                                    }
                                }
                                save.load(packed);
                                LevelData.setData(save.getData());
                                levelIndex = save.getLevelIndex();
                                loadLevel();
                                // Entries are replayed in a cycle: after the last one, the next
                                // demo starts again at 0.
                                if (++recordIndex >= recordData.length) {
                                    recordIndex = 0;
                                }
                            }
                            // Queued even when no demo has started, so the script flow continues
                            // the same way.
                            script.run(scriptWait);
                            break;
                        }
                        case 16: {
                            // The case falls to the end of the switch, since it is the last one.
                            LevelData.save();
                        }
                    }
                    if (script.hasMore()) continue;
                    break;
                }
                script.finish();
            }
        }
        app.game.core.play.effect.Screen.update((int)delta);
        app.game.core.play.effect.Canvas.update();
        Messages.update((int)delta);
        app.game.core.play.effect.Particles.update((int)delta);
        Flush.flush();
    }

    public static void restartLevel() {
        // Reloads the level through the script's command 6, so it runs on a later update and not
        // at once.
        script.run(scriptRestart);
        script.start();
        updateSoftKeys();
    }

    public static boolean hasNextLevel() {
        // Unlike the check in finishTransition, this ignores the unlock limit of 16.
        return levelIndex + 1 < LevelData.getCount();
    }

    private static void leaveLevel() {
        // Disabling the canvas and fading out, together with the state that update's mode 2 waits
        // on, makes the exit visible before Input takes over.
        app.game.core.play.effect.Canvas.setEnabled(false);
        app.game.core.play.effect.Screen.fadeOut();
        FrameClock.setState(1, 2, 120);
        mode = 2;
    }

    private static void updateSoftKeys() {
        // The right key is always disabled; the left one stays enabled only outside a started
        // demo.
        softKeyRight.setState(0);
        if (!demoStarted) {
            softKeyLeft.setState(1);
        } else {
            softKeyLeft.setState(0);
        }
    }

    /**
     * This acts on the focused button. Action 2 pauses music and opens the mouse overlay (mode 1),
     * 1 runs the next-level script, and 0 restarts the level. Otherwise both soft keys are
     * disabled.
     */
    private static void updateNavigation() {
        if (!app.game.core.play.overlay.MouseState.isActive() && !script.isBusy() && mode == 0) {
            // With no focused button the action stays -1, matches no case and does nothing.
            int action = -1;
            app.game.core.play.ui.Button sel = uiLayer.getFocused();
            if (sel != null) {
                action = sel.getAction();
            }
            switch (action) {
                case 2: {
                    if (mode != 0) break;
                    mode = 1;
                    BgmPlayer.setPaused(true);
                    app.game.core.play.overlay.MouseState.start(5);
                    break;
                }
                case 1: {
                    script.run(scriptNextLevel);
                    script.start();
                    updateSoftKeys();
                    break;
                }
                case 0: {
                    restartLevel();
                }
            }
        } else {
            softKeyLeft.setState(0);
            softKeyRight.setState(0);
        }
    }

    /**
     * Music stops before the old board is dropped. Clearing levelFinished makes update's one-time
     * setup run again for the new board.
     */
    private static void loadLevel() {
        levelFinished = false;
        Dialog.reset();
        if (board != null) {
            BgmPlayer.stop();
            board = null;
        }
        // The board is built from the level data at levelIndex and is then initialised, attached
        // to music and started, in that order.
        board = LevelFactory.create(LevelData.getLevelData(levelIndex));
        board.init();
        BgmPlayer.attach(board);
        board.start();
        board.key(6);
    }

}
