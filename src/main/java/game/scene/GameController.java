/*
 * Runs one play scene. startLevel loads assets, audio, a layout with two buttons and the board for
 * the chosen level, and shutdown releases them again. update is called once per frame: it advances
 * the layout, board, music, transition, timeline and overlay in fixed 4 ms steps, then handles the
 * current phase, draws, sets button states and carries out the commands that the ScriptRunner
 * emits. All state is static and shared by these methods, so startLevel must run before update or
 * any input handler, because they use board, layout and the buttons without null checks. Input
 * goes to a visible overlay first, then to an active transition, and only then to the buttons and
 * the board.
 */
package game.scene;

import engine.graphics.Canvas;
import engine.graphics.Fonts;
import engine.graphics.Graphics;
import engine.input.KeyLayout;
import engine.io.ResourceReader;
import engine.system.Clock;
import engine.system.Display;
import engine.system.StateManager;
import engine.util.Strings;
import game.board.BoardFactory;
import game.board.BoardManager;
import game.board.GameBoard;
import game.board.Hud;
import game.board.MusicPlayer;
import game.board.Popups;
import game.board.Resources;
import game.board.SaveState;
import game.board.Setup;
import game.core.Audio;
import game.core.Counter;
import game.core.Effects;
import game.core.Painter;
import game.core.Screen;
import game.core.ScriptRunner;
import game.core.Ticker;
import game.core.Timeline;
import game.data.LevelData;
import game.data.Options;
import game.data.Saver;
import game.overlay.FadeEffect;
import game.overlay.Overlay;
import game.overlay.Transition;
import game.ui.Button;
import game.ui.Layout;

public final class GameController {

	/**
	 * phase 0 is play, 1 waits for the overlay with the board paused, and 2 waits for the timeline
	 * before leaving; hintState -1 leaves to state 2, and any other value is passed to state 3.
	 */
	private static int phase, hintState;

	private static Button upperButton, lowerButton;
	private static Layout layout;

	private static int levelIndex;

	private static long lastTimeMillis, accumulatedTime;

	private static int idleTimer;

	private static boolean resuming, wasActive;

	private static ScriptRunner script;

	private static SaveState saveState;

	private static GameBoard board;

	private static Transition activeTransition;

	private static boolean transitionBlocking;

	private static FadeEffect transitionEffect;

	private static int[] touchLayout = new int[] {
		2, 0, 0, 65535, 65535, 1, 0
	};

	private static int[] frameSequence = new int[] {
		0, 1, 2
	};

	/**
	 * Command programs for ScriptRunner; the codes it emits while running them are handled by the
	 * command switch in update.
	 */
	private static final int[] idleScript = new int[] {
		0, 0, 0, 0, 0, 8, 0, 1, 2, 120, 9, 0, 0, 0, 0, 6, 0, 0, 0, 0
	};

	private static final int[] loadScript = new int[] {
		12, 0, 25, 0, 0, 0, 0, 0, 0, 0, 8, 0, 1, 2, 120, 9, 0, 0, 0, 0, 6, 0, 0, 0, 0
	};

	private static final int[] pauseScript = new int[] {
		0, 3000, 0, 0, 0, 8, 0, 1, 2, 120, 9, 0, 0, 0, 0, 14, 0, 0, 0, 0
	};

	private static final int[] hintScript = new int[] {
		0, 0, 0, 0, 0, 8, 0, 2, 2, 120, 9, 0, 0, 0, 0, 10, 0, 0, 0, 0, 6, 0, 0, 0, 0
	};

	private static final int[] resumeScript = new int[] {
		8, 0, -1, 1, 120, 9, 0, 0, 0, 0, 1, 0, 0, 0, 0
	};

	private static final int[] introScript;

	private static final int[] clearScript;

	private static final int[] failScript;

	/**
	 * Fraction of a 4 ms step left over after the fixed-step loop, in 1/256 units; it is only
	 * updated while the board is not frozen.
	 */
	public static int progress;

	private static boolean menuShown;

