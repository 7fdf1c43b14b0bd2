package app.game.control;

import app.game.core.engine.graphics.Canvas;
import app.game.core.engine.graphics.Fonts;
import app.game.core.engine.graphics.Images;
import app.game.core.engine.input.InputLayout;
import app.game.core.engine.storage.Records;
import app.game.core.engine.system.Application;
import app.game.core.engine.system.Clock;
import app.game.core.engine.system.FrameEvents;
import app.game.core.engine.util.Texts;
import app.game.core.logic.progress.License;
import app.game.core.logic.progress.Progress;
import app.game.core.logic.progress.SaveGame;
import app.game.core.logic.scene.Backdrop;
import app.game.core.logic.scene.Fade;
import app.game.core.logic.scene.Hud;
import app.game.core.logic.scene.Lights;
import app.game.core.logic.scene.Music;
import app.game.core.logic.scene.Particles;
import app.game.core.logic.scene.Pointers;
import app.game.core.logic.scene.Script;
import app.game.core.logic.ui.Dialog;
import app.game.core.logic.ui.DialogTransition;
import app.game.core.logic.ui.PauseMenu;
import app.game.core.logic.widgets.Button;
import app.game.core.logic.widgets.Playfield;
import app.game.core.logic.world.Animator;
import app.game.core.logic.world.LevelLoader;
import app.game.core.logic.world.Messages;
import app.game.core.logic.world.Overlay;
import app.game.core.logic.world.Replay;
import app.game.core.logic.world.Sprites;
import app.game.core.logic.world.Stage;
import app.game.core.logic.world.Tiles;
import app.game.core.logic.world.World;

/**
 * Central coordinator for the game flow.
 * Owns the game model, playfield and buttons and runs the scripts that drive the transitions between game states.
 * Scripts are lists of entries of five values each: an action id followed by four values.
 */
public final class GameController {

	/** Script that fades out and reloads the current level. */
	private static final int[] restartScript = new int[] {
		0, 0, 0, 0, 0,
		8, 0, 1, 2, 120,
		9, 0, 0, 0, 0,
		6, 0, 0, 0, 0 };

	/** Script to be executed when the player stayed idle too long. */
	private static final int[] idleScript = new int[] {
		12, 0, 25, 0, 0,
		0, 0, 0, 0, 0,
		8, 0, 1, 2, 120,
		9, 0, 0, 0, 0,
		6, 0, 0, 0, 0 };

	/** Script that waits, fades out and loads the next recorded game. */
	private static final int[] nextRecordingScript = new int[] {
		0, 3000, 0, 0, 0,
		8, 0, 1, 2, 120,
		9, 0, 0, 0, 0,
		14, 0, 0, 0, 0 };

	/** Script that fades out, advances to the next level and loads it. */
	private static final int[] nextLevelScript = new int[] {
		0, 0, 0, 0, 0,
		8, 0, 2, 2, 120,
		9, 0, 0, 0, 0,
		10, 0, 0, 0, 0,
		6, 0, 0, 0, 0 };

	/** Script that fades back in after a level was loaded. */
	private static final int[] fadeInScript = new int[] {
		8, 0, -1, 1, 120,
		9, 0, 0, 0, 0,
		1, 0, 0, 0, 0 };

	/** Script to be executed when a level was finished. */
	private static final int[] levelClearedScript = new int[] {
		2, 0, 0, 0, 0,
		11, 0, 0, 0, 0,
		4, 1000, 2, 0, 0,
		16, 0, 0, 0, 0,
		5, 0, 0, 0, 0 };

	/** Script that fades out and switches into playback of recorded games. */
	private static final int[] playbackScript = new int[] {
		2, 0, 0, 0, 0,
		8, 0, 1, 2, 120,
		9, 0, 0, 0, 0,
		13, 0, 0, 0, 0,
		14, 0, 0, 0, 0 };

