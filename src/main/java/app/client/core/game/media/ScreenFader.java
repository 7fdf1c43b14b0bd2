/*
 * Splits milliseconds into whole seconds and a zero-padded three-digit remainder: 1234 gives 1.234
 * s and 5 gives 0.005 s.
 */
package app.client.core.game.media;

/**
 * Formats the results screen's counted values (ms) as label text: seconds with three decimals.
 */
public final class ScreenFader {

    private ScreenFader() {
    }

    public static String formatValue(int ms) {
        String frac = "00" + (ms % 1000);
        return (ms / 1000) + "." + frac.substring(frac.length() - 3) + " s";
    }
}