	// state tracking for the recorded playback sessions.
	private static boolean hasStarted;
	/**
	 * Position in dataBlock, the id table read by command 13; command 14 opens the entry at this
	 * position and then wraps it back to 0 after the last entry.
	 */
	private static int dataIndex;
	private static short[] dataBlock;

	static {
		introScript = new int[] {
			2, 0, 0, 0, 0, 11, 0, 0, 0, 0, 4, 1000, 2, 0, 0, 16, 0, 0, 0, 0, 5, 0, 0, 0, 0
		};
		clearScript = new int[] {
			2, 0, 0, 0, 0, 8, 0, 1, 2, 120, 9, 0, 0, 0, 0, 13, 0, 0, 0, 0, 14, 0, 0, 0, 0
		};
		failScript = new int[] {
			2, 0, 0, 0, 0, 7, 3000, 0, 0, 0
		};
	}

	/**
	 * Replaces any current board with a new one for levelIndex. The old board is released first so
	 * only one is attached, and the new one goes through init, attach and start in that order
	 * before receiving key 6. Clearing menuShown makes the next frame with an actor show the
	 * buttons and pick a start script again.
	 */
	private static void loadBoard() {
		menuShown = false;
		Effects.clear();
		if (board != null) {
			BoardManager.release();
			board = null;
		}
		board = BoardFactory.create(LevelData.getLevel(levelIndex));
		board.init();
		BoardManager.attach(board);
		board.start();
		board.keyPressed(6);
	}

	/**
	 * restartIndex is used only when not resuming; when resuming, the level comes from a SaveState
	 * loaded with null data, and hasStarted is cleared in both cases.
	 */
	public static void startLevel(int restartIndex) {
		phase = 0;
		hintState = -1;
		idleTimer = 2000;
		hasStarted = false;
		script = new ScriptRunner();

		Graphics.loadAssets(0, 274);
		Graphics.loadAssets(356, 7);
		Graphics.loadAssets(550, 4);
		Graphics.loadAssets(463, 87);
		Graphics.loadAssets(346, 10);
		Graphics.loadAssets(458, 5);
		Fonts.define(0, (short) 664, (short) 27470, (byte) 15, (short) 9618);

		KeyLayout.set(0, touchLayout);

		Audio.load(2);
		Screen.init(3, 20480);
		Painter.setFrames(frameSequence);
		Painter.setEnabled(true);
		Setup.init();
		Resources.load();
		Overlay.init(1);
		Hud.init();

		MusicPlayer.start();

		layout = new Layout(3, 0, 0, 1280, 752, 0, 0, 4);

		// Both buttons sit buttonInset from the right edge of the 1280x752 layout, the lower one
		// that far from the bottom and the upper one that far from the top.
		int buttonInset = Graphics.scaleFactor(551)>>2;
		lowerButton = new Button(0, 0, 551, 0);
		upperButton = new Button(2, 0, 553, 1);
		layout.add(lowerButton, 1280-buttonInset, 752-buttonInset, 51);
		layout.add(upperButton, 1280-buttonInset, buttonInset, 19);
		layout.setMode(2);

		script = new ScriptRunner();

		if (!resuming) {
			levelIndex = restartIndex;
			loadBoard();
		} else if (resuming) {
			// Restore the recorded session and continue from its level.
			saveState = new SaveState();
			saveState.load(null);
			LevelData.restore(saveState.getLevelData());
			levelIndex = saveState.getLevel();

			loadBoard();
		}

		Timeline.play(1, 1, 100);

		activeTransition = null;
		// Resetting the clock here keeps time spent loading out of the first update's elapsed
		// value.
		lastTimeMillis = Clock.now();
		accumulatedTime = 0;

		Saver.setDemo(resuming);
	}

	/**
	 * Releases what startLevel acquired, including the same asset ranges, and drops saveState and
	 * script.
	 */
	public static void shutdown() {
		if (board != null) BoardManager.release();
		saveState = null;

		MusicPlayer.stop();

		Overlay.close();
		KeyLayout.set(-1, null);
		script = null;
		Screen.release();

		Audio.unload(2);
		Hud.release();
		Resources.release();

		Graphics.clearAssets(463, 87);
		Graphics.clearAssets(550, 4);

		Graphics.clearAssets(0, 274);
		Graphics.clearAssets(356, 7);
		Graphics.clearAssets(346, 10);
		Graphics.clearAssets(458, 5);

		script = null;
	}

