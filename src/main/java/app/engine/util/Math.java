/*
 * Computed in double trigonometry and rounded on each call: sin(30) gives 32768, and cos(60) =
 * sin(150) also gives 32768.
 */
package app.engine.util;

/**
 * Fixed-point trigonometry: angles in degrees, results in 16.16 (sin(90) = 65536).
 */
public final class Math {

    public static int sin(int degrees) {
        return (int) java.lang.Math.round(java.lang.Math.sin(java.lang.Math.toRadians(degrees)) * 65536);
    }

    public static int cos(int degrees) {
        return sin(degrees + 90);
    }
}
