package app.game.effect;

import app.engine.graphics.Canvas;
import app.engine.graphics.Graphics;

/**
 * Stand-in for the game engine's level HUD (README, "Stand-ins"), drawn with the board: the parts set
 * by setLayers, in order (0 the panel, 1 the moves label, 2 the moves left, blinking at 2 or fewer).
 */
public final class Background {

    private static final int PANEL = 263;
    private static int[] layers = {};
    private static boolean visible;
    private static int blink;

    public static void setLayers(int[] parts) {
        layers = parts;
    }

    public static void setVisible(boolean on) {
        visible = on;
    }

    /** Steps the blink, once a frame. */
    public static void update() {
        blink = (blink + 1) % 32;
    }

    /** Draws the HUD showing the moves left. */
    public static void draw(int movesLeft) {
        for (int i = 0; visible && i < layers.length; i++) {
            switch (layers[i]) {
                case 0:
                    Graphics.drawImage(PANEL, 100, 40);
                    break;
                case 1:
                    Canvas.drawString(16, 16, app.engine.util.StringTable.get(130), 0);
                    break;
                case 2:
                    if (movesLeft > 2 || blink < 16) {
                        int x = Math.max(150, 24 + app.engine.graphics.FontMetrics.stringWidth(app.engine.util.StringTable.get(130), 0));
                        Canvas.drawString(x, 16, "" + movesLeft, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