	public static int getLevelIndex() {
		return levelIndex;
	}

	public static GameBoard getBoard() {
		return board;
	}

	/**
	 * Only type 2 transitions have effects. Result 1 loads hintScript when Options is unlocked or
	 * the next level index is below 16, and clearScript otherwise: at levelIndex 15 while locked,
	 * 16 < 16 fails, so clearScript is loaded. Result 3 ends the scene. The fade effect is
	 * finished and dropped whatever the type.
	 */
	private static void handleTransitionEnd(Transition transition) {
		switch (transition.getType()) {
			case 2:
				switch (transition.getResult()) {
					case 1:
						boolean startCutscene = Options.isUnlocked() || (levelIndex+1) < 16;
						if (startCutscene) script.load(hintScript);
						else script.load(clearScript);
						break;

					case 2:
						script.load(idleScript);
						break;

					case 3:
						enterGameOver();
						break;
				}
				break;
		}

		if (transitionEffect != null) {
			transitionEffect.finish();
			transitionEffect = null;
		}
	}

	public static void update() {
		// Update our timer.
		final long now = Clock.now();
		long elapsed = now-lastTimeMillis;
		// The 500 ms cap limits one frame to at most 125 fixed steps after a stall.
		if (elapsed > 500) elapsed = 500;
		lastTimeMillis = now;
		accumulatedTime += elapsed;

		Ticker.tick();

		{
			// Advance the game in fixed 4 ms steps.
			while (accumulatedTime >= 4) {
				layout.update(4);

				if (phase == 0) {
					if (board != null && !board.isFrozen()) {
						// A ready save state is applied before board.update, so it affects the
						// same step.
						if (saveState != null && saveState.isReady()) {
							saveState.apply(board);
						}

						board.update(4);

						MusicPlayer.update(4);
					}

					if (activeTransition != null) {
						activeTransition.update(4);
						if (transitionEffect != null) transitionEffect.update(4, activeTransition);
						// Only blocking transitions end here; non-blocking ones end when command 5
						// polls them.
						if (transitionBlocking) {
							if (!activeTransition.isActive()) {
								handleTransitionEnd(activeTransition);
								activeTransition = null;
							}
						}
					}
				}

				Timeline.update(4);
				Overlay.update(4);

				accumulatedTime -= 4;
			}

			switch (phase) {
				case 0: { // normal gameplay
					// Interpolation between update steps, in 1/256 units.
					if (!board.isFrozen()) progress = (int)((accumulatedTime<<8)/4);

					// Once the save state stops running, the scene ends if command 13 never ran;
					// otherwise pauseScript starts unless a script is already running.
					if (resuming && !saveState.isRunning()) {
						if (!hasStarted) {
							enterGameOver();
						} else if (!script.isRunning()) {
							script.load(pauseScript);
							script.start();
						}
					}

					// Done once per loadBoard: introScript normally, failScript when resuming
					// before command 13, and pauseScript after it.
					if (board.getActor() != null && !menuShown) {
						showButtons();
						menuShown = true;

						if (!resuming) script.load(introScript);
						else if (!hasStarted) script.load(failScript);
						else script.load(pauseScript);

						script.start();
					}
				} break;

				case 1: // waiting for the overlay to close
					if (!Overlay.isVisible()) {
						int response = Overlay.getResponse();
						// A response of -1 ends the scene; any other response unpauses the board
						// and resumes play.
						if (response == -1) {
							enterGameOver();
						} else {
							BoardManager.setPaused(false);
							phase = 0;
						}
					}
					break;

				case 2: // leaving the scene once the timeline has finished
					if (!Timeline.isPlaying()) {
						if (hintState < 0) {
							StateManager.change(2, 0);
						} else {
							StateManager.change(3, hintState);
						}
					}
					break;
			}

			// Board and layout are not redrawn while a type 2 transition is in state 2; image 490
			// is then drawn at full alpha instead.
			if (activeTransition == null || activeTransition.getType() != 2 || activeTransition.getState() != 2) {
				Canvas.clear(0);
				Canvas.resetClip();
				if (board != null) board.draw();
				layout.draw();
			}
			if (activeTransition != null && !transitionBlocking) {
				if (activeTransition.getType() == 2 && activeTransition.getState() != 0) {
					int scale = 83886080 / Graphics.scaleFactor(490);
					// Progress runs 0 to 65536 and maps to alpha 0 to 255; 32768 gives
					// 32768*255>>16 = 127.
					int alpha = (activeTransition.getState() != 2)? activeTransition.getProgress() : 65536;
					Graphics.draw(490, 0, 0, 0, alpha * 255 >> 16, scale);
				}
				activeTransition.draw();
			}

			Effects.update(null, 4);

			Overlay.draw();
			Timeline.draw();

			// Blocking transitions are drawn above the overlay and timeline, and non-blocking ones
			// below them.
			if (activeTransition != null && transitionBlocking) {
				activeTransition.draw();
			}
			Popups.draw();
		}

		// The scene counts as idle only when the board has no pending moves or busy work, no
		// script runs and no overlay shows.
		boolean idleAllowed = board.getPendingMoves() == 0 &&
			board.isSettled() &&
			board.getBusyCount() == 0 &&
			!script.isRunning() &&
			!Overlay.isVisible();

		if (idleAllowed) {
			// Start the idle script after two seconds without activity.
			idleTimer -= elapsed;
			// idleTimer counts down from 2000 by elapsed ms, so loadScript starts after about two
			// idle seconds, but never while resuming.
			if (idleTimer < 0 && !resuming) {
				script.load(loadScript);
				script.start();
				lowerButton.setState(0);
				upperButton.setState(0);
			} else {
				updateButtons();
			}
		} else {
			// not idle
			idleTimer = 2000;

			if (!Overlay.isVisible() && !script.isRunning() && phase == 0) {
				// The upper button stays enabled until command 13 runs; the lower one is enabled
				// only when there are undo steps and the scene is not resuming.
				if (!hasStarted) upperButton.setState(1);
				if (!(board.getUndoCount() > 0 && phase == 0)) {
					lowerButton.setState(0);
				} else {
					if (!resuming) lowerButton.setState(1);
				}
			}

			updateButtons();
		}

		{
			// Run the board's scripts.
			if (phase == 0) {
				if (script != null) {
					// Commands are taken in order until none is left or hasMore reports false, and
					// finish is called after the loop. Commands 5 and 9 hand their answer back
					// through setResult.
					script.update((int)elapsed);
					while (script.hasCommand()) {
						switch (script.nextCommand()) {
							case 0:
								board.setInputEnabled(true);
								break;
							case 1:
								board.setInputEnabled(false);
								break;
							case 2:
								board.setHintVisible(false);
								break;
							case 3:
								board.setHintVisible(true);
								break;
							case 4: {
								Transition transition;
								// Only transition type 2 is built, with a new FadeEffect; any
								// other type in arg 0 is ignored. arg 1 decides whether the
								// transition blocks.
								switch (script.arg(0)) {
									case 2:
										transitionEffect = new FadeEffect();
										transition = new Transition(2, transitionEffect.getTarget());
										break;
									default:
										transition = null;
										break;
								}
								if (transition != null) {
									transitionBlocking = script.arg(1) != 0;
									activeTransition = transition;
									transition.start();
								}
								break;
							}
							case 5: {
								boolean active;
								// Polling also ends a finished non-blocking transition and runs
								// its end handling.
								if (activeTransition != null) {
									if (activeTransition.isActive()) {
										active = true;
									} else {
										handleTransitionEnd(activeTransition);
										activeTransition = null;
										active = false;
									}
								} else {
									active = false;
								}
								script.setResult(active);
								break;
							}
							case 6:
								loadBoard();
								script.load(resumeScript);
								break;
							case 7:
								enterGameOver();
								break;
							case 8: {
								int sequence = script.arg(0);
								// A negative sequence replays the timeline's current sequence with
								// new arguments.
								if (sequence < 0) {
									sequence = Timeline.currentSequence();
								}
								Timeline.play(sequence, script.arg(1), script.arg(2));
								break;
							}
							case 9:
								script.setResult(Timeline.isPlaying());
								break;
							case 10:
								levelIndex++;
								break;
							case 11: {
								// Clearing the last level sets hintState 1 while awards remain
								// unearned, and 2 once all are earned.
								if (LevelData.isCleared(levelIndex) && LevelData.getLevelCount() - 1 == levelIndex) {
									if (LevelData.getEarnedCount() < LevelData.getAwardCount()) {
										hintState = 1;
									} else {
										hintState = 2;
									}
								}
								// Unlocks the current and the next level, each only if it exists
								// and either Options is unlocked or its index is below 16; at
								// levelIndex 15 while locked, only 15 is unlocked.
								for (int i = 0; i <= 1; i++) {
									if (levelIndex + i < LevelData.getLevelCount() && (Options.isUnlocked() || levelIndex + i < 16)) {
										LevelData.unlock(levelIndex + i);
									}
								}
								int best = LevelData.getBestScore(levelIndex);
								if (board.getScore() > best) {
									LevelData.setBestScore(levelIndex, board.getScore());
								}
								int stars = LevelData.getTotalStars();
								boolean earned = false;
								// Each unearned award whose star requirement is met gets flag 0x80
								// and a popup numbered from 1; any new award sets hintState 0,
								// overriding 1 or 2.
								for (int i = 0; i < LevelData.getAwardCount(); i++) {
									if (!LevelData.isEarned(i) && stars >= LevelData.getAwardRequirement(i)) {
										LevelData.awardFlags[i] |= 0x80;
										Popups.show(Strings.get(85) + (i + 1), 1, 0, 50);
										earned = true;
									}
								}
								if (earned) {
									hintState = 0;
								}
								// Saving comes after the unlocks, best score and award flags, so
								// all of them are stored together.
								Saver.save();
								break;
							}
							case 12:
								Audio.play(script.arg(0));
								break;
							case 13:
								dataIndex = 0;
								// Switches the scene into resuming with hasStarted set, so each
								// later command 14 loads entries of this table in turn.
								dataBlock = ResourceReader.readIndex((short) -19377);
								hasStarted = true;
								resuming = true;
								wasActive = false;
								if (saveState == null) {
									saveState = new SaveState();
								}
								break;
							case 14: {
								if (hasStarted) {
									int[] data;
									if (ResourceReader.open(dataBlock[dataIndex])) {
										// The entry count is a big-endian 16-bit value, and each
										// entry is four 32-bit ints; a count of 2 gives 8 ints
										// read from 32 bytes.
										int count = (ResourceReader.readByte() & 0xff) << 8 | ResourceReader.readByte() & 0xff;
										data = new int[count * 4];
										int pos = 0;
										for (int n = 0; n < count * 4; n++) {
											// Each entry is a big-endian 32-bit value.
											for (int b = 0; b < 4; b++) {
												// data[pos] starts at 0, so four shift-and-or steps
												// assemble one value with the most significant byte
												// first.
												data[pos] <<= 8;
												data[pos] |= ResourceReader.readByte() & 0xff;
											}
											pos++;
										}
									} else {
										data = null;
									}
									// When the resource fails to open, null is passed on to the
									// load.
									saveState.load(data);
									LevelData.restore(saveState.getLevelData());
									levelIndex = saveState.getLevel();
									loadBoard();
									if (++dataIndex >= dataBlock.length) {
										dataIndex = 0;
									}
								}
								script.load(resumeScript);
								break;
							}
							case 16:
								LevelData.resetProgress();
								break;
						}
						if (!script.hasMore()) {
							break;
						}
					}
					script.finish();
				}
			}
		}

		{
			// Update screen fade, etc.
			Screen.update((int)elapsed);
			Painter.update();
			Popups.update((int)elapsed);
			Counter.update((int)elapsed);
		}

		Display.refresh();
	}