	/** Script that ends the game after a played back level was finished. */
	private static final int[] playbackEndScript = new int[] {
		2, 0, 0, 0, 0,
		7, 3000, 0, 0, 0 };

	/** Script interpreter controlling the flow of the game. */
	private static Script script;

	/** Current level. */
	private static int level;

	/** Game model. */
	private static World game;

	/** Playfield the buttons are added to. */
	private static Playfield playfield;

	/** Button to restart the level. */
	private static Button rightButton;

	/** Button to open the pause menu. */
	private static Button leftButton;

	/** Currently active dialog. */
	private static Dialog dialog;

	/** Time of last frame. */
	private static long lastTime;

	/** Input layout. */
	private static int[] inputLayout = new int[] { 2, 0, 0, 65535, 65535, 1, 0 };

	/** Color setup of the HUD. */
	private static int[] colorSetup = new int[] { 0, 1, 2 };

	/** Current transition effect. */
	private static DialogTransition transition;

	/** Time not yet consumed by logic steps. */
	private static long accumulator;

	/** Current controller state: 0 playing, 1 pause menu, 2 leaving the game. */
	private static int state;

	/** Interval left until the idle script is started. */
	private static int idleCounter;

	/** Fraction of the next time step already elapsed, scaled to 0..256. */
	public static int progress;

	/** Set while recorded games are played back. */
	private static boolean playingBack;

	/** Reset together with {@link #playingBack}. */
	private static boolean pendingState;

	/** Player of the recorded game. */
	private static Replay replay;

	/** Set if the recorded games have been listed from storage. */
	private static boolean savedStateLoaded;

	/** Index of the next recorded game to be played back. */
	private static int saveStateIndex;

	/** Record ids of the recorded games. */
	private static short[] savedStateData;

	/** Set if the active dialog is rendered above everything else. */
	private static boolean dialogOnTop;

	/** Result passed to the application when leaving; negative to return to the menu. */
	private static int resultCode;

	/** Set once the end of the current level has been handled. */
	private static boolean levelFinished;

	/**
	 * Releases the game engine.
	 */
	public static void shutdown() {

		// Check if a model is attached
		if(game != null) Stage.detach();

		replay = null;

		Animator.release();
		PauseMenu.release();

		// Reset input layout
		InputLayout.set(-1, null);

		// Release script
		script = null;

		Backdrop.stop();
		Music.release(2);
		Sprites.release();
		Tiles.release();

		// Release images
		Images.unload(463, 87);
		// Each unload matches a load in startLevel with the same start and count.
		Images.unload(550, 4);
		Images.unload(0, 274);
		Images.unload(356, 7);
		Images.unload(346, 10);
		Images.unload(458, 5);

		// Release script
		script = null;

	}

	/**
	 * Starts the game engine.
	 *
	 * @param level Level to be selected
	 */
	public static void startLevel(int level) {

		state = 0;
		// A negative result makes leaving return to screen 2, unless finishing a level sets
		// another value.
		resultCode = -1;

		// Set idle counter to 2 seconds
		idleCounter = 2000;

		// With no recordings listed, updateButtons enables the pause button.
		savedStateLoaded = false;

		// Create script
		script = new Script();

		// Load images
		Images.load(0, 274);
		// The ranges loaded here are released in shutdown with the same values.
		Images.load(356, 7);
		Images.load(550, 4);
		Images.load(463, 87);
		Images.load(346, 10);
		Images.load(458, 5);

		// Load font
		Fonts.load(0, (short)664, (short)27470, (byte)7, (short)9618);

		// Setup input layout
		InputLayout.set(0, inputLayout);

		Music.init(2);
		Backdrop.load(3, 20480);

		// Initialise HUD
		Hud.setColors(colorSetup);
		Hud.setVisible(true);

		Overlay.init();
		Tiles.init();
		PauseMenu.init(1);
		Sprites.init();
		Animator.init();

		// Create playfield
		playfield = new Playfield(3, 0, 0, 480, 320, 0, 0, 4);

		// Setup buttons
		int px = (Images.getWidth(551) >> 2);

		rightButton = new Button(0, 0, 551, 0);
		leftButton = new Button(2, 0, 553, 1);

		playfield.add(
				rightButton,
				480 - px,
				320 - px,
				51
				);

		playfield.add(
				leftButton,
				480 - px,
				px,
				19
				);

		// Enable playfield
		playfield.setMode(2);

		// Create script
		script = new Script();

		// Load requested level unless recorded games are played back
		if(!playingBack) {

			// Assigns the field, which the parameter shadows.
			GameController.level = level;

			// Build level
			loadLevel();

		} else {

			// Start playback
			(replay = new Replay()).load(null);

			// Restore the recorded progress
			Progress.restore(replay.getProgress());

			// Start the recorded level
			GameController.level = replay.getLevel();

			// Build the level
			loadLevel();

		}

		// Fade in
		Fade.start(1, 1, 100);

		// Release dialog
		dialog = null;

		// Setup time
		lastTime = Clock.now();
		accumulator = 0;

		SaveGame.start(playingBack);

	}

