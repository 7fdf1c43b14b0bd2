/*
 * Plays an intro made of a fixed list of tiles, then hands over to Input. start loads the tiles,
 * and update advances them in 4 ms steps: while the frame clock is idle, each tile updates until
 * it reports done and the next one begins. Effect 0 starts with the first tile. On the last tile
 * the fade grows and a blinking prompt slides up. Key 1 fades out; on the last tile this ends the
 * intro, and before that it jumps to the last tile once the fade is done.
 */
package app.game.core.play.screen;

import app.game.core.engine.device.Keys;
import app.game.core.engine.device.Sprites;
import app.game.core.engine.graphics.Display;
import app.game.core.engine.graphics.Registers;
import app.game.core.engine.graphics.Tables;
import app.game.core.engine.system.Flush;
import app.game.core.engine.system.Input;
import app.game.core.engine.system.SystemTime;
import app.game.core.engine.util.MathTables;
import app.game.core.engine.util.StringTable;
import app.game.core.play.effect.FrameClock;
import app.game.core.play.intro.Tile;

public final class IntroScreen {
    private static int[] inputLayout = new int[]{3, 0, 0, 65535, 65535, 1, 0};
    private static final short[] tileIds = new short[]{-9637, -26954, 12918, 31480, 30203, 16727};
    private static Tile[] tiles;
    private static int fade;
    private static int blinkTimer;
    private static int tileIndex;
    private static boolean finished;
    private static boolean skipPending;
    private static long lastTime;
    private static long accumulator;

    public static void start() {
        Sprites.setLayout(0, inputLayout);
        // -1 means no tile is shown yet; the first step moves it to 0.
        tileIndex = -1;
        fade = 0;
        finished = false;
        Registers.load(623, 41);
        app.game.core.play.effect.Screen.load(1, 49152);
        tiles = new Tile[tileIds.length];
        for (int i = 0; i < tileIds.length; ++i) {
            tiles[i] = Tile.load(tileIds[i]);
            tiles[i].init();
        }
        FrameClock.setState(1, 1, 100);
        skipPending = false;
        lastTime = SystemTime.now();
        accumulator = 0L;
    }

    public static void stop() {
        app.game.core.play.effect.Screen.release();
        app.game.core.play.effect.Screen.stop();
        for (int i = 0; i < tileIds.length; ++i) {
            tiles[i].release();
            tiles[i] = null;
        }
        tiles = null;
        Registers.unload(623, 41);
        Sprites.setLayout(-1, null);
    }

    public static void update() {
        long now = SystemTime.now();
        long delta = now - lastTime;
        if (delta > 500) {
            delta = 500;
        }
        lastTime = now;
        accumulator += delta;
        // Simulation advances in fixed 4 ms steps.
        while (accumulator >= 4) {
            FrameClock.tick(4);
            // The fade only grows on the last tile, by 400 per step. It reaches 65536 after about 164
            // steps, roughly 656 ms, and only then does blinkTimer start counting.
            if (tileIndex == tiles.length - 1 && (fade += 400) > 65536) {
                fade = 65536;
                blinkTimer += 4;
            }
            if (!FrameClock.isBusy() && !finished) {
                if (tileIndex >= 0) {
                    tiles[tileIndex].update(4);
                }
                // Moves on only when the current tile is done and it is not the last; a pending
                // skip blocks the move.
                if ((tileIndex < 0 || tiles[tileIndex].isDone()) && tileIndex < tileIds.length - 1) {
                    if (tileIndex < 0) {
                        app.game.core.play.effect.Screen.play(0, false);
                        ++tileIndex;
                    } else if (!skipPending) {
                        ++tileIndex;
                    }
                }
                // When the skip fade is over, the last tile is shown directly and the clock is set
                // to the state start uses.
                if (skipPending && FrameClock.isDone()) {
                    skipPending = false;
                    tileIndex = tiles.length - 1;
                    FrameClock.setState(1, 1, 100);
                }
            }
            accumulator -= 4;
        }
        Display.setColor(0);
        Display.fillScreen();
        if (tileIndex >= 0) {
            tiles[tileIndex].draw();
        }
        // Blinking prompt that slides up from the bottom edge.
        if (fade > 0 && (blinkTimer & 512) > 0) {
            // angle runs from 0 to 90 as fade goes from 0 to 65536.
            int angle = fade * 90 >> 16;
            int y = 480 - (MathTables.sine(angle) * Tables.heights[1] >> 16);
            // Centres the text: a width of 200 gives (854 - 200) >> 1 = 327.
            Display.drawText(854 - Tables.measure(StringTable.get(0), 1) >> 1, y, StringTable.get(0), 1);
        }
        FrameClock.draw();
        if (!finished) {
            if (!FrameClock.isBusy() && Keys.isPressed(1)) {
                app.game.core.play.effect.Screen.fadeOut();
                FrameClock.setState(1, 2, 100);
                if (tileIndex == tiles.length - 1) {
                    finished = true;
                } else {
                    skipPending = true;
                }
            }
        } else if (!FrameClock.isBusy()) {
            // Handover happens only after the final fade leaves the frame clock idle.
            Input.setMode(2, 0);
        }
        app.game.core.play.effect.Screen.update((int)delta);
        Flush.flush();
    }

}
