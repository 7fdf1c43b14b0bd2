package ui.widget;

import engine.core.anim.FrameInfo;
import engine.core.gfx.Canvas;
import engine.core.gfx.FontMetrics;
import engine.core.gfx.Graphics;
import engine.core.time.Clock;
import engine.core.util.RandomSource;
import engine.core.util.StringTable;
import engine.core.util.Trig;
import engine.game.control.KeyState;
import engine.game.control.ScreenFader;
import engine.game.control.ScrollModel;
import engine.game.control.Vibration;
import engine.game.data.ItemCatalog;
import engine.game.data.Progress;
import engine.game.effect.ParticleEmitter;
import engine.game.view.ClipArea;
import engine.game.view.Display;
import scroll.indicator.ProgressIndicator;
import text.label.TextLabel;
import ui.net.SoundPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/**
 * Reusable UI widget with several subtypes: images, buttons, text labels,
 * scrolling text, frame animations, effects and embedded displays.
 * Handles layout, touch interaction (press, drag, activate), updates and drawing.
 */
public final class Widget {

	// ═══════════════════════════════════════════════════════════════════
	// Static fields
	// ═══════════════════════════════════════════════════════════════════

	/**
	 * Global switch for focus highlights and overlay effects.
	 */
	public static boolean effectsEnabled;

	// ═══════════════════════════════════════════════════════════════════
	// Instance fields
	// ═══════════════════════════════════════════════════════════════════

	// ── Core properties ──────────────────────────────────────────────────────

	/** Widget subtype (0-17). */
	private int type;

	/** Center X position on screen. */
	private int posX;

	/** Center Y position on screen. */
	private int posY;

	/** Visibility fade value (0..65536, 0=hidden, 65536=fully shown). */
	private int alpha;

	/** Countdown until the next random variant (subtype 17). */
	private int countdown;

	/** State flags: bits 0-7=state kind (1=active), 8=pressed, 9=fired, 10=toggled. */
	private int flags;

	/** Scale (16.16 fixed point) used when drawing pressed images. */
	private int pressedScale;

	/** Source data identifier. */
	private int sourceId;

	// ── Image/rendering fields ───────────────────────────────────────────────

	private int imageId;
	private int overlayImage;
	private int halfWidth;
	private int halfHeight;
	private int iconIndex;
	private int overlayAlpha;
	private boolean focused;
	private int focusImage;
	private Display drawable;
	private ClipArea clipArea;
	private TextLabel textScroller;
	private ProgressIndicator progressIndicator;
	private int selectSound;
	private int activateSound;

	// ── Animation fields ────────────────────────────────────────────────────

	private int animMode;
	private int animPhase;
	private int altFrame;
	private int stateSlot;
	private int mode1Speed;
	private int transitionSpeed;
	private int mode0Speed;
	private int variant;
	private int alignment;

	// ── Text fields ──────────────────────────────────────────────────────────

	/** Display text (subtypes 1, 4, 9, 10, 15). */
	private String text;
	/** Title text (subtype 15). */
	private String titleText;
	/** Subtitle text (subtype 15). */
	private String subtitleText;

	/** Alternate frame style for subtype 4. */
	private boolean alternateStyle;

	/** Whether subtype 4 shows filled markers. */
	private boolean highlighted;

	// ── Subtype-specific fields ──────────────────────────────────────────────

	/** Filled count for subtype 4 markers (0..3). */
	private int filledCount;

	/** Frames for animation mode 0. Subtypes 5/12. */
	private int[] frames0;
	/** Frames for animation mode 1. Subtypes 5/12. */
	private int[] frames1;
	/** Frames for animation mode 2 (transition). Subtypes 5/12. */
	private int[] frames2;
	/** Additional slot values for multi-slot widgets. */
	private int[] slotValues;

	private int soundHandle;

	private int fontIndex;
	private ScrollModel scrollModel;

	private ParticleEmitter effect;

	/** Whether the widget is currently touched. */
	private boolean touched;

	// ═══════════════════════════════════════════════════════════════════
	// Constructor
	// ═══════════════════════════════════════════════════════════════════

	/**
	 * Creates a new widget with default state.
	 */
	public Widget() {
		// All fields default to zero/false/null
	}

	/**
	 * Creates a widget of the given subtype and sizes it for its content.
	 *
	 * @param sourceId source data identifier
	 * @param type     widget subtype
	 * @param imageId  image or string resource id
	 * @param flags    initial state flags
	 */
	public Widget(int sourceId, int type, int imageId, int flags) {
		this.sourceId = sourceId;
		this.type = type;
		this.imageId = imageId;
		posX = 0;
		posY = 0;
		countdown = 0;
		this.flags = flags;
		// 81920 is 1.25 in 16.16, so pressed images are drawn 25% larger until setPressedScale
		// changes it.
		pressedScale = 81920;
		if (isActive()) {
			// An initially active widget appears at once. Others start hidden and fade in when
			// activated.
			alpha = 65536;
		}
		overlayImage = -1;
		overlayAlpha = 0;
		selectSound = -1;
		activateSound = -1;
		focused = false;
		focusImage = -1;
		switch (type) {
			case 0:
			case 6:
			case 7:
			case 16:
			case 17:
				halfWidth = Graphics.getWidth(this.imageId) >> 1;
				halfHeight = Graphics.getHeight(this.imageId) >> 1;
				break;
			case 1: {
				int textWidth;
				if (imageId >= 0) {
					// A negative id leaves text null and sizes the button for empty text.
					text = StringTable.get(imageId);
					textWidth = FontMetrics.stringWidth(text, 1);
				} else {
					textWidth = 0;
				}
				halfWidth = ScreenFader.buttonWidth(textWidth) >> 1;
				halfHeight = Graphics.getHeight(503) >> 1;
				break;
			}
			case 2:
				halfWidth = ScreenFader.toggleWidth(FontMetrics.stringWidth(StringTable.get(imageId), 1)) >> 1;
				halfHeight = Graphics.getHeight(503) >> 1;
				break;
			case 3:
				halfWidth = 0;
				halfHeight = 0;
				break;
			case 4:
				halfWidth = Graphics.getWidth(510) >> 1;
				halfHeight = Graphics.getHeight(510) >> 1;
				alternateStyle = false;
				highlighted = false;
				filledCount = 0;
				// The id itself is shown as the label.
				text = "" + imageId;
				break;
			case 5:
			case 12:
				frames0 = null;
				frames1 = null;
				frames2 = null;
				// Subtypes 5/12 start with zero size; setFrames0-2 grow the bounds.
				soundHandle = -1;
				break;
			case 8:
				effect = new ParticleEmitter((byte) 0);
				halfWidth = effect.getWidth() >> 1;
				halfHeight = Graphics.getHeight(361) >> 1;
				break;
			case 9:
				fontIndex = 1;
				break;
			case 10:
				// By precedence this is (1.25 × width of 549 + width of "000/000") >> 1. For
				// example, an image 40 wide and text 56 wide give (50 + 56) >> 1 = 53. The 1.25
				// offset is where draw places the text.
				halfWidth = (Graphics.getWidth(549) * 320 >> 8) + FontMetrics.stringWidth("000/000", 1) >> 1;
				halfHeight = Graphics.getHeight(549) >> 1;
				break;
			case 11: {
				// For example, 70 px of text with 32 px cells rounds up to 96 before the caps are
				// added.
				int textWidth = FontMetrics.stringWidth(StringTable.get(imageId), 1);
				int cellWidth = Graphics.getWidth(503);
				// Text width rounded up to whole cells plus both end caps
				halfWidth = (textWidth + cellWidth - 1) / cellWidth * cellWidth + Graphics.getWidth(501) + Graphics.getWidth(502) >> 1;
				halfHeight = Graphics.getHeight(521) >> 1;
				break;
			}
			case 13:
				halfWidth = Graphics.getWidth(544) >> 1;
				halfHeight = Graphics.getHeight(544) >> 1;
				break;
			case 15:
				halfWidth = 328;
				halfHeight = FontMetrics.lineHeights[1] >> 1;
				break;
			default:
				break;
		}
	}