	/**
	 * Handles touch down events.
	 *
	 * @param x Horizontal screen position
	 * @param y Vertical screen position
	 * @param id ID of the pointer
	 */
	public static void onPress(int x, int y, int id) {

		// Only the first pointer is processed while not fading
		if(id > 0 || Fade.isActive()) return;

		// Convert into screen coordinates
		x = ((x * 480) >> 16);
		// Input positions arrive scaled to 0..65536 and are mapped onto the 480 by 320 screen, so
		// 32768 becomes x 240 and y 160.
		y = ((y * 320) >> 16);

		if(PauseMenu.isOpen()) {

			// Pass event to menu
			PauseMenu.onPress(x, y);

		} else if(dialog != null) {

			// Send event to dialog
			dialog.onPress(x, y);

		} else if(!playfield.onPress(x, y)) {

			// Add event to game model
			game.onPress(
					game.getView().toWorldX(x),
					game.getView().toWorldY(y)
					);

		}

	}

	/**
	 * Handles the result of a closed dialog.
	 *
	 * @param closed Dialog that was closed
	 */
	private static void processOverlay(Dialog closed) {

		switch(closed.getType()) {

		case 2:

			// Select the action chosen in the dialog
			switch(closed.getAction()) {

			case 1:

				// Without the full version only the first 16 levels can be played
				if((!License.isFull() && (level + 1) >= 16) ? false : true) {

					// Continue with the next level
					script.load(nextLevelScript);

				} else {

					// Switch to playback of recorded games
					script.load(playbackScript);

				}

				break;

			case 2:

				// Restart the level
				script.load(restartScript);

				break;

			case 3:

				// Leave the game
				finishLevel();

				break;

			default:
				break;

			}

			break;

		default:
			break;

		}

		// Check for active transition effect
		if(transition != null) {

			// Remove active transition
			transition.dispose();
			// The transition is released after every closed dialog, whatever its type or action.
			transition = null;

		}

	}

	/**
	 * Acquires the currently built game model.
	 *
	 * @return Game model built
	 */
	public static World getGame() {
		return game;
	}

	/**
	 * Forwards key press actions.
	 *
	 * @param value ID of the key
	 */
	public static void pressKey(int value) {

		if(PauseMenu.isOpen()) {

			// Pass event to menu
			PauseMenu.onKeyPress(value);

		} else if(dialog != null) {

			// Send event to dialog
			dialog.onKeyPress(value);

		} else {

			// Press buttons bound to keys
			if(value == 8) leftButton.press();
			if(value == 9) rightButton.press();

			// Handle events
			game.onKey(value);

		}

	}

