package game.social;

/**
 * An object that maintains state for a single leaderboard, including
 * whether or not the leaderboard's range is maximum or minimum and the
 * current score in the leaderboard.
 */
public final class ScoreThreshold {

    private String name;
    /**
     * 0 for minimum mode, 1 for maximum mode.
     */
    private int mode;
    private boolean set;
    /**
     * Stays 0 until setValue is called. Check set, not this value, to tell whether a threshold is
     * unset.
     */
    private long value;

    /**
     * Creates a threshold with the specified ID and whether or not it is
     * a maximum threshold (threshold of false = minimum)
     *  
     * @param name leaderboard ID this object belongs to
     * @param threshold threshold mode (false = minimum, true = maximum)
     */
    public ScoreThreshold(String name, boolean threshold) {

        this.name = name;

        if (threshold) {

            mode = 1;

        } else {

            mode = 0;
        }
    }

    /**
     * Returns this threshold's identification string.  This should match
     * the identification string of the leaderboard this object belongs to.
     *
     * @return leaderboard identification string
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of this threshold.  Once a value has been set, it
     * will affect whether future scores pass the threshold.
     *
     * @param value new threshold value
     */
    public void setValue(long value) {

        this.value = value;

        set = true;
    }

    /**
     * Returns the integer score value of this threshold.
     *
     * @return score threshold's value
     */
    public long getValue() {
        return value;
    }

    /**
     * Checks a score against this threshold.  Returns false if
     * no threshold value has been set.
     *
     * @param score score to check
     * @return true if the score is below the value (minimum mode) or above
     * it (maximum mode), otherwise false
     */
    public boolean exceeds(long score) {

        // While unset, every score returns false, so the first score submitted is always stored.
        if (set == false) {

            return false;
        }

        // The comparisons are strict, so an equal score never exceeds. In maximum mode with value
        // 500, a score of 600 exceeds and 500 does not.
        if (mode == 0 && score < value || mode == 1 && score > value) {

            return true;
        }

        return false;
    }

    /**
     * Checks to see if a value for this threshold has been set.
     *
     * @return true if value has been set, otherwise false
     */
    public boolean isSet() {
        return set;
    }
}
