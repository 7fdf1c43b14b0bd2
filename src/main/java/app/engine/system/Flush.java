/*
 * Sets one public static flag that Game.update() reads; nothing here clears it.
 */
package app.engine.system;

/**
 * Marks the end of a screen's frame; Game.update() reports it to the surface.
 */
public final class Flush {

    public static boolean flushed;

    public static void flush() {
        flushed = true;
    }
}