	/**
	 * Handles touch up events.
	 *
	 * @param x Horizontal screen position
	 * @param y Vertical screen position
	 * @param id ID of the pointer
	 */
	public static void onRelease(int x, int y, int id) {

		// Only the first pointer is processed while not fading
		if(id > 0 || Fade.isActive()) return;

		// Convert into screen coordinates
		x = ((x * 480) >> 16);
		y = ((y * 320) >> 16);

		if(PauseMenu.isOpen()) {

			// Pass event to menu
			PauseMenu.onRelease(x, y);

		} else if(dialog != null) {

			// Send event to dialog
			dialog.onRelease(x, y);

		} else if(!playfield.onRelease(x, y)) {

			// Add event to game model
			game.onRelease(
					game.getView().toWorldX(x),
					game.getView().toWorldY(y)
					);

		}

	}

	/**
	 * Acquires the current level.
	 *
	 * @return Current level
	 */
	public static int getLevel() {
		return level;
	}

	/**
	 * Forwards key release actions.
	 *
	 * @param value ID of the key
	 */
	public static void releaseKey(int value) {

		if(PauseMenu.isOpen()) {

			// Pass event to menu
			PauseMenu.onKeyRelease(value);

		} else if(dialog != null) {

			// Send event to dialog
			dialog.onKeyRelease(value);

		} else {

			// Release buttons bound to keys
			if(value == 8) leftButton.release();
			if(value == 9) rightButton.release();

		}

	}

	/**
	 * Handles touch move events.
	 *
	 * @param x Horizontal screen position
	 * @param y Vertical screen position
	 * @param id ID of the pointer
	 */
	public static void onDrag(int x, int y, int id) {

		// Only the first pointer is processed while not fading
		if(id > 0 || Fade.isActive()) return;

		// Convert into screen coordinates
		x = ((x * 480) >> 16);
		y = ((y * 320) >> 16);

		if(PauseMenu.isOpen()) {

			// Pass event to menu
			PauseMenu.onDrag(x, y);

		} else if(dialog != null) {

			// Send event to dialog
			dialog.onDrag(x, y);

		} else if(!playfield.onDrag(x, y)) {

			// Add event to game model
			game.onDrag(
					game.getView().toWorldX(x),
					game.getView().toWorldY(y)
					);

		}

	}

	/**
	 * Leaves the playback of recorded games.
	 */
	public static void clearResumeState() {
		playingBack = false;
		pendingState = false;
	}

