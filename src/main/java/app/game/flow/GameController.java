/*
 * Runs one level of the game. startLevel loads images, audio and UI, places two buttons on a
 * Display, and builds a Board through loadLevel. The per-frame update caps elapsed time and steps
 * the display, board, sound and any Transition in fixed 4 ms ticks. It then advances a phase
 * machine (0 playing, 1 paused in a scene, 2 leaving), draws everything, manages idle and button
 * state, and executes ScriptRunner commands that drive fades, transitions, level loads, scoring
 * and recorded playback. Pointer and key input goes first to an active Scene, then to a
 * Transition, then to the Display buttons, and finally to the Board. All state is static, so
 * startLevel must run before update or any input method, and reset releases what startLevel
 * acquired.
 */
package app.game.flow;

import app.engine.util.StringTable;
import app.game.board.Board;
import app.game.board.Hud;
import app.game.board.LevelFactory;
import app.game.board.MusicPlayer;
import app.game.board.SaveState;
import app.game.board.SoundPlayer;
import app.game.board.Ui;
import app.game.effect.Animator;
import app.game.effect.Background;
import app.game.effect.Input;
import app.game.effect.KeyState;
import app.game.effect.Renderer;
import app.game.effect.ScriptRunner;
import app.game.progress.Achievements;
import app.game.progress.Progress;
import app.game.progress.Settings2;
import app.ui.game.GameScreen;
import app.ui.game.Scene;
import app.ui.game.Transition;

public final class GameController {

    /**
     * Command programs passed to ScriptRunner.load; update executes the commands the runner yields
     * from them.
     */
    private static final int[] restartScript = {0, 0, 0, 0, 0, 8, 0, 1, 2, 120, 9, 0, 0, 0, 0, 6, 0, 0, 0, 0};
    /**
     * Passed to Screen.configure when a level starts.
     */
    private static int[] initConfig = {2, 0, 0, 65535, 65535, 1, 0};
    private static final int[] idleScript = {12, 0, 25, 0, 0, 0, 0, 0, 0, 0, 8, 0, 1, 2, 120, 9, 0, 0, 0, 0, 6, 0, 0, 0, 0};
    private static final int[] loopScript = {0, 3000, 0, 0, 0, 8, 0, 1, 2, 120, 9, 0, 0, 0, 0, 14, 0, 0, 0, 0};
    private static final int[] nextLevelScript = {0, 0, 0, 0, 0, 8, 0, 2, 2, 120, 9, 0, 0, 0, 0, 10, 0, 0, 0, 0, 6, 0, 0, 0, 0};
    private static final int[] resumeScript = {8, 0, -1, 1, 120, 9, 0, 0, 0, 0, 1, 0, 0, 0, 0};

    private static final int[] clearedScript = {2, 0, 0, 0, 0, 11, 0, 0, 0, 0, 4, 1000, 2, 0, 0, 16, 0, 0, 0, 0, 5, 0, 0, 0, 0};
    private static final int[] tutorialScript = {2, 0, 0, 0, 0, 8, 0, 1, 2, 120, 9, 0, 0, 0, 0, 13, 0, 0, 0, 0, 14, 0, 0, 0, 0};
    private static final int[] exitScript = {2, 0, 0, 0, 0, 7, 3000, 0, 0, 0};

    /**
     * Index into Progress level data. It is set by startLevel, by script opcode 10 (increment) and
     * by opcode 14 (from the recording).
     */
    static int currentLevel;

    /**
     * -1 makes the exit in phase 2 call AppState.change(2, 0); otherwise AppState.change(3,
     * hintState). Opcode 11 sets it to 1 or 2 after the last level is cleared, and to 0 when an
     * award is earned.
     */
    private static int hintState;

    private static int[] hudLayers = new int[]{0, 1, 2};

    /**
     * Ensures the result panel and its script start only once per board; loadLevel clears it.
     */
    private static boolean panelShown;

    /**
     * 0 runs the board and scripts, 1 waits for the pause scene to close, 2 waits for the exit
     * fade and then changes the app state.
     */
    private static int phase;

