/*
 * The sole outside entry to Cursor.step, which is package-private.
 */
package app.game.effect;

/**
 * Steps the particles (Cursor) once a frame.
 */
public final class Animator {

    public static void update(int ms) {
        Cursor.step(ms);
    }
}
