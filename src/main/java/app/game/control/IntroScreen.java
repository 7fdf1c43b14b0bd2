package app.game.control;

import app.game.core.engine.graphics.Canvas;
import app.game.core.engine.graphics.Fonts;
import app.game.core.engine.graphics.Images;
import app.game.core.engine.input.InputLayout;
import app.game.core.engine.input.Keys;
import app.game.core.engine.system.Application;
import app.game.core.engine.system.Clock;
import app.game.core.engine.system.FrameEvents;
import app.game.core.engine.util.FixedMath;
import app.game.core.engine.util.Texts;
import app.game.core.logic.anim.Animation;
import app.game.core.logic.scene.Backdrop;
import app.game.core.logic.scene.Fade;

/**
 * Presents the intro screen whenever the application starts.
 */
public final class IntroScreen {

	/** Animations shown one after another. */
	private final static short[] frameIds = new short[] {
		-9637, -26954, 12918, 31480, 30203, 16727 };

	/** Loaded animations. */
	private static Animation[] frames;

	/** Animation displayed currently. */
	private static int frameIndex;

	/** Time not yet consumed by logic steps. */
	private static long accumulator;

	/** Fade in of the prompt text. */
	private static int fade;

	/** Last processing time. */
	private static long lastTime;

	/** Indicates whether the user skipped the animations. */
	private static boolean advancePending;

	/** Timer used to blink the prompt text. */
	private static int blinkTimer;

	/** Indicates whether the intro is being left. */
	private static boolean finished;

	/** Input layout. */
	private static int[] inputLayout = new int[] { 3, 0, 0, 65535, 65535, 1, 0 };

	/**
	 * Initialises the intro screen.
	 */
	public static void start() {

		// Setup input layout
		InputLayout.set(0, inputLayout);

		// Reset frame number
		frameIndex = -1;
		// -1 means no animation is shown until the first fade in ends.
		fade = 0;
		finished = false;

		Images.load(623, 41);

		Backdrop.load(1, 49152);

		// Load animations
		frames = new Animation[frameIds.length];

		for(int i = 0; i < frameIds.length; i++) {

			(frames[i] = Animation.load(frameIds[i]))

			.prepare();

		}

		// Fade in
		Fade.start(1, 1, 100);

		advancePending = false;

		// Reset timing
		lastTime = Clock.now();
		accumulator = 0;

	}

	/**
	 * Releases the intro screen.
	 */
	public static void stop() {

		Backdrop.release();
		Backdrop.stop();

		// Clear animations
		for(int i = 0; i < frameIds.length; i++) {

			frames[i].release();
			frames[i] = null;

		}

		frames = null;

		Images.unload(623, 41);

		// Reset input layout
		InputLayout.set(-1, null);

	}

	/**
	 * Advances and renders the intro; a key press skips to the last animation, another one leaves the intro.
	 */
	public static void update() {

		long currentTime = Clock.now();
		long delta = (currentTime - lastTime);

		// The same cap as in the game allows at most 125 steps per frame.
		if(delta > 500L) delta = 500L;
		lastTime = currentTime;
		accumulator += delta;

		// Update logic with fixed time steps of 4 ms
		while(accumulator >= 4L) {

			Fade.update(4);

			// Fade in the prompt once the last animation is shown, then blink it
			if(frameIndex == frames.length - 1) {

				// The fade grows by 400 per 4 ms step and reaches 0x10000 after 164 steps, about
				// 656 ms. Only then does the blink timer run.
				if((fade += 400) > 0x10000) {

					fade = 0x10000;
					blinkTimer += 4;

				}

			}

			if(!Fade.isActive() && !finished) {

				// Update current animation
				if(frameIndex >= 0) frames[frameIndex].update(4);

				// Show next animation if the current one finished
				if((frameIndex < 0 || frames[frameIndex].isFinished()) && frameIndex < (frameIds.length - 1)) {

					if(frameIndex < 0) {

						// The music starts together with the first animation, after the
						// initial fade in.
						Backdrop.play(0, false);

						// Show first animation
						frameIndex++;

					} else if(!advancePending) {

						frameIndex++;

					}

				}

				// Jump to the last animation once faded out
				if(advancePending && Fade.isCovered()) {

					// Once the fade out covers the screen, the skip jumps straight to the last
					// animation and fades back in.
					advancePending = false;

					frameIndex = frames.length - 1;

					// Fade in
					Fade.start(1, 1, 100);

				}

			}

			accumulator -= 4L;

		}

		/*
		 * Render
		 */
		Canvas.setColor(0);
		Canvas.fillScreen();

		// Render current animation
		if(frameIndex >= 0) frames[frameIndex].draw();

		// blinkTimer grows by 4 per step, so bit 0x200 flips every 128 steps. The prompt shows about
		// 512 ms on and 512 ms off, starting hidden.
		if(fade > 0 && (blinkTimer & 0x200) > 0) {

			// Slide the prompt in from the bottom
			int y = (320 - (FixedMath.sin((fade * 90) >> 16) * Fonts.lineHeights[1] >> 16));

			// Render prompt centered
			Canvas.drawText(
					(480 - Fonts.textWidth(Texts.get(0), 1)) >> 1,
							y,
							Texts.get(0),
							1);

		}

		Fade.render();

		/*
		 * Wait for the user to skip or leave the intro
		 */
		if(!finished) {

			// Presses during a fade are ignored.
			if(!Fade.isActive() && Keys.wasPressed(1)) {

				Backdrop.fadeOut();

				// Fade out
				Fade.start(1, 2, 100);

				// A press on the last animation leaves the intro; earlier presses only skip to it.
				if(frameIndex == (frames.length - 1)) {

					// Leave the intro
					finished = true;

				} else {

					// Skip to the last animation
					advancePending = true;

				}

			}

		} else if(!Fade.isActive()) {

			// Switch to menu
			Application.switchTo(2, 0);

		}

		Backdrop.update((int)delta);

		FrameEvents.flush();

	}

}