    /**
     * Created by opcode 4 for a type 2 transition and updated alongside it; handleTransition
     * releases its wake lock and drops it.
     */
    private static GameScreen resultsScreen;

    /**
     * Makes startLevel take the level from a SaveState. It also stops the idle script and keeps
     * the bottom button from being enabled by undo history.
     */
    private static boolean tutorialMode;

    /**
     * Leftover fraction of a tick in 1/256 units, e.g. 3 ms left gives (3 << 8) / 4 = 192; after
     * the tick loop it is always between 0 and 192.
     */
    public static int progress;

    private static long lastTime;

    private static long accumulator;

    private static app.game.layout.Display display;

    /**
     * True means the transition is handled automatically inside the tick loop and drawn above
     * Scene and Input. False means opcode 5 handles it and it is drawn over a fading image.
     */
    private static boolean transitionInstant;

    private static Transition transition;

    private static ui.widget.Widget bottomButton;

    static Board board;

    /**
     * Milliseconds the board must stay idle before the idle script starts; reset to 2000 whenever
     * anything is busy.
     */
    private static int idleTimer;

    private static boolean pendingReset;

    private static SaveState saveState;

    /**
     * Set by opcode 13 to enable recorded playback; while set, the top button is not re-enabled.
     */
    private static boolean playbackStarted;

    private static ui.widget.Widget topButton;

    private static ScriptRunner script;
    /**
     * Position in recordingIds of the next recording to load; it wraps to 0 after the last one.
     */
    private static int recordingIndex;
    private static short[] recordingIds;

    /**
     * Releases what startLevel acquired. The image ranges unloaded match the ones it loads, and
     * music is stopped only if a board exists.
     */
    public static void reset() {
        if (board != null) {
            MusicPlayer.stop();
        }
        saveState = null;
        SoundPlayer.release();
        Scene.reset();
        app.engine.device.Screen.configure(-1, null);
        script = null;
        Renderer.stop();
        app.game.effect.Vibration.disable(2);
        Ui.release();
        app.game.board.MusicInit.release();
        app.engine.graphics.Graphics.unloadImages(463, 87);
        app.engine.graphics.Graphics.unloadImages(550, 4);
        app.engine.graphics.Graphics.unloadImages(0, 274);
        app.engine.graphics.Graphics.unloadImages(356, 7);
        app.engine.graphics.Graphics.unloadImages(346, 10);
        app.engine.graphics.Graphics.unloadImages(458, 5);
        script = null;
    }

    /**
     * Resets phase, hint, idle timer and playback before loading resources. The ScriptRunner must
     * exist before loadLevel, and the Display before any input arrives.
     */
    public static void startLevel(int level) {
        phase = 0;
        hintState = -1;
        idleTimer = 2000;
        playbackStarted = false;
        script = new ScriptRunner();
        app.engine.graphics.Graphics.loadImages(0, 274);
        app.engine.graphics.Graphics.loadImages(356, 7);
        app.engine.graphics.Graphics.loadImages(550, 4);
        app.engine.graphics.Graphics.loadImages(463, 87);
        app.engine.graphics.Graphics.loadImages(346, 10);
        app.engine.graphics.Graphics.loadImages(458, 5);
        app.engine.graphics.FontMetrics.loadFont(0, (short) 664, (short) 27470, (byte) 12, (short) 9618);
        app.engine.device.Screen.configure(0, initConfig);
        app.game.effect.Vibration.enable(2);
        Renderer.play(3, 20480);
        Background.setLayers(hudLayers);
        Background.setVisible(true);
        app.game.board.AudioInit.init();
        app.game.board.MusicInit.init();
        Scene.start(1);
        Ui.init();
        SoundPlayer.init();
        display = new app.game.layout.Display(3, 0, 0, 800, 480, 0, 0, 4);
        // A quarter of image 551's width sets the button inset; e.g. width 200 gives 50, so the
        // bottom button sits at (750, 430) and the top one at (750, 50).
        int unitPixels = app.engine.graphics.Graphics.getImageWidth(551) >> 2;
        bottomButton = new ui.widget.Widget(0, 0, 551, 0);
        topButton = new ui.widget.Widget(2, 0, 553, 1);
        display.add(bottomButton, 800 - unitPixels, 480 - unitPixels, 51);
        display.add(topButton, 800 - unitPixels, unitPixels, 19);
        display.setMode(2);
        script = new ScriptRunner();
        if (!tutorialMode) {
            currentLevel = level;
            loadLevel();
        } else {
            saveState = new SaveState();
            saveState.load(null);
            Progress.load(saveState.getProgress());
            currentLevel = saveState.getLevel();
            loadLevel();
        }
        Input.startFade(1, 1, 100);
        transition = null;
        // Restarting the clock here keeps the first update from counting setup time as elapsed
        // play.
        lastTime = app.engine.system.Clock.now();
        accumulator = 0;
        Achievements.start(tutorialMode);
    }

