package game.social;

/**
 * Maintains state for a single achievement.  Basically, just
 * tracks the percent.
 */
public final class AchievementProgress {

    private String id;
    /**
     * Starts at 0. setPercent stores any int; the 0-100 range is not checked here.
     */
    private int percent;

    /**
     * Creates a progress object with the specified ID.
     *   
     * @param id achievement ID
     */
    public AchievementProgress(String id) {
        this.id = id;
    }

    /**
     * Returns this progress object's achievement ID.
     *
     * @return achievement ID this object belongs to
     */
    public String getId() {
        return id;
    }

    /**
     * A percentage from 0 to 100 of how complete the achievement is.
     *
     * @param percent new percent complete (0 - 100, inclusive)
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }

    /**
     * A percentage from 0 to 100 of how complete the achievement is.
     *
     * @return percent complete (0 - 100, inclusive)
     */
    public int getPercent() {
        return percent;
    }
}