	/**
	 * Updates and renders one frame.
	 */
	public static void update() {

		/*
		 * Frame rate control
		 */
		long currentTime = Clock.now();
		long delta = (currentTime - lastTime);

		// Capping the frame time at 500 ms limits a stalled frame to 125 logic steps instead of
		// letting the loop run for the whole gap.
		if(delta > 500L) delta = 500L;
		lastTime = currentTime;
		accumulator += delta;

		Pointers.poll();

		/*
		 * Update logic with fixed time steps of 4 ms
		 */
		while(accumulator >= 4L) {

			// Update playfield
			playfield.update(4);

			// Outside state 0 the model and the dialog are not stepped, while the fade and the
			// pause menu keep running so they can finish.
			if(state == 0) {

				if(game != null && !game.isFrozen()) {

					// Feed the recorded input into the model
					if(replay != null && replay.isReady()) replay.apply(game);

					// Update model
					game.update(4);

					Animator.update(4);

				}

				if(dialog != null) {

					// Update dialog
					dialog.update(4);

					// Update transition
					if(transition != null) transition.update(4, dialog);

					// Dialogs opened with a nonzero second parameter are handled here when they
					// close; the others are handled by script action 5.
					if(dialogOnTop && !dialog.isActive()) {

						// Handle the closed dialog
						processOverlay(dialog);
						// Clearing the dialog keeps processOverlay from running twice for the same
						// dialog.
						dialog = null;

					}

				}

			}

			Fade.update(4);
			PauseMenu.update(4);

			// Any remainder under 4 ms is kept for the next frame.
			accumulator -= 4L;

		}

		switch(state) {

		case 0:

			// After the loop the accumulator holds 0 to 3 ms, so progress is 0, 64, 128 or 192.
			// For example, 2 ms left gives (2 << 8) / 4 = 128.
			if(!game.isFrozen()) progress = (int)((accumulator << 8) / 4L);

			// Check if the playback of the current recording finished
			if(playingBack && !replay.isRunning()) {

				// A single recording started by startLevel leaves the game when done. In listed
				// playback, the next recording is queued once no script is running.
				if(!savedStateLoaded) {

					finishLevel();

				} else if(!script.isRunning()) {

					// Continue with the next recording
					script.load(nextRecordingScript);
					script.start();

				}

			}

			// Check if the level was finished
			if(game.getCompletion() != null && !levelFinished) {

				updateButtons();
				levelFinished = true;

				if(!playingBack) {

					script.load(levelClearedScript);

				} else if(!savedStateLoaded) {

					script.load(playbackEndScript);

				} else {

					script.load(nextRecordingScript);

				}

				script.start();

			}

			break;

		case 1:

			// Wait until the pause menu is closed
			if(!PauseMenu.isOpen()) {

				// A result of -1 leaves the game. The break skips resuming, since finishLevel has
				// already set state 2.
				if(PauseMenu.getResult() == -1) {

					// Leave the game
					finishLevel();
					break;

				}

				// Resume game
				Stage.setPaused(false);
				state = 0;

			}

			break;

		case 2:

			// Leave once faded out
			if(!Fade.isActive()) {

				// A negative result returns to screen 2; any other result is passed to screen 3.
				if(resultCode < 0) {

					Application.switchTo(2, 0);
					break;

				}

				Application.switchTo(3, resultCode);

			}

			break;

		default:
			break;

		}

		/*
		 * Render
		 */
		if(dialog == null || dialog.getType() != 2 || dialog.getState() != 2) {

			Canvas.setColor(0);
			Canvas.fillScreen();

			// Render scene
			if(game != null) game.render();

			playfield.render();

		}

		if(dialog != null && !dialogOnTop) {

			// The background is darkened only while the dialog is not in state 0, and in state 2
			// the tint is at full strength.
			if(dialog.getType() == 2 && dialog.getState() != 0) {

				// Darken the background according to the dialog fade
				int scale = (31457280 / Images.getWidth(490));

				// The fade from 0 to 0x10000 becomes an alpha of 0 to 255; for example, 0x8000
				// gives 127.
				Images.draw(490, 0, 0, 0, ((dialog.getState() != 2 ? dialog.getFade() : 0x10000) * 255) >> 16, scale);

			}

			// Render dialog content
			dialog.render();

		}

		Lights.draw(null, 4);
		PauseMenu.render();
		Fade.render();

		// Dialogs with dialogOnTop set are drawn after the lights, pause menu and fade, so nothing
		// covers them.
		if(dialog != null && dialogOnTop) {

			// Render dialog content
			dialog.render();

		}

		Messages.render();

		/*
		 * Idle handling and buttons
		 */
		if((game.getActiveCount() == 0 && game.isIdle() && game.getPendingCount() == 0 && !script.isRunning() && !PauseMenu.isOpen())) {

			// Check if idle counter ran out
			if((idleCounter = (int)(idleCounter - delta)) < 0 && !playingBack) {

				script.load(idleScript);
				script.start();

				// Disable buttons
				rightButton.setState(0);
				leftButton.setState(0);

			} else {

				pollNextAction();

			}

		} else {

			// Reset counter
			idleCounter = 2000;

			// Buttons are enabled only while no script, pause menu or state change is in progress.
			if(!PauseMenu.isOpen() && !script.isRunning() && state == 0) {

				// Enable pause button
				if(!savedStateLoaded) leftButton.setState(1);

				if(game.getMoveCount() > 0 && state == 0) {

					// Enable restart button
					if(!playingBack) rightButton.setState(1);

				} else {

					// Disable restart button
					rightButton.setState(0);

				}

			}

			pollNextAction();

		}

		/*
		 * Run script
		 */
		if(state == 0) {

			// Scripts advance by the capped frame time, not by the fixed 4 ms steps.
			if(script != null) {

				// Update timer
				script.advance((int)delta);

				// Process due actions
				while(script.hasPending()) {

					switch(script.nextAction()) {

					case 0:
						game.setInputEnabled(true);
						break;

					case 1:
						game.setInputEnabled(false);
						break;

					case 2:
						game.setHudVisible(false);
						break;

					case 3:
						game.setHudVisible(true);
						break;

					case 4: {

						// Create the requested dialog
						Dialog newDialog;

						switch(script.getParam(0)) {

						case 2:
							transition = new DialogTransition();
							newDialog = new Dialog(2, transition.getContent());
							break;

						default:
							newDialog = null;
							break;

						}

						if(newDialog != null) {

							dialogOnTop = (script.getParam(1) != 0);
							dialog = newDialog;

							newDialog.open();

						}

						break;

					}

					case 5: {

						// Wait while the dialog is active
						boolean wait;

						if(dialog != null) {

							if(dialog.isActive()) {

								wait = true;

							} else {

								// Handle the closed dialog
								processOverlay(dialog);
								dialog = null;
								wait = false;

							}

						} else {

							wait = false;

						}

						script.setWaiting(wait);

						break;

					}

					case 6:

						// Reload level and fade in
						loadLevel();
						// After the level is rebuilt, the fade-in script is loaded.
						script.load(fadeInScript);

						break;

					case 7:
						finishLevel();
						break;

					case 8: {

						// A negative section keeps the current one
						int section = script.getParam(0);

						// A negative section reuses the current fade target, as the fade-in script
						// does with -1.
						if(section < 0) {

							section = Fade.getTarget();

						}

						Fade.start(
								section,
								script.getParam(1),
								script.getParam(2));

						break;

					}

					case 9:

						// Wait until the fade finished
						script.setWaiting(Fade.isActive());

						break;

					case 10:

						// Advance to next level
						level++;

						break;

					case 11: {

						// Set the result if the last level was finished
						if(Progress.isCompleted(level) && (Progress.levelCount() - 1) == level) {

							if(Progress.unlockedRewardCount() < Progress.rewardCount()) {

								resultCode = 1;

							} else {

								resultCode = 2;

							}

						}

						// Unlock the current and the next level
						for(int i = 0; i <= 1; i++) {

							// The current and the next level are unlocked within the level count
							// and, without the full version, only below index 16. At level 15 only
							// level 15 is unlocked.
							if((level + i) < Progress.levelCount() && (License.isFull() || (level + i) < 16)) {

								Progress.unlock(level + i);

							}

						}

						// Update high score
						int highScore = Progress.getHighScore(level);

						if(game.getScore() > highScore) {

							Progress.setHighScore(level, game.getScore());

						}

						// Unlock rewards whose threshold was reached
						int totalScore = Progress.totalScore();
						boolean unlocked = false;

						for(int i = 0; i < Progress.rewardCount(); i++) {

							if(!Progress.isRewardUnlocked(i) && totalScore >= Progress.rewardThreshold(i)) {

								Progress.rewardFlags[i] |= 0x80;

								// Show a notification
								Messages.show(Texts.get(85) + (i + 1), 1, 0, 50);

								unlocked = true;

							}

						}

						if(unlocked) resultCode = 0;

						// Save current progress
						SaveGame.write();

						break;

					}

					case 12: {

						Music.play(script.getParam(0));

						break;

					}

					case 13:

						// Start playback of recorded games
						saveStateIndex = 0;
						savedStateData = Records.list((short)-19377);
						savedStateLoaded = true;
						playingBack = true;
						pendingState = false;

						// An existing player is kept and reused for every recording.
						if(replay == null) replay = new Replay();

						break;

					case 14: {

						if(savedStateLoaded) {

							// Read the recorded game
							int[] data;

							if(Records.open(savedStateData[saveStateIndex])) {

								// Read length
								int count = ((Records.readByte() & 0xFF) << 8) | (Records.readByte() & 0xFF);
								data = new int[count * 4];

								int index = 0;

								for(int i = 0; i < count * 4; i++) {

									// Assemble one value from four bytes
									for(int b = 0; b < 4; b++) {

										// Shifting in one byte at a time builds the value most
										// significant byte first, so the bytes 00 00 01 2C give
										// 300.
										data[index] <<= 8;
										data[index] |= (Records.readByte() & 0xFF);

									}

									index++;

								}

							} else {

								// A record that cannot be opened still starts playback, with null
								// data.
								data = null;

							}

							// Start playback
							replay.load(data);
							Progress.restore(replay.getProgress());

							level = replay.getLevel();
							loadLevel();

							// Wrap around
							if(++saveStateIndex >= savedStateData.length) saveStateIndex = 0;

						}

						// Fade in
						script.load(fadeInScript);

						break;

					}

					case 16:
						Progress.commit();
						break;

					default:
						break;

					}

					if(!script.canContinue()) break;

				}

				script.endUpdate();

			}

		}

		Backdrop.update((int)delta);
		Hud.update();
		Messages.update((int)delta);
		Particles.update((int)delta);

		FrameEvents.flush();

	}