    /**
     * Only pointer ids of 0 or below are handled, and nothing is handled during a fade. The board
     * receives the press in grid cells converted by its view.
     */
    public static void pressAt(int screenX, int screenY, int pointerId) {
        if (pointerId <= 0) {
            if (!Input.isFading()) {
                // pointer coordinates arrive normalized to 0..65536
                int x = (screenX * 800) >> 16;
                // E.g. screenX 32768 gives x = 400 and screenY 32768 gives y = 240, the center of
                // the 800x480 space.
                int y = (screenY * 480) >> 16;
                if (Scene.isActive()) {
                    Scene.onPointerPressed(x, y);
                } else if (transition != null) {
                    transition.pointerPressed(x, y);
                } else if (!display.pointerPressed(x, y)) {
                    board.pointerPressed(board.getView().toColumn(x), board.getView().toRow(y));
                }
            }
        }
    }

    /**
     * Only type 2 transitions act on their result. The results screen's wake lock is
     * released after any transition.
     */
    private static void handleTransition(Transition trans) {
        // For a result of 1, the player advances only if everything is unlocked or the next index
        // is below 16. E.g. from level 15 the next index 16 fails that test, so tutorialScript
        // runs instead of nextLevelScript.
        switch (trans.getType()) {
            case 2:
                switch (trans.getResult()) {
                    case 1:
                        int levelIndex = currentLevel + 1;
                        boolean advance = Settings2.isUnlocked() || levelIndex < 16;
                        if (advance) {
                            script.load(nextLevelScript);
                        } else {
                            script.load(tutorialScript);
                        }
                        break;
                    case 2:
                        script.load(restartScript);
                        break;
                    case 3:
                        exitLevel();
                        break;
                    case 0:
                    default:
                        break;
                }

            case 0:
            case 1:
            default:
                break;
        }

        if (resultsScreen != null) {
            resultsScreen.releaseWakeLock();
            resultsScreen = null;
        }
    }

    public static Board getBoard() {
        return board;
    }

    /**
     * Keys 8 and 9 press the top and bottom buttons. The board still receives these keys as well,
     * and onKeyRelease then activates the buttons.
     */
    public static void onKey(int keyCode) {
        if (Scene.isActive()) {
            Scene.onKeyPressed(keyCode);
        } else if (transition != null) {
            transition.keyPressed(keyCode);
        } else {
            if (keyCode == 8) {
                topButton.setPressed();
            }

            if (keyCode == 9) {
                bottomButton.setPressed();
            }
            board.keyPressed(keyCode);
        }
    }

    /**
     * Mirrors pressAt's filtering and routing for drags.
     */
    public static void dragAt(int screenX, int screenY, int pointerId) {
        if (pointerId <= 0) {
            if (!Input.isFading()) {
                int x = (screenX * 800) >> 16;
                int y = (screenY * 480) >> 16;
                if (Scene.isActive()) {
                    Scene.onPointerDragged(x, y);
                } else if (transition != null) {
                    transition.pointerDragged(x, y);
                } else if (!display.pointerDragged(x, y)) {
                    board.pointerDragged(board.getView().toColumn(x), board.getView().toRow(y));
                }
            }
        }
    }

