/*
 * Plays a splash sequence of six frames loaded by id, moving to the next frame when the current
 * one is done, but only while no timeline is playing. On the last frame a blinking prompt rises
 * from the bottom. A key press fades out: on an earlier frame it jumps to the last frame, and on
 * the last frame it ends with a change to state 2. init must run before update, and dispose
 * releases the frames and assets.
 */
package game.scene;

import engine.graphics.Canvas;
import engine.graphics.Fonts;
import engine.graphics.Graphics;
import engine.input.KeyLayout;
import engine.input.Keys;
import engine.system.Clock;
import engine.system.Display;
import engine.system.StateManager;
import engine.util.FixedMath;
import engine.util.Strings;
import game.anim.Frame;
import game.core.Screen;
import game.core.Timeline;

public final class SplashScreen {

	private static int[] touchLayout = {
		3, 0, 0, 65535, 65535, 1, 0
	};

	private static long lastTimeMillis, accumulatedTime;
	private static int promptLift;
	private static int blinkTimer;
	/**
	 * Set when a key is pressed before the last frame; once the fade timeline finishes, the last
	 * frame is shown with a new timeline.
	 */
	private static boolean skipping;
	private static int frameIndex;
	private static Frame[] frames;
	private static boolean finished;

	private static final short[] frameIds = {
		-9637, -26954, 12918, 31480, 30203, 16727
	};

	public static void init() {
		KeyLayout.set(0, touchLayout);

		// An index of -1 means no frame has been shown yet; the first advance also starts Screen
		// playback.
		frameIndex = -1;
		promptLift = 0;
		finished = false;
		Graphics.loadAssets(623, 41);

		Screen.init(1, 49152);

		frames = new Frame[frameIds.length];
		for (int i = 0; i < frameIds.length; i++) {
			frames[i] = Frame.load(frameIds[i]);
			frames[i].prepare();
		}

		Timeline.play(1, 1, 100);
		skipping = false;
		lastTimeMillis = Clock.now();
		accumulatedTime = 0;
	}

	public static void dispose() {
		Screen.stopAll();

		Screen.release();

		for (int i = 0; i < frameIds.length; i++) {
			frames[i].release();
			frames[i] = null;
		}
		frames = null;
		Graphics.clearAssets(623, 41);
		KeyLayout.set(-1, null);
	}

	public static void update() {
		final long now = Clock.now();
		long elapsed = now-lastTimeMillis;
		if (elapsed > 500) elapsed = 500;
		lastTimeMillis = now;
		accumulatedTime += elapsed;

		while (accumulatedTime >= 4) {
			Timeline.update(4);

			// On the last image the prompt value rises 400 per step to 65536, about 164 steps or
			// 656 ms. Only then does blinkTimer advance.
			if (frameIndex == frames.length-1) {
				promptLift += 400;
				if (promptLift > (1<<16)) {
					promptLift = 1<<16;
					blinkTimer += 4;
				}
			}

			if (!Timeline.isPlaying() && !finished) {
				if (frameIndex >= 0) frames[frameIndex].update(4);
				// Frames advance only while not skipping, so a skip stops on the current frame
				// until the jump.
				if ((frameIndex < 0 || frames[frameIndex].isDone()) && frameIndex < frameIds.length-1) {
					if (frameIndex < 0) {
						Screen.play(0, false);
						frameIndex++;
					} else if (!skipping) {
						frameIndex++;
					}
				}
				if (skipping && Timeline.isFinished()) {
					skipping = false;
					frameIndex = frames.length-1;
					Timeline.play(1, 1, 100);
				}
			}

			accumulatedTime -= 4;
		}

		Canvas.clear(0);
		Canvas.resetClip();

		if (frameIndex >= 0) frames[frameIndex].draw();

		// Blinking prompt that slides in on the last image.
		if (promptLift > 0 && (blinkTimer&512) > 0) {
			// blinkTimer grows by 4 per step, so bit 512 flips every 128 steps, about 512 ms. The
			// angle runs 0 to 90 as the prompt value goes to 65536, lifting the text by up to one
			// line height.
			int x = (1280-Fonts.stringWidth(Strings.get(0), 1))>>1;
			int y = 752-((FixedMath.sin((promptLift*90)>>16)*Fonts.heights[1])>>16);
			Canvas.drawString(x, y, Strings.get(0), 1);
		}

		Timeline.draw();

		if (!finished) {
			// Keys are ignored while a timeline plays, so a fade cannot be restarted halfway
			// through.
			if (!Timeline.isPlaying() && Keys.wasPressed(1)) {
				Screen.fadeOut();
				Timeline.play(1, 2, 100);
				if (frameIndex == frames.length-1) {
					finished = true;
				} else {
					skipping = true;
				}
			}
		} else {
			// Changes state only after the closing fade timeline has stopped.
			if (!Timeline.isPlaying()) {
				StateManager.change(2, 0);
			}
		}

		Screen.update((int)elapsed);
		Display.refresh();
	}

}