	/**
	 * Disables the painter, fades the screen and starts a timeline; update leaves the scene once
	 * that timeline stops playing.
	 */
	private static void enterGameOver() {
		Painter.setEnabled(false);
		Screen.fadeOut();
		Timeline.play(1, 2, 120);

		phase = 2;
	}

	public static void keyPressed(int key) {
		if (Overlay.isVisible()) {
			Overlay.keyPressed(key);
		} else if (activeTransition != null) {
			activeTransition.keyPressed(key);
		} else {
			// Keys 8 and 9 press the buttons, and the board still receives the same key
			// afterwards.
			if (key == 8) upperButton.press();
			if (key == 9) lowerButton.press();

			board.keyPressed(key);
		}
	}

	/**
	 * Key releases reach the overlay, transition or buttons, but never the board.
	 */
	public static void keyReleased(int key) {
		if (Overlay.isVisible()) {
			Overlay.keyReleased(key);
		} else if (activeTransition != null) {
			activeTransition.keyReleased(key);
		} else {
			if (key == 8) upperButton.release();
			if (key == 9) lowerButton.release();
		}
	}

	public static void clearResume() {
		resuming = false;
		wasActive = false;
	}

	public static void playIdle() {
		script.load(idleScript);
		script.start();
		showButtons();
	}