    public static int getLevel() {
        return currentLevel;
    }

    /**
     * Activates a button pressed by onKey; unlike onKey, the board gets no release event.
     */
    public static void onKeyRelease(int keyCode) {
        if (Scene.isActive()) {
            Scene.onKeyReleased(keyCode);
        } else {
            if (transition != null) {
                transition.keyReleased(keyCode);
            } else {
                if (keyCode == 8) {
                    topButton.tryActivate();
                }

                if (keyCode == 9) {
                    bottomButton.tryActivate();
                }
            }
        }
    }

    /**
     * Mirrors pressAt's filtering and routing for releases.
     */
    public static void releaseAt(int screenX, int screenY, int pointerId) {
        if (pointerId <= 0) {
            if (!Input.isFading()) {
                int x = (screenX * 800) >> 16;
                int y = (screenY * 480) >> 16;
                if (Scene.isActive()) {
                    Scene.onPointerReleased(x, y);
                } else if (transition != null) {
                    transition.pointerReleased(x, y);
                } else if (!display.pointerReleased(x, y)) {
                    board.pointerReleased(board.getView().toColumn(x), board.getView().toRow(y));
                }
            }
        }
    }

    public static void clearTutorial() {
        tutorialMode = false;
        pendingReset = false;
    }

    /**
     * Must be called once per frame after startLevel. The board, display and script are used
     * without null checks.
     */
    public static void update() {
        long currentTime = app.engine.system.Clock.now();
        long elapsedTime = currentTime - lastTime;
        if (elapsedTime > 500) {
            // Capping elapsed time limits catch-up work: a 2000 ms stall runs 125 ticks instead of
            // 500.
            elapsedTime = 500;
        }
        lastTime = currentTime;
        accumulator += elapsedTime;
        KeyState.update();
        // advance the simulation in fixed 4 ms steps
        while (accumulator >= 4) {
            display.update(4);
            if (phase == 0) {
                if (board != null && !board.isPaused()) {
                    // A ready SaveState is applied to the board before every tick, so recorded
                    // state overrides the simulation.
                    if (saveState != null && saveState.isReady()) {
                        saveState.apply(board);
                    }
                    board.update(4);
                    SoundPlayer.update(4);
                }
                if (transition != null) {
                    transition.update(4);
                    if (resultsScreen != null) {
                        resultsScreen.update(4, transition);
                    }

                    // Instant transitions are resolved here as soon as they stop running, without
                    // waiting for opcode 5.
                    if (transitionInstant && !transition.isRunning()) {
                        handleTransition(transition);
                        transition = null;
                    }
                }
            }
            Input.update(4);
            Scene.update(4);
            accumulator -= 4;
        }

        switch (phase) {
            case 0:
                if (!board.isPaused()) {
                    progress = (int) ((accumulator << 8) / 4);
                }
                // When a tutorial save is no longer active, the level exits if playback never
                // started. Otherwise the loop script restarts each time the runner goes idle.
                if (tutorialMode && !saveState.isActive()) {
                    if (!playbackStarted) {
                        exitLevel();
                    } else if (!script.isRunning()) {
                        script.load(loopScript);
                        script.start();
                    }
                }

                // When the board reports a result, the panel is shown once. Normal play runs
                // clearedScript; tutorial mode runs exitScript without playback, or loopScript
                // with it.
                if (board.getResult() != null && !panelShown) {
                    showPanel();
                    panelShown = true;
                    if (!tutorialMode) {
                        script.load(clearedScript);
                    } else if (!playbackStarted) {
                        script.load(exitScript);
                    } else {
                        script.load(loopScript);
                    }
                    script.start();
                }

                break;
            case 1:
                // Once the pause scene closes, a result of -1 exits the level; any other result
                // resumes music and play.
                if (!Scene.isActive()) {
                    int sceneResult = Scene.getTransitionResult();
                    if (sceneResult == -1) {
                        exitLevel();
                    } else {
                        MusicPlayer.setPaused(false);
                        phase = 0;
                    }
                }
                break;
            case 2:
                // The app state is changed only after the exit fade finishes, so the fade is
                // visible.
                if (!Input.isFading()) {
                    if (hintState < 0) {
                        app.engine.system.AppState.change(2, 0);
                    } else {
                        app.engine.system.AppState.change(3, hintState);
                    }
                }

            default:
                break;
        }

        // The board is skipped only when a type 2 transition is in state 2, because its image is
        // then drawn at full alpha and covers the screen.
        if (transition == null || transition.getType() != 2 || transition.getState() != 2) {
            app.engine.graphics.Canvas.setColor(0);
            app.engine.graphics.Canvas.fillScreen();
            if (board != null) {
                board.draw();
            }
            display.draw();
        }

        if (transition != null && !transitionInstant) {
            if (transition.getType() == 2 && transition.getState() != 0) {
                // 16.16 scale that stretches the image across the 800 pixel width
                int scale = 52428800 / app.engine.graphics.Graphics.getImageWidth(490);

                int progress;
                // State 2 forces full progress, so the overlay stays opaque.
                if (transition.getState() != 2) {
                    progress = transition.getProgress();
                } else {
                    progress = 65536;
                }

                // Maps 16.16 progress to 0..255, e.g. 32768 gives 127.
                int alpha = 255 * progress >> 16;
                app.engine.graphics.Graphics.drawImage(490, 0, 0, 0, alpha, scale);
            }
            transition.draw();
        }

        app.game.effect.Cursor.draw(null, 4);

        Scene.render();

        Input.draw();

        // Instant transitions are drawn after Scene and Input, above them.
        if (transition != null && transitionInstant) {
            transition.draw();
        }

        Hud.draw();

        // Idle means no active or pending board items, a settled board, no running script and no
        // scene.
        boolean idleReady = true;

        if (board.getActiveCount() != 0) {
            idleReady = false;
        }
        if (!board.isSettled()) {
            idleReady = false;
        }
        if (board.getPendingCount() != 0) {
            idleReady = false;
        }
        if (script.isRunning()) {
            idleReady = false;
        }
        if (Scene.isActive()) {
            idleReady = false;
        }

        if (idleReady) {
            // The timer counts down by real elapsed time. When it drops below 0 outside tutorial
            // mode, the idle script starts and both buttons are disabled. The running script then
            // makes the next frames busy, which resets the timer to 2000.
            idleTimer -= elapsedTime;
            if (idleTimer < 0 && !tutorialMode) {
                script.load(idleScript);
                script.start();
                bottomButton.setKind(0);
                topButton.setKind(0);
            } else {
                updateMenu();
            }
        } else {
            idleTimer = 2000;
            if (!Scene.isActive() && !script.isRunning() && phase == 0) {
                if (!playbackStarted) {
                    topButton.setKind(1);
                }
                // The bottom button is enabled only when there is undo history and tutorial mode
                // is off.
                if (board.getUndoCount() > 0 && phase == 0) {
                    if (!tutorialMode) {
                        bottomButton.setKind(1);
                    }
                } else {
                    bottomButton.setKind(0);
                }
                updateMenu();
            } else {
                updateMenu();
            }
        }

        if (phase == 0) {
            if (script != null) {
                // Script commands run only in phase 0. Commands are executed until none remain or
                // the runner refuses to continue.
                script.advance((int) elapsedTime);
                while (script.hasCommand()) {
                    int opcode = script.nextCommand();
                    switch (opcode) {
                        case 0:
                            board.setInputEnabled(true);
                            break;
                        case 1:
                            board.setInputEnabled(false);
                            break;
                        case 2:
                            board.setHighlight(false);
                            break;
                        case 3:
                            board.setHighlight(true);
                            break;
                        case 4:
                            Transition nextTransition = null;
                            // Argument 0 chooses the transition; only 2, which builds a results
                            // screen, creates one. Any other value leaves the current transition
                            // unchanged.
                            switch (script.getArg(0)) {
                                case 2:
                                    resultsScreen = new GameScreen();
                                    nextTransition = new Transition(2, resultsScreen.getRootScreen());
                                    break;

                            }

                            if (nextTransition != null) {
                                transitionInstant = script.getArg(1) != 0;
                                transition = nextTransition;
                                nextTransition.start();
                            }
                            break;
                        case 5:
                            // Reports whether a transition is still running so the script can
                            // wait. A finished one is handled and cleared here.
                            boolean waiting = false;
                            if (transition != null) {
                                if (transition.isRunning()) {
                                    waiting = true;
                                } else {
                                    handleTransition(transition);
                                    transition = null;
                                }
                            }

                            script.setResult(waiting);
                            break;
                        case 6:
                            // Rebuilds the board for currentLevel, then switches the runner to
                            // resumeScript.
                            loadLevel();

                            script.load(resumeScript);
                            break;
                        case 7:
                            exitLevel();
                            break;
                        case 8:
                            int fadeType = script.getArg(0);
                            // A negative type reuses the current fade type.
                            if (fadeType < 0) {
                                fadeType = Input.getFadeType();
                            }
                            Input.startFade(fadeType, script.getArg(1), script.getArg(2));
                            break;
                        case 9:
                            // Lets the script wait until the fade finishes.
                            script.setResult(Input.isFading());
                            break;
                        case 10:
                            currentLevel++;
                            break;
                        case 11:
                            int previousBest;
                            // Applies once the cleared level is the last one: 1 if some awards
                            // remain unearned, 2 if all are earned.
                            if (Progress.isCleared(currentLevel) && Progress.getLevelCount() - 1 == currentLevel) {
                                if (Progress.getEarnedAwardCount() < Progress.getAwardCount()) {
                                    hintState = 1;
                                } else {
                                    hintState = 2;
                                }
                            }
                            // Unlocks the current and next level, each within the level count and
                            // below 16 unless everything is unlocked. E.g. at level 15 without
                            // unlock, 15 is unlocked but 16 is not.
                            for (int offset = 0; offset <= 1; offset++) {
                                if ((currentLevel + offset) < Progress.getLevelCount() && (Settings2.isUnlocked() || (currentLevel + offset) < 16)) {
                                    Progress.unlock(currentLevel + offset);
                                }
                            }

                            // The best score only ever increases.
                            previousBest = Progress.getBestScore(currentLevel);
                            if (board.getScore() > previousBest) {
                                Progress.setBestScore(currentLevel, board.getScore());
                            }

                            int totalScore = Progress.getTotalScore();
                            boolean awarded = false;
                            // Every unearned award whose threshold is at or below the total score
                            // gets bit 7 set and a message with its 1-based number. Any new award
                            // overrides hintState with 0.
                            for (int i = 0; i < Progress.getAwardCount(); i++) {
                                if (!Progress.isAwardEarned(i)) {
                                    if (totalScore >= Progress.getAwardThreshold(i)) {
                                        Progress.awardFlags[i] |= 1 << 7;
                                        Hud.showMessage(StringTable.get(85) + (i + 1), 1, 0, 50);
                                        awarded = true;
                                    }
                                }
                            }
                            if (awarded) {
                                hintState = 0;
                            }
                            Achievements.update();
                            break;
                        case 12:
                            app.game.effect.Vibration.pulse(script.getArg(0));
                            break;
                        case 13:
                            // Starts recorded playback from the list of recording resource ids and
                            // switches to tutorial mode; the SaveState is created if startLevel
                            // did not make one.
                            recordingIndex = 0;
                            recordingIds = app.engine.resource.Resources.readShorts(-19377);
                            playbackStarted = true;
                            tutorialMode = true;
                            pendingReset = false;
                            if (saveState == null) {
                                saveState = new SaveState();
                            }
                            break;
                        case 14:
                            // Without playback started, only the switch to resumeScript happens.
                            if (playbackStarted) {
                                int[] boardState = null;
                                if (app.engine.resource.Resources.open(recordingIds[recordingIndex])) {
                                    // 16-bit big-endian record count, then big-endian 32-bit words
                                    int recordCount = ((app.engine.resource.Resources.readByte() & 255) << 8) | (app.engine.resource.Resources.readByte() & 255);
                                    // Four ints per record, each built from four bytes; e.g. a
                                    // count of 3 gives 12 ints from 48 bytes. If the resource
                                    // fails to open, null is passed to load.
                                    boardState = new int[recordCount * 4];
                                    for (int i = 0, count = 0; count < (recordCount * 4); i++, count++) {
                                        for (int shift = 0; shift < 4; shift++) {
                                            boardState[i] <<= 8;
                                            boardState[i] |= (app.engine.resource.Resources.readByte() & 255);
                                        }
                                    }
                                }

                                saveState.load(boardState);
                                Progress.load(saveState.getProgress());
                                currentLevel = saveState.getLevel();
                                loadLevel();
                                recordingIndex++;
                                if (recordingIndex >= recordingIds.length) {
                                    recordingIndex = 0;
                                }
                            }

                            script.load(resumeScript);
                            break;
                        case 16:
                            Progress.save();
                            break;
                    }
                    // Stops executing this frame's commands when the runner cannot continue;
                    // endFrame then closes the frame.
                    if (!script.canContinue()) {
                        break;
                    }
                }
                script.endFrame();
            }
        }

        // These run every frame with the capped elapsed time, whatever the phase.
        Renderer.update((int) elapsedTime);
        Background.update();
        Hud.update((int) elapsedTime);
        Animator.update((int) elapsedTime);
        app.engine.system.Flush.flush();
    }