	// ═══════════════════════════════════════════════════════════════════
	// Utility methods
	// ═══════════════════════════════════════════════════════════════════

	/**
	 * Creates a task queue holding a single POST request.
	 *
	 * @param postUrl     target URL of the request
	 * @param postData    request body
	 * @param contentType third request parameter
	 * @return the queue holding the request
	 */
	public static SoundPlayer postRequest(String postUrl, String postData, String contentType) {
		// getBytes() without a charset uses the platform default encoding.
		byte[] postDataBytes = postData.getBytes();
		SoundPlayer queue = new SoundPlayer();
		PostRequest request = new PostRequest(postUrl, postDataBytes, contentType, null);
		queue.enqueue(request);
		return queue;
	}

	/**
	 * Reads the whole response body of a connection, one line at a time.
	 *
	 * @param connection open connection
	 * @return the body with a newline after each line
	 * @throws IOException if reading fails
	 */
	static String readResponse(HttpURLConnection connection) throws IOException {
		StringBuffer buffer = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()), 1000);
		// readLine accepts \n, \r and \r\n endings, and every line, the last included, gets a
		// '\n'. An empty body gives an empty string.
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			buffer.append(line);
			buffer.append('\n');
		}
		reader.close();
		return buffer.toString();
	}

	// ═══════════════════════════════════════════════════════════════════
	// Update and rendering
	// ═══════════════════════════════════════════════════════════════════

	/**
	 * Advances the visibility fade and the subtype's animation state.
	 * Per subtype:
	 * - Subtype 3 (scrolling): scrolls by keys and updates the scroll indicator
	 * - Subtypes 5/12 (animation): advances frame phase and mode transitions
	 * - Subtype 7: fades the overlay image in or out
	 * - Subtype 8: effect update
	 * - Subtype 14: embedded display update
	 * - Subtype 17: random variant cycling
	 *
	 * @param deltaTime elapsed time since the last update
	 */
	public void update(int deltaTime) {
		if (isActive()) {
			if (alpha < 65536) {
				// At 180 per unit of deltaTime, a full fade between 0 and 65536 takes 365 units.
				alpha += deltaTime * 180;
				if (alpha > 65536) {
					alpha = 65536;
				}
			}
		} else if (alpha > 0) {
			alpha -= deltaTime * 180;
			if (alpha < 0) {
				alpha = 0;
			}
		}

		switch (type) {
			case 3: // Scrolling text label — update on key input
				if (textScroller != null) {
					if (scrollModel != null) {
						if (KeyState.isPressed(3)) {
							// Key 3 moves the target by +32768 per unit of deltaTime and key 2 by
							// the same amount back, so holding both cancels out.
							scrollModel.setTarget(scrollModel.getTarget() + 32768 * deltaTime);
							progressIndicator.touch();
						}
						if (KeyState.isPressed(2)) {
							scrollModel.setTarget(scrollModel.getTarget() - 32768 * deltaTime);
							progressIndicator.touch();
						}
						scrollModel.update(deltaTime);
						int scrollPos = scrollModel.getPosition();
						textScroller.setScroll(scrollPos);
						progressIndicator.setPosition(scrollPos);
						progressIndicator.update(deltaTime);
					}
				}
				break;

			case 5:  // Animated image — frame arrays with mode transitions
			case 12: {// Animated image duplicate — same logic as subtype 5
				switch (animMode) {
					case 0:
						if (animPhase < 65535) {
							animPhase += mode0Speed * deltaTime; // phase does not advance in this mode
						}

						if (frames0 != null) {
							int frame0Count = frames0.length;
							if (isFlipped()) {
								// Toggled — check if mode transition needed
								boolean needsTransition;
								// Mode 0 is left once the phase reaches 65535 or the set has at
								// most one frame. The transition set is used when one exists.
								if (frame0Count > 1 && animPhase < 65535) {
									needsTransition = false;
								} else {
									needsTransition = true;
								}
								if (needsTransition) {
									if (frames2 != null) {
										animMode = 2;
									} else {
										animMode = 1;
									}
									// Phase 0 makes the transition run forward from its first
									// frame.
									animPhase = 0;
								}
							} else {
								// Normal display; a trailing -1 marks a looping animation
								if (frames0[frame0Count - 1] != -1) {
									// Without a trailing -1 the set holds on its last frame. With
									// one, the phase wraps to 16 bits and the set loops.
									if (animPhase >= 65535) {
										animPhase = 65535;
									}
								} else {
									animPhase = animPhase & 65535;
								}
							}
						}
						break;

					case 1:
						if (animPhase < 65535) {
							animPhase += mode1Speed * deltaTime;
						}

						if (frames1 != null) {
							int frame1Count = frames1.length;
							if (!isFlipped()) {
								// Not toggled — check if mode transition needed
								boolean needsTransition;
								if (frame1Count > 1 && animPhase < 65535) {
									needsTransition = false;
								} else {
									needsTransition = true;
								}
								if (needsTransition) {
									if (frames2 != null) {
										animMode = 2;
										// Entering the transition at 65535 lets it run backward
										// into mode 0.
										animPhase = 65535;
									} else {
										animMode = 0;
										animPhase = 0;
									}
								}
							} else {
								// Toggled — normal display
								if (frames1[frame1Count - 1] != -1) {
									// Same rule as mode 0: hold on the last frame, or wrap when
									// the set ends in -1.
									if (animPhase >= 65535) {
										animPhase = 65535;
									}
								} else {
									animPhase = animPhase & 65535;
								}
							}
						}
						break;

					case 2:  // Transition — runs forward when toggled, backward otherwise
						if (isFlipped()) {
							animPhase += transitionSpeed * deltaTime;
							// Reaching 65536 ends the transition in mode 1, and dropping below 0
							// returns to mode 0. Both restart the phase at 0.
							if (animPhase >= 65536) {
								animPhase = 0;
								animMode = 1;
							}
						} else {
							animPhase -= transitionSpeed * deltaTime;
							if (animPhase < 0) {
								animPhase = 0;
								animMode = 0;
							}
						}
						break;
				}
				break;
			}

			case 7: // Dual-image — overlay fade
				// The overlay fades in only while the progress slot is set with value at most 1
				// and effects are on. Otherwise it fades out. Both directions move 100 per unit,
				// so a full fade takes 656 units.
				if (Progress.isSet(stateSlot) && Progress.getValue(stateSlot) <= 1 && effectsEnabled) {
					// Ramp up overlay alpha
					if (overlayAlpha < 65536) {
						overlayAlpha += deltaTime * 100;
						if (overlayAlpha > 65536) {
							overlayAlpha = 65536;
						}
					}
				} else if (overlayAlpha > 0) {
					// Fade out overlay
					overlayAlpha -= deltaTime * 100;
					if (overlayAlpha < 0) {
						overlayAlpha = 0;
					}
				}
				break;

			case 8: // Effect
				effect.update(deltaTime);
				break;

			case 14: // Embedded display
				if (isActive()) {
					// Mode 2 is set again on every update while the widget is active.
					drawable.setMode(2);
				}
				drawable.update(deltaTime);
				break;

			case 17: // Dual-image with random variant cycling
				countdown -= deltaTime;
				if (countdown <= 0) {
					// With a fraction f in 0..65535, the next change comes after 50 + f*200/65536
					// units (50..249), and variant becomes 0..2. For example, f=32768 gives 150
					// and variant 1.
					countdown = (RandomSource.nextFraction() * 200 >> 16) + 50;
					variant = RandomSource.nextFraction() * 3 >> 16;
				}
				break;
		}
	}

	/**
	 * Renders the widget with an offset.
	 * Per subtype, renders with appropriate sprites, text, effects,
	 * or embedded display content. A highlight rim is drawn around
	 * supported types when enabled.
	 *
	 * @param offsetX horizontal pixel offset
	 * @param offsetY vertical pixel offset
	 */
	public void draw(int offsetX, int offsetY) {
		boolean hasRim = false;

		if (alpha > 0) {
			switch (type) {
				case 0: {
					// Slides in from the nearer vertical screen edge
					int threshold = -halfHeight;
					if (posY > 240) {
						threshold = 480 + halfHeight;
					}
					// This eases from the off-screen threshold to the target y. It enters from
					// above when posY <= 240 and from beyond y=480 otherwise. Alpha 0 gives
					// cos 90 = 0, so the image is at the threshold. Alpha 65536 gives cos 0,
					// so it is in place. Alpha 32768 puts it about 71% of the way.
					int slideY = threshold + (Trig.cos(90 - (alpha * 90 >> 16)) * (posY + offsetY - threshold) >> 16);

					if ((flags & 256) == 0) {
						Graphics.draw(imageId, posX + offsetX, slideY);
					} else {
						Graphics.drawScaled(imageId, posX + offsetX, slideY, pressedScale);
					}
					hasRim = true;
					break;
				}

				case 1: {
					int dx = posX + offsetX;
					int dy = posY + offsetY;
					int textWidth = 0;

					if (text != null) {
						textWidth = FontMetrics.stringWidth(text, 1);
					}

					int textHeight = FontMetrics.lineHeights[1];
					int middleWidth = ScreenFader.contentWidth(halfWidth << 1);
					ScreenFader.drawButton(dx, dy - halfHeight, middleWidth, (flags & 256) != 0);

					if (focused && (flags & 256) == 0 && effectsEnabled) {
						ScreenFader.drawFocus(dx, dy - halfHeight, ScreenFader.contentWidth(halfWidth << 1), true);
					}

					Canvas.drawText(dx - (textWidth >> 1), dy - halfHeight + (textHeight >> 1), text, 1);
					break;
				}

				case 2: {
					int dx = posX + offsetX;
					int dy = posY + offsetY;
					String str = StringTable.get(imageId);
					int textWidth = FontMetrics.stringWidth(str, 1);
					int textHeight = FontMetrics.lineHeights[1];
					// This is the width between the two end caps (images 501 and 502); case 11
					// passes the same span.
					int middleWidth = (halfWidth << 1) - (Graphics.getWidth(501) + Graphics.getWidth(502));
					ScreenFader.drawToggle(dx, dy - halfHeight, middleWidth, (flags & 256) != 0, isFlipped());

					if (focused && (flags & 256) == 0 && effectsEnabled) {
						ScreenFader.drawFocus(dx, dy - halfHeight, ScreenFader.contentWidth(halfWidth << 1), true);
					}

					Canvas.drawText(dx - (textWidth >> 1), dy - halfHeight + (textHeight >> 1), str, 1);
					break;
				}

				case 3: {
					int dx = posX + offsetX - halfWidth;
					int dy = posY + offsetY - halfHeight;
					// setupScroller must be called first. The text is clipped to its own region,
					// and the indicator is drawn just right of it, outside the clip.
					clipArea.begin(dx, dy, textScroller.getWidth(), textScroller.getHeight());
					textScroller.draw(dx, dy);
					clipArea.end();
					if (progressIndicator != null) {
						progressIndicator.draw(dx + textScroller.getWidth(), dy);
					}
					break;
				}

				case 4: {
					int dx = posX + offsetX;
					int dy = posY + offsetY;
					int templateId;

					// Each theme owns a pair of image ids, normal then pressed, starting at 510 +
					// 2*theme. For example, theme 1 uses 512 and 513.
					templateId = Progress.getTheme() << 1;

					if (alternateStyle) {
						if ((flags & 256) == 0) {
							templateId += 510;
							Graphics.draw(templateId, dx, dy);
						} else {
							templateId += 511;
							Graphics.draw(templateId, dx, dy);
						}
					} else {
						if ((flags & 256) == 0) {
							Graphics.draw(516, dx, dy);
						} else {
							Graphics.draw(517, dx, dy);
						}
					}

					Canvas.drawText(dx - (FontMetrics.stringWidth(text, 0) >> 1), dy - (halfHeight * 240 >> 8), text, 0);

					// Three markers are centered on dx and spaced 272/256 of a marker width apart,
					// so a 32 px marker gives 34 px. They sit 176/256 of a marker height below the
					// center.
					int barGap = Graphics.getWidth(518) * 272 >> 8;
					int barY = dy + (Graphics.getHeight(518) * 176 >> 8);
					int barX = dx - barGap;

					if (highlighted) {
						int marker = 0;
						while (marker < 3) {
							if (filledCount > marker) {
								Graphics.draw(519, barX, barY);
							} else {
								Graphics.draw(518, barX, barY);
							}
							barX += barGap;
							marker++;
						}
					} else {
						int marker = 0;
						while (marker < 3) {
							Graphics.draw(520, barX, barY);
							barX += barGap;
							marker++;
						}
					}

					if (focused && (flags & 256) == 0) {
						if (effectsEnabled) {
							Graphics.draw(461, dx, dy);
						}
					}
					break;
				}

				case 5:
				case 12: { // Animated image
					int frame = -1;
					// The frame index is count * phase >> 16 with phase in 0..65535, so it stays
					// below count. For example, 4 frames at phase 49152 give index 3.
					int phase = animPhase & 65535;

					switch (animMode) {
						case 0:
							if (frames0 != null) {
								int frameCount0 = frames0.length;
								if (frames0[frameCount0 - 1] == -1) {
									// The trailing -1 only marks looping and is never shown.
									frameCount0 -= 1;
								}
								frame = frames0[frameCount0 * phase >> 16];
							}
							break;

						case 1:
							if (frames1 != null) {
								int frameCount1 = frames1.length;
								if (frames1[frameCount1 - 1] == -1) {
									frameCount1 -= 1;
								}
								frame = frames1[frameCount1 * phase >> 16];
							}
							break;

						case 2:
							if (frames2 != null) {
								int frameCount2 = frames2.length;
								// The transition set has no loop marker, so all entries are used.
								// A negative entry draws nothing.
								frame = frames2[frameCount2 * phase >> 16];
							}
							break;
					}

					if (frame >= 0) {
						Graphics.draw(frame, posX + offsetX, posY + offsetY);
					}
					hasRim = true;
					break;
				}

				case 6: {
					int scale = 65536;
					if ((flags & 256) != 0) {
						scale = pressedScale;
					}

					Graphics.drawScaled(imageId, posX + offsetX, posY + offsetY, scale);

					if (overlayImage >= 0 && (flags & 256) != 0) {
						Graphics.drawScaled(overlayImage, posX + offsetX, posY + offsetY, scale);
					}
					hasRim = true;
					break;
				}

				case 7:
					if (Progress.isSet(stateSlot)) {
						Graphics.draw(altFrame, posX + offsetX, posY + offsetY);
					} else {
						Graphics.draw(imageId, posX + offsetX, posY + offsetY);
					}

					if (overlayImage >= 0 && overlayAlpha > 0) {
						// Apply fade effect based on a random value
						if (effectsEnabled) {
							// For a byte of 0..255, alphaFactor is 224..255, which makes the
							// overlay flicker between about 87% and 100% of overlayAlpha. For
							// example, overlayAlpha 65536 with factor 224 gives opacity 223.
							int alphaFactor = 224 + (RandomSource.nextByte() * 32 >> 8);
							int modulatedAlpha = alphaFactor * overlayAlpha >> 8;
							int opacity = modulatedAlpha * 255 >> 16;

							Graphics.drawTransformed(overlayImage, posX + offsetX, posY + offsetY, 0, opacity);
						} else {
							// With effects off, the overlay is dropped at once, so it fades in
							// again from zero later.
							overlayAlpha = 0;
						}
					}
					hasRim = true;
					break;

				case 8:
					effect.draw(posX + offsetX, posY + offsetY);
					break;

				case 9: {
					if (text != null) {
						int dx = posX + offsetX;
						int dy = posY + offsetY;
						Canvas.drawText(dx - halfWidth, dy - halfHeight, text, fontIndex);
					}
					break;
				}

				case 10: {
					if (text != null) {
						int left = posX + offsetX - halfWidth;
						int targetY = posY + offsetY;
						int slideY;

						if (targetY > 240) {
							slideY = 480 + halfHeight;
						} else {
							slideY = -halfHeight;
						}

						slideY += (targetY - slideY) * Trig.cos(90 - (alpha * 90 >> 16)) >> 16;
						Graphics.draw(549, left, slideY);
						int textOffset = Graphics.getWidth(549) * 320 >> 8;
						Canvas.drawText(left + textOffset, slideY - (FontMetrics.lineHeights[1] >> 1), text, 1);
					}
					break;
				}

				case 11: {
					int dx = posX + offsetX;
					int dy = posY + offsetY + (Graphics.getHeight(521) - Graphics.getHeight(503) >> 1);

					String str = StringTable.get(imageId);
					int textWidth = FontMetrics.stringWidth(str, 1);
					int textHeight = FontMetrics.lineHeights[1];

					int kind = ItemCatalog.getKind(iconIndex);
					int count = 0;
					if (ItemCatalog.hasCount(iconIndex)) {
						count = ItemCatalog.getCount(iconIndex);
					}

					int widthField = (halfWidth << 1) - (Graphics.getWidth(501) + Graphics.getWidth(502));

					boolean pressedFlag = false;
					if ((flags & 256) != 0) {
						pressedFlag = true;
					}

					boolean showFocus = false;
					if (focused && (flags & 256) == 0) {
						if (effectsEnabled) {
							showFocus = true;
						}
					}

					ScreenFader.drawItemButton(kind, count, dx, dy - halfHeight, widthField, pressedFlag, showFocus);
					Canvas.drawText(dx - (textWidth >> 1), dy - halfHeight + (textHeight >> 1), str, 1);
					break;
				}

				case 13: {
					int barX = posX + offsetX;
					int barY = posY + offsetY;
					Graphics.draw(544, barX, barY);
					break;
				}

				case 14: {
					int dx = posX + offsetX;
					int dy = posY + offsetY;

					if (drawable != null) {
						// Low nibble 1 shifts left by halfWidth and 3 shifts right. High nibble 16
						// shifts up and 48 shifts down. Other values leave the display centered.
						switch (alignment & 15) {
							case 1:
								dx -= halfWidth;
								break;

							case 3:
								dx += halfWidth;
								break;
						}

						switch (alignment & 240) {
							case 16:
								dy -= halfHeight;
								break;

							case 48:
								dy += halfHeight;
								break;
						}

						drawable.setPosition(dx, dy);
						drawable.draw();
					}
					break;
				}

				case 15: {
					if (text != null) {
						if (titleText != null) {
							if (subtitleText != null) {
								int dx = posX + offsetX - halfWidth;
								int dy = posY + offsetY - halfHeight;
								Canvas.drawText(dx, dy, titleText, 1);
								dx += 128;
								Canvas.drawText(dx, dy, text, 1);
								// This right-aligns the subtitle at dx + 128 + 412 + 116 = 656,
								// the full width given by halfWidth 328.
								dx += 412 + (116 - FontMetrics.stringWidth(subtitleText, 1));
								Canvas.drawText(dx, dy, subtitleText, 1);
							}
						}
					}
					break;
				}

				case 16: {
					// The image turns once every 65536/100 ≈ 655 ticks. Opacity follows the fade
					// alpha as 0..255.
					Graphics.drawTransformed(imageId, posX + offsetX, posY + offsetY, (int) (360L * (100L * Clock.ticks() & 65535) >> 16), alpha * 255 >> 16);
					break;
				}

				case 17: {
					int scale = 65536;
					if ((flags & 256) != 0) {
						scale = pressedScale;
					}

					int drawId = imageId;
					if (variant == 1) {
						drawId = imageId + 1;
					} else if (variant == 2) {
						drawId = imageId + 2;
					}

					Graphics.drawScaled(drawId, posX + offsetX, posY + offsetY, scale);

					if (overlayImage >= 0 && (flags & 256) != 0) {
						Graphics.drawScaled(overlayImage, posX + offsetX, posY + offsetY, scale);
					}
					hasRim = true;
					break;
				}
			}
		}

		// ── Highlight pass — sparkles running around the widget's bounds ─
		if (focused && hasRim && effectsEnabled) {
			// Only subtypes 0, 5, 6, 7, 12 and 17 set hasRim, and only while alpha > 0.
			// Other subtypes and hidden widgets never get the rim.
			int dx = posX + offsetX;
			int dy = posY + offsetY;

			// A set focusImage replaces the sparkle rim with one image at the center.
			if (focusImage != -1) {
				Graphics.draw(focusImage, dx, dy);
			} else {
				int startX = dx - halfWidth;
				int startY = dy - halfHeight;
				int boxWidth = halfWidth << 1;
				int boxHeight = halfHeight << 1;
				long time = Clock.elapsed();
				int iteration = 0;

				while (iteration < 64) {
					// Sparkle i moves at (65536 + i*8192)/65536 of the clock rate: 1.0 for i=0 and
					// about 8.9 for i=63. The product is taken in long so it cannot overflow.
					int rate = 65536 + iteration * 8192;
					// Masking to 16 bits makes each sparkle circle the rim endlessly.
					int orbitAngle = (int) (rate * time >> 16) & 65535;

					// Odd sparkles run the other way around the rim.
					if ((iteration & 1) != 0) {
						orbitAngle = 65535 - orbitAngle;
					}

					int currentX, currentY;

					// Top two bits pick the edge, the rest the position along it
					switch (orbitAngle >> 14 & 3) {
						case 0:
							// Each edge gets a quarter of the cycle whatever its length, so
							// sparkles move faster along longer edges. For example, in a 200x50
							// box, position 8192 on edge 0 gives startX + 100.
							currentX = startX + ((orbitAngle & 16383) * boxWidth >> 14);
							currentY = startY;
							break;
						case 1:
							currentX = startX + boxWidth;
							currentY = startY + ((orbitAngle & 16383) * boxHeight >> 14);
							break;
						case 2:
							currentX = startX + (boxWidth - ((orbitAngle & 16383) * boxWidth >> 14));
							currentY = startY + boxHeight;
							break;
						case 3:
							currentX = startX;
							currentY = startY + (boxHeight - ((orbitAngle & 16383) * boxHeight >> 14));
							break;
						default:
							currentX = startX;
							currentY = startY;
							break;
					}

					// Here + binds before &, so the pulse is (orbitAngle*4 + time) wrapped to 16
					// bits. The brightness is |sin| of it taken as 0..360 degrees and scaled to
					// 0..255.
					int pulse = orbitAngle * 4 + (int) time & 65535;
					int brightness = (Math.abs(Trig.sin((pulse * 360) >> 16)) * 255) >> 16;
					Graphics.drawTransformed(462, currentX, currentY, 0, brightness);

					iteration++;
				}
			}
		}
	}

	// ═══════════════════════════════════════════════════════════════════
	// Touch/Interaction methods
	// ═══════════════════════════════════════════════════════════════════

	/**
	 * Updates the pressed state for a touch at the given point.
	 *
	 * @param touchX screen X coordinate of the touch
	 * @param touchY screen Y coordinate of the touch
	 * @return true if the widget is pressed
	 */
	public boolean hover(int touchX, int touchY) {
		return updateHover(touchX, touchY, false);
	}

	/**
	 * Handles a drag touch event. A touched scroll widget (subtype 3) passes
	 * the drag to its scroll model; other pressed widgets update their pressed
	 * state with an enlarged hit area.
	 *
	 * @param touchX screen X coordinate of drag point
	 * @param touchY screen Y coordinate of drag point
	 * @return true if the widget consumed the drag
	 */
	public boolean handleDrag(int touchX, int touchY) {
		if ((flags & 0xff) == 1) {
			// Widget is enabled
			switch (type) {
				case 3:
					// Scroll widget — apply drag to scroll model
					if (touched) {
						if (scrollModel != null) {
							scrollModel.drag(touchY);
							progressIndicator.touch();
						}
						// A touched scroll widget consumes the drag even when its text fits and
						// there is no scroll model.
						return true;
					}
					break;

				default:
					if ((flags & 256) != 0) {
						// Widget is pressed — update with larger hit area
						return updateHover(touchX, touchY, true);
					}
					break;
			}
		}
		return false;
	}

	/**
	 * Handles press logic. Inside the bounds the widget becomes pressed
	 * (bit 8), starts scrolling if it has a scroll model, and plays the
	 * select sound when newly pressed; outside the bounds it is released.
	 *
	 * @param touchX     touch X coordinate
	 * @param touchY     touch Y coordinate
	 * @param withMargin if true, uses doubled bounds for button-like subtypes
	 * @return true if the widget is currently pressed
	 */
	private boolean updateHover(int touchX, int touchY, boolean withMargin) {
		int h1, h2;

		if ((flags & 0xff) != 1) {
			return false;
		}

		h1 = halfWidth;
		h2 = halfHeight;

		// During drag, doubled bounds give a wider hit area.
		if (withMargin && (type == 6 || type == 4 || type == 1
				|| type == 2 || type == 0 || type == 5 || type == 12 || type == 16)) {
			h1 = h1 << 1;
			h2 = h2 << 1;
		}

		if (Math.abs(posX - touchX) <= h1 && Math.abs(posY - touchY) <= h2) {
			// Touch is within widget bounds — pressed (flag=256)
			if (textScroller != null && scrollModel != null) {
				scrollModel.press(touchY);
				progressIndicator.touch();
			}
			touched = true;

			// The sound plays only on the change into the pressed state, not on every hover while
			// held. Subtypes without a default sound play nothing.
			if ((flags & 256) == 0) {
				flags = flags | 256;
				if (selectSound >= 0) {
					// The value returned for the select sound is kept in soundHandle. For subtype
					// 12, activate passes it to FrameInfo.getState and refuses activation while
					// that state is 4.
					soundHandle = Vibration.play(selectSound); // Play custom select sound
				} else {
					// Subtype-specific select sounds
					switch (type) {
						case 0:
							soundHandle = Vibration.play(44);
							break;
						case 1:
						case 2:
							soundHandle = Vibration.play(46);
							break;
						case 7:
							soundHandle = Vibration.play(37);
							break;
						case 4:
						case 11:
							soundHandle = Vibration.play(46);
							break;
					}
				}
			}
		} else {
			// Touch outside — released (unflagged)
			touched = false;
			// Leaving the bounds releases the widget without a sound and without releasing the
			// scroll model.
			flags = flags & -257;
		}

		return (flags & 256) != 0;
	}

	/**
	 * Handles release of a pressed widget. If the point is within the doubled
	 * bounds, sets the fired flag (bit 9) and bit 11, toggles bit 10 for
	 * subtypes 2, 5 and 12, and plays the activation sound. Subtype 5 is
	 * refused while in transition mode, subtype 12 while its sound state is 4.
	 *
	 * @param touchX screen X coordinate of activation point
	 * @param touchY screen Y coordinate of activation point
	 * @return true if the widget activated
	 */
	public boolean activate(int touchX, int touchY) {
		int h1, h2;

		if ((flags & 0xff) != 1) {
			return false;
		}

		if ((flags & 256) == 0) {
			return false;
		}

		// The press ends before the bounds check, so a release anywhere clears bit 8 and the
		// scroll drag, even when activation is then refused.
		flags = flags & -257;
		touched = false;

		if (scrollModel != null) {
			scrollModel.release();
		}

		h1 = halfWidth;
		h2 = halfHeight;

		// Release accepts twice the half sizes for every subtype, while updateHover doubles them
		// only for the listed subtypes. For example, halfWidth 40 accepts touches up to 80 px from
		// the center.
		if (Math.abs(posX - touchX) <= h1 + h1 && Math.abs(posY - touchY) <= h2 + h2) {
			if (type == 5 || type == 12) {
				boolean allowed = type == 5 && animMode != 2 || type == 12 && FrameInfo.getState(soundHandle) != 4;
				if (!allowed) {
					return false;
				}
			}

			// 2560 is 512 | 2048, so this sets the fired bit 9 and bit 11 together; reset clears
			// both.
			flags = flags | 2560;

			// Click-toggle for types 2, 5, 12
			if (type == 2 || type == 5 || type == 12) {
				flags = flags ^ 1024;
			}

			if (activateSound >= 0) {
				Vibration.play(activateSound);
			} else {
				switch (type) {
					case 0:
						Vibration.play(45);
						break;
					case 1:
					case 2:
						Vibration.play(47);
						break;
					case 7:
						Vibration.play(38);
						break;
					case 4:
					case 11:
						Vibration.play(47);
						break;
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * Checks if the point is within the widget's bounds.
	 *
	 * @param touchX X coordinate
	 * @param touchY Y coordinate
	 * @return true if the point is within widget bounds
	 */
	public boolean containsPoint(int touchX, int touchY) {
		return Math.abs(posX - touchX) <= halfWidth && Math.abs(posY - touchY) <= halfHeight;
	}

	/**
	 * Marks an active widget as fired (bit 9), clearing the other flag bits
	 * above the state kind.
	 */
	public void setFireFlag() {
		if ((flags & 0xff) == 1) {
			// Only the kind survives, so pressed, toggle and bit 11 are cleared while bit 9 is
			// set.
			flags = flags & 0xff | 512;
		}
	}

	/**
	 * Clears the widget's pressed flag (bit 8).
	 */
	public void clearPressed() {
		flags = flags & -257;
	}

	/**
	 * Reads and consumes the widget's fire/activation flag (bit 9).
	 *
	 * @return true if the widget is active and the fire flag was set (it is now cleared)
	 */
	public boolean consumeFireFlag() {
		int f = flags;
		// Bit 9 is cleared even when the widget is not active, but then false is returned.
		flags = f & -513;
		return (f & 0xff) == 1 && (f & 512) != 0;
	}

	/**
	 * Clears the pressed, fired and bit 11 flags and resets scrolling
	 * and the embedded display.
	 */
	public void reset() {
		// -2817 is ~(256 | 512 | 2048). It clears the pressed, fired and bit 11 flags and keeps
		// the kind and the toggle bit 10.
		flags = flags & -2817;
		if (scrollModel != null) {
			scrollModel.reset();
			progressIndicator.touch();
		}

		if (type == 14) {
			// Subtype 14 needs setContent before reset, update or draw.
			drawable.reset();
		}
	}

	// ═══════════════════════════════════════════════════════════════════
	// State accessors
	// ═══════════════════════════════════════════════════════════════════

	/**
	 * Returns whether the widget is in active state (kind = 1).
	 *
	 * @return true if widget is active
	 */
	public boolean isActive() {
		return (flags & 0xff) == 1;
	}

	// ═══════════════════════════════════════════════════════════════════
	// Subtype-specific accessors
	// ═══════════════════════════════════════════════════════════════════

	/**
	 * Returns whether the toggle flag (bit 10) is set.
	 *
	 * @return true if widget is toggled
	 */
	public boolean isFlipped() {
		return (flags & 1024) != 0;
	}

	/**
	 * Returns the widget's visibility fade value.
	 *
	 * @return alpha value (0..65536)
	 */
	public int getAlpha() {
		return alpha;
	}

	/**
	 * Accesses the source data identifier.
	 *
	 * @return source ID
	 */
	public int getSourceId() {
		return sourceId;
	}

	// ═══════════════════════════════════════════════════════════════════
	// Setters / modifiers
	// ═══════════════════════════════════════════════════════════════════

	/**
	 * Changes the widget state kind, preserving flag bits 8-15.
	 *
	 * @param kind new state kind (1 = active)
	 */
	public void setKind(int kind) {
		// 65280 is 0xFF00. It keeps bits 8-15 (pressed, fired, toggle, bit 11) and drops any bits
		// above 15. The kind must fit in 8 bits or it spills into the flag bits.
		flags = flags & 65280 | kind;
	}

	/**
	 * Sets a slot value by index.
	 *
	 * @param slot  slot index (0-3)
	 * @param value slot value
	 */
	public void setSlotValue(int slot, int value) {
		if (slotValues == null) {
			slotValues = new int[]{-1, -1, -1, -1};
		}
		// Unset slots hold -1, so hasSlot reports them as absent. The slot must be 0..3.
		slotValues[slot] = value;
	}

	/**
	 * Sets the widget's position.
	 *
	 * @param x screen X coordinate
	 * @param y screen Y coordinate
	 */
	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
	}

	/**
	 * Sets the embedded display (subtype 14) and sizes the widget to it.
	 *
	 * @param content display to show
	 */
	public void setContent(Display content) {
		drawable = content;
		halfWidth = content.getWidth() >> 1;
		halfHeight = content.getHeight() >> 1;
	}

	/**
	 * Sets the button label text and sizes the widget to it.
	 *
	 * @param text label text (may be null)
	 */
	public void setLabelText(String text) {
		this.text = text;
		int width = text != null ? FontMetrics.stringWidth(text, 1) : 0;
		halfWidth = ScreenFader.buttonWidth(width) >> 1;
		halfHeight = Graphics.getHeight(503) >> 1;
	}

	/**
	 * Sets the title text.
	 *
	 * @param text title text
	 */
	public void setTitle(String text) {
		titleText = text;
	}

	/**
	 * Sets the subtitle text.
	 *
	 * @param text subtitle text
	 */
	public void setSubtitle(String text) {
		subtitleText = text;
	}

	/**
	 * Sets the icon index.
	 *
	 * @param icon icon index
	 */
	public void setIconIndex(int icon) {
		iconIndex = icon;
	}

	/**
	 * Sets up the scrolling text display for the scroll widget (subtype 3).
	 * The label always uses font 1 and mode 2.
	 *
	 * @param text      text content to display
	 * @param type      unused
	 * @param maxWidth  display width of the scrolling region
	 * @param maxHeight display height of the scrolling region
	 * @param align     text alignment within the region
	 * @param wrapMode  unused
	 */
	public void setupScroller(String text, int type, int maxWidth, int maxHeight, int align, int wrapMode) {
		halfWidth = maxWidth >> 1;
		halfHeight = maxHeight >> 1;
		textScroller = new TextLabel(text, 1, maxWidth, maxHeight, align, 2);
		clipArea = new ClipArea();

		// The scroll model and indicator are created together, and only when the content is taller
		// than the region; update and drag rely on this. For example, content 500 in a 200 region
		// gives a scroll range of 300. Fitting content is centered: a 200 region with 120 of
		// content scrolls to -40.
		if (textScroller.getContentHeight() > textScroller.getHeight()) {
			scrollModel = new ScrollModel(textScroller.getContentHeight() - textScroller.getHeight());
			progressIndicator = new ProgressIndicator(false);
			progressIndicator.setRange(textScroller.getContentHeight(), textScroller.getHeight());
		} else {
			// Content fits: center it vertically
			textScroller.setScroll(-(textScroller.getHeight() - textScroller.getContentHeight()) >> 1);
		}
	}

	/**
	 * Sets up the scrolling text display with the string of this widget's resource id.
	 *
	 * @param width  display width of the scrolling region
	 * @param height display height of the scrolling region
	 */
	public void setupTextScroller(int width, int height) {
		setupScroller(StringTable.get(imageId), 1, width, height, 8, 2);
	}

	/**
	 * Sets the frames for animation mode 0 and grows the bounds to fit them.
	 *
	 * @param values frame image ids
	 */
	public void setFrames0(int[] values) {
		frames0 = values;
		if (frames0 != null) {
			fitFrames(frames0);
		}
	}

	public void setFrames1(int[] values) {
		frames1 = values;
		if (frames1 != null) {
			fitFrames(frames1);
		}
	}

	public void setFrames2(int[] values) {
		frames2 = values;
		if (frames2 != null) {
			fitFrames(frames2);
		}
	}

	/**
	 * Sets whether the highlight rim is drawn around the widget
	 * (also requires {@link #effectsEnabled}).
	 *
	 * @param focused true to enable the highlight
	 */
	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	/**
	 * Sets the overlay image ID.
	 *
	 * @param overlay overlay image resource ID
	 */
	public void setOverlay(int overlay) {
		overlayImage = overlay;
	}

	/**
	 * Sets sound IDs played on press and on activation.
	 * Negative values select the subtype's default sounds.
	 *
	 * @param select   sound ID played on press
	 * @param activate sound ID played on activation
	 */
	public void setSounds(int select, int activate) {
		this.selectSound = select;
		this.activateSound = activate;
	}

	/**
	 * Sets the anchor of the embedded display (subtype 14).
	 *
	 * @param align anchor value (low nibble horizontal, high nibble vertical)
	 */
	public void setAlignment(int align) {
		alignment = align;
	}

	/**
	 * Returns the anchor of the embedded display.
	 *
	 * @return anchor value
	 */
	public int getAlignment() {
		return alignment;
	}

	/**
	 * Sets whether a subtype-4 widget shows filled markers.
	 *
	 * @param highlighted true to show filled/unfilled markers
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/**
	 * Sets the alternate frame style for subtype-4 widgets.
	 *
	 * @param alt true to use the alternate style
	 */
	public void setAlternateStyle(boolean alt) {
		alternateStyle = alt;
	}

	/**
	 * Sets the number of filled markers for subtype-4 widgets.
	 *
	 * @param count number of filled markers (0..3)
	 */
	public void setFilledCount(int count) {
		filledCount = count;
	}

	/**
	 * Sets the label text in the current font and sizes the widget to it.
	 *
	 * @param text label text (null preserves current text)
	 */
	public void setLabelWithFont(String text) {
		if (text != null) {
			this.text = text;
			int width = FontMetrics.stringWidth(text, fontIndex);
			// This sizes the widget to the text alone, whereas setLabelText adds the button frame
			// from ScreenFader.buttonWidth.
			halfWidth = width >> 1;
			halfHeight = FontMetrics.lineHeights[fontIndex] >> 1;
		}
	}

	/**
	 * Resets the font index to zero and re-measures the text.
	 */
	public void resetFont() {
		fontIndex = 0;
		// With null text the font changes but the bounds stay as they were.
		setLabelWithFont(text);
	}

	/**
	 * Sets the animation phase speeds.
	 *
	 * @param mode1Speed phase speed of animation mode 1
	 * @param transitionSpeed phase speed of the transition mode 2
	 */
	public void setSpeeds(int mode1Speed, int transitionSpeed) {
		mode0Speed = 0;
		this.mode1Speed = mode1Speed;
		this.transitionSpeed = transitionSpeed;
	}

	/**
	 * Sets the sound handle value.
	 *
	 * @param handle sound handle value
	 */
	public void setSoundHandle(int handle) {
		soundHandle = handle;
	}

	/**
	 * Sets the alternate image and the progress slot that selects it (subtype 7).
	 *
	 * @param image alternate image ID
	 * @param slot  progress slot checked when drawing
	 */
	public void setAltFrame(int image, int slot) {
		stateSlot = slot;
		altFrame = image;
	}
	/**
	 * Widget type identifier accessor.
	 *
	 * @return the widget subtype (0-17)
	 */
	public int getType() {
		return type;
	}

	public int getX() {
		return posX;
	}

	public int getY() {
		return posY;
	}

	public int getWidth() {
		return halfWidth << 1;
	}

	public int getHeight() {
		return halfHeight << 1;
	}

	public ParticleEmitter getEffect() {
		return effect;
	}

	public Display getContent() {
		return drawable;
	}

	/**
	 * Passes a parameter to the effect (subtype 8).
	 *
	 * @param seconds effect parameter
	 */
	public void setEffectParam(int seconds) {
		// The emitter is created only for subtype 8.
		effect.configure(seconds);
	}

	/**
	 * Grows the widget's bounds to fit the largest of the given frame images.
	 *
	 * @param frames frame image ids (negative entries are skipped)
	 */
	private void fitFrames(int[] frames) {
		// This starts from the current size, so bounds only ever grow across setFrames calls. The
		// -1 loop marker is skipped by the imgId >= 0 test.
		int w = halfWidth << 1;
		int h = halfHeight << 1;
		for (int i = 0; i < frames.length; i++) {
			int imgId = frames[i];
			if (imgId >= 0) {
				int fw = Graphics.getWidth(imgId);
				int fh = Graphics.getHeight(imgId);
				if (fw > w) {
					w = fw;
				}
				if (fh > h) {
					h = fh;
				}
			}
		}
		halfWidth = w >> 1;
		halfHeight = h >> 1;
	}

	public void setFlipped(boolean flipped) {
		if (flipped) {
			flags |= 1024;
		} else {
			flags &= -1025;
		}
	}

	public void setFlippedAndReset(boolean flipped) {
		setFlipped(flipped);
		if (flipped) {
			// This jumps straight to the end mode with phase 0, skipping the transition animation.
			animMode = 1;
		} else {
			animMode = 0;
		}
		animPhase = 0;
	}

	public boolean tryActivate() {
		// This uses the widget's own center, so the bounds always pass. It fires only if the
		// widget is already pressed, for example via setPressed.
		return isActive() && activate(posX, posY);
	}

	public boolean isHovered() {
		// This presses the widget at its center and plays the select sound if it was not already
		// pressed.
		return isActive() && updateHover(posX, posY, false);
	}

	public void setPressedScale(int pressedScale) {
		this.pressedScale = pressedScale;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setWidth(int width) {
		halfWidth = width >> 1;
	}

	public void buildLabel() {
		// This fills the count label that the subtype 10 width reserves as "000/000".
		text = Progress.getCurrent() + "/" + Progress.getTotal();
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public void setPressed() {
		if ((flags & 0xff) == 1) {
			// This sets pressed without playing the select sound.
			flags |= 256;
		}
	}

	public boolean hasSlot(int slot) {
		return slotValues != null && slotValues[slot] != -1;
	}

	public int getSlotValue(int slot) {
		// Before any slot is set, every slot reads -1.
		return slotValues != null ? slotValues[slot] : -1;
	}

	public void stopEffect() {
		if (type == 8) {
			effect.stop();
		}
	}
}
