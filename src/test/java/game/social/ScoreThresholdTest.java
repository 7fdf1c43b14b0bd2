/*
 * Checks ScoreThreshold.exceeds: before setValue neither threshold reports anything, even -1 or
 * 1000; after setValue(500) the one built with false reports only scores below 500, the one built
 * with true only scores above, never 500 itself.
 */
package game.social;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoreThresholdTest {

    @Test
    public void exceedsOnlyPastASetValueInTheModesDirection() {

        ScoreThreshold minimum = new ScoreThreshold("a", false);
        ScoreThreshold maximum = new ScoreThreshold("b", true);
        assertFalse(minimum.exceeds(-1));
        assertFalse(maximum.exceeds(1000));

        minimum.setValue(500);
        maximum.setValue(500);
        assertTrue(minimum.exceeds(499));
        assertFalse(minimum.exceeds(500));
        assertFalse(minimum.exceeds(501));
        assertTrue(maximum.exceeds(501));
        assertFalse(maximum.exceeds(500));
        assertFalse(maximum.exceeds(499));
    }
}