    /**
     * Public entry that restarts through the script and resets the button kinds, the same as
     * pressing button 0.
     */
    public static void restartLevel() {
        script.load(restartScript);
        script.start();
        showPanel();
    }

    /**
     * Starts the exit fade; update changes the app state in phase 2 once the fade is done.
     */
    private static void exitLevel() {
        Background.setVisible(false);
        Renderer.fadeOut();
        Input.startFade(1, 2, 120);
        phase = 2;
    }

    /**
     * Disables the bottom button; the top button stays enabled only without recorded playback.
     */
    private static void showPanel() {
        bottomButton.setKind(0);
        if (!playbackStarted) {
            topButton.setKind(1);
        } else {
            topButton.setKind(0);
        }
    }

    /**
     * Button ids are 0 for the restart script, 1 for the next level script and 2 for pausing into scene
     * 5. While a scene or script runs, or outside phase 0, both buttons are disabled instead.
     */
    private static void updateMenu() {
        // Display clicks are read only when no scene or script runs and phase is 0.
        if (!Scene.isActive() && !script.isRunning() && phase == 0) {
            ui.widget.Widget selectedButton = display.getClicked();
            int selId = -1;
            if (selectedButton != null) {
                selId = selectedButton.getSourceId();
            }
            switch (selId) {
                case 0:
                    restartLevel();
                    break;


                case 1:
                    script.load(nextLevelScript);
                    script.start();
                    showPanel();
                    break;


                case 2:
                    if (phase == 0) {
                        phase = 1;
                        MusicPlayer.setPaused(true);
                        Scene.pushScene(5);
                    }
                    break;

                default:
                    break;
            }
        } else {
            topButton.setKind(0);
            bottomButton.setKind(0);
        }
    }

    /**
     * Stops music on the old board before dropping it, then builds, initializes, attaches music to
     * and starts the new board before sending it key 6. Clearing panelShown lets the new board's
     * result show the panel.
     */
    private static void loadLevel() {
        panelShown = false;
        app.game.effect.Cursor.clear();
        if (board != null) {
            MusicPlayer.stop();
            board = null;
        }
        board = LevelFactory.create(Progress.getLevelData(currentLevel));
        board.init();
        MusicPlayer.attach(board);
        board.start();
        board.keyPressed(6);
    }

    /**
     * E.g. with 20 levels, level 19 gives 20 < 20, which is false.
     */
    public static boolean hasNextLevel() {
        return currentLevel + 1 < Progress.getLevelCount();
    }
}
