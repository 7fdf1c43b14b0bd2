package app.engine.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the renderer's image bank and screen: it draws with android.graphics into one 800x480
 * Bitmap, the screen. Images are the class-path placeholders images/{@code <id>}.png, loaded and unloaded
 * by id range; an image is drawn around its pivot, its centre unless images/pivots.txt
 * ({@code <id><TAB><x><TAB><y>}) names another. A rendition made for another screen size draws in its
 * own area, which is scaled onto the screen.
 */
public final class Graphics {

    private static Bitmap screen;
    private static android.graphics.Canvas canvas;
    private static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private static final HashMap<Integer, Bitmap> images = new HashMap<>();
    private static HashMap<Integer, int[]> pivots;
    private static int areaWidth = 800;
    private static int areaHeight = 480;

    /** The screen, made on first use. */
    public static Bitmap screen() {
        if (screen == null) {
            screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
            canvas = new android.graphics.Canvas(screen);
            canvas.save();
        }
        return screen;
    }

    static android.graphics.Canvas canvas() {
        screen();
        return canvas;
    }

    /** Scales what is drawn from now on from a width x height area onto the 800x480 screen. */
    public static void setArea(int width, int height) {
        areaWidth = width;
        areaHeight = height;
        android.graphics.Canvas c = canvas();
        c.restoreToCount(1);
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setScale(800f / width, 480f / height);
        c.setMatrix(m);
        c.save();
    }

    /** Runs draw in the screen's own 800x480 coordinates, then returns to the area set. */
    public static void drawOnScreen(Runnable draw) {
        int width = areaWidth;
        int height = areaHeight;
        setArea(800, 480);
        draw.run();
        setArea(width, height);
    }

    public static void loadImages(int first, int count) {
        for (int id = first; id < first + count; id++) {
            if (!images.containsKey(id)) {
                load(id);
            }
        }
    }

    public static void unloadImages(int first, int count) {
        for (int id = first; id < first + count; id++) {
            images.remove(id);
        }
    }

    /** Decodes every loaded image again, as after the GL context was lost. */
    public static void reloadImages() {
        for (Integer id : new ArrayList<>(images.keySet())) {
            load(id);
        }
    }

    public static int getImageWidth(int id) {
        Bitmap b = images.get(id);
        return b == null ? 0 : b.getWidth();
    }

    public static int getImageHeight(int id) {
        Bitmap b = images.get(id);
        return b == null ? 0 : b.getHeight();
    }

    public static void drawImage(int id, int x, int y) {
        drawImage(id, x, y, 0, 255, 65536);
    }

    /** Draws a loaded image with its pivot at x, y, turned by angle degrees, alpha 0..255, scale 16.16. */
    public static void drawImage(int id, int x, int y, int angle, int alpha, int scale) {
        Bitmap b = images.get(id);
        if (b == null || alpha <= 0) {
            return;
        }
        int[] p = pivot(id);
        android.graphics.Canvas c = canvas();
        c.save();
        c.translate(x, y);
        c.rotate(angle);
        c.scale(scale / 65536f, scale / 65536f);
        paint.setAlpha(Math.min(alpha, 255));
        c.drawBitmap(b, p != null ? -p[0] : -b.getWidth() / 2f, p != null ? -p[1] : -b.getHeight() / 2f, paint);
        c.restore();
    }

    private static void load(int id) {
        try (InputStream in = Graphics.class.getClassLoader().getResourceAsStream("images/" + id + ".png")) {
            images.put(id, in == null ? null : BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            images.put(id, null);
        }
    }

    private static int[] pivot(int id) {
        if (pivots == null) {
            pivots = new HashMap<>();
            InputStream in = Graphics.class.getClassLoader().getResourceAsStream("images/pivots.txt");
            if (in != null) {
                new BufferedReader(new InputStreamReader(in)).lines().map(l -> l.split("\t")).filter(f -> f.length == 3)
                        .forEach(f -> pivots.put(Integer.parseInt(f[0]), new int[] {Integer.parseInt(f[1]), Integer.parseInt(f[2])}));
            }
        }
        return pivots.get(id);
    }
}
