/*
 * Holds three parallel constant tables for the achievements. Each index pairs one identifier, one
 * threshold and one point value, so all three arrays must keep the same length (12) and the same
 * order.
 */
package game.social;

/**
 * A list of all the achievements.
 * 
 * The names, thresholds and point values share the same order.
 */
public final class AchievementIds {

    /**
     * These are the names passed to achievement lookups; GameServices.unlockAchievement skips any
     * name its cache cannot find.
     */
    public static final String[] achievementNames = new String[]{
        // medals
        "com.osao.iphone.themarbians.achievement1",
        "com.osao.iphone.themarbians.achievement2",
        "com.osao.iphone.themarbians.achievement3",
        "com.osao.iphone.themarbians.achievement4",
        "com.osao.iphone.themarbians.achievement5",
        "com.osao.iphone.themarbians.achievement6",
        "com.osao.iphone.themarbians.achievement7",
        "com.osao.iphone.themarbians.achievement8",
        "com.osao.iphone.themarbians.achievement9",
        "com.osao.iphone.themarbians.achievement10",
        "com.osao.iphone.themarbians.achievement11",
        "com.osao.iphone.themarbians.achievement12",
    };
    /**
     * Thresholds rise by 2 from 87 to 107, then by 3 to 110 at the last index.
     */
    public static final int[] achievementThresholds = new int[]{
        // medal thresholds
        87,
        89,
        91,
        93,
        95,
        97,
        99,
        101,
        103,
        105,
        107,
        110
    };
    
    /**
     * Point values repeat 10, 20, 30. Index 0 pairs threshold 87 with 10 points, and index 11
     * pairs 110 with 30.
     */
    public static final int[] achievementPoints = new int[]{
        // medal point values
        10,
        20,
        30,
        10,
        20,
        30,
        10,
        20,
        30,
        10,
        20,
        30
    };
   
}