	private static void showButtons() {
		lowerButton.setState(0);
		if (!hasStarted) upperButton.setState(1);
		else upperButton.setState(0);
	}

	/**
	 * Polls the layout for a clicked button while play is idle: id 0 runs idleScript, id 1 runs
	 * hintScript, and id 2 pauses the board and shows overlay 5. At any other time both buttons
	 * are reset to state 0.
	 */
	private static void updateButtons() {
		if (!Overlay.isVisible() && !script.isRunning() && phase == 0) {
			Button button = layout.getClicked();
			switch (button!=null? button.getId() : -1) {
				case 0: playIdle(); break;
				case 1: script.load(hintScript); script.start(); showButtons(); break;
				case 2:
					if (phase == 0) {
						phase = 1;

						BoardManager.setPaused(true);

						Overlay.show(5);
					}
					break;
			}
		} else {
			upperButton.setState(0);
			lowerButton.setState(0);
		}
	}

	public static boolean hasNextLevel() {
		return (levelIndex+1) < LevelData.getLevelCount();
	}

	public static void pointerPressed(int x, int y, int pressed) {
		// Events with pressed above 0, or during a timeline, are dropped; x = 32768 scales to 640.
		if (pressed <= 0 && !Timeline.isPlaying()) {
			// Scale 16.16 pointer coordinates to the 1280x752 screen.
			x = x*1280>>16;
			y = y*752>>16;
			if (Overlay.isVisible()) {
				Overlay.pointerPressed(x, y);
			} else if (activeTransition != null) {
				activeTransition.pointerPressed(x, y);
			} else if (!layout.pointerPressed(x, y)) {
				// Pointer events go to the layout first; only points it does not take reach the
				// board, converted to board coordinates by its view.
				board.pointerPressed(board.getView().toBoardX(x), board.getView().toBoardY(y));
			}
		}
	}

	/**
	 * Uses the same scaling and routing as pointerPressed.
	 */
	public static void pointerReleased(int x, int y, int pressed) {
		if (pressed <= 0 && !Timeline.isPlaying()) {
			x = x*1280>>16;
			y = y*752>>16;
			if (Overlay.isVisible()) {
				Overlay.pointerReleased(x, y);
			} else if (activeTransition != null) {
				activeTransition.pointerReleased(x, y);
			} else if (!layout.pointerReleased(x, y)) {
				board.pointerReleased(board.getView().toBoardX(x), board.getView().toBoardY(y));
			}
		}
	}

	/**
	 * Uses the same scaling and routing as pointerPressed.
	 */
	public static void pointerDragged(int x, int y, int pressed) {
		if (pressed <= 0 && !Timeline.isPlaying()) {
			x = x*1280>>16;
			y = y*752>>16;
			if (Overlay.isVisible()) {
				Overlay.pointerDragged(x, y);
			} else if (activeTransition != null) {
				activeTransition.pointerDragged(x, y);
			} else if (!layout.pointerDragged(x, y)) {
				board.pointerDragged(board.getView().toBoardX(x), board.getView().toBoardY(y));
			}
		}
	}

}