	/**
	 * Restarts the current level.
	 */
	public static void restartLevel() {

		// Restarting runs restartScript, which reloads the current level.
		script.load(restartScript);
		script.start();

		updateButtons();

	}

	/**
	 * Checks whether another level follows the current one.
	 *
	 * @return True if another level is following the current one, else false
	 */
	public static boolean hasNextLevel() {
		// Level indices start at 0, so with 20 levels index 19 has no successor.
		return (level + 1) < Progress.levelCount();
	}

	/**
	 * Fades out and leaves the game.
	 */
	private static void finishLevel() {

		// Hide the HUD
		Hud.setVisible(false);

		Backdrop.fadeOut();

		// Fade out
		Fade.start(1, 2, 120);

		// State 2 stops model updates, and update switches screens once the fade has ended.
		state = 2;

	}

	/**
	 * Disables the restart button and sets the pause button.
	 */
	private static void updateButtons() {

		rightButton.setState(0);

		// The pause button stays disabled during listed playback.
		if(!savedStateLoaded) {

			leftButton.setState(1);

		} else {

			leftButton.setState(0);

		}

	}

	/**
	 * Handles the button clicked last.
	 */
	private static void pollNextAction() {

		if(!PauseMenu.isOpen() && !script.isRunning() && state == 0) {

			Button clicked = playfield.getClicked();

			// No click maps to -1. Ids 0, 1 and 2 restart the level, advance to the next level and
			// open the pause menu.
			switch(clicked != null ? clicked.getId() : -1) {

			case 0:

				// Restart level
				restartLevel();

				break;

			case 1:

				// Continue with the next level
				script.load(nextLevelScript);
				script.start();

				updateButtons();

				break;

			case 2:

				// Open pause menu
				if(state == 0) {

					// State 1 halts model and dialog updates until update sees the pause menu
					// closed.
					state = 1;
					Stage.setPaused(true);
					PauseMenu.open(5);

				}

				break;

			default:
				break;

			}

		} else {

			// Disable buttons
			leftButton.setState(0);
			rightButton.setState(0);

		}

	}

	/**
	 * Loads the current level.
	 */
	private static void loadLevel() {

		// Cleared so the completion of the new level is handled.
		levelFinished = false;

		// Reset lights
		Lights.reset();

		// Release previous level
		if(game != null) {

			// The previous model is detached before the new one replaces it.
			Stage.detach();
			game = null;

		}

		// Load level
		game = LevelLoader.load(
				Progress.getLevelData(level)
				);

		// Initialise game
		game.init();

		// The model is attached after init and before start.
		Stage.attach(game);

		// Start game
		game.start();

		game.onKey(6);

	}

}
