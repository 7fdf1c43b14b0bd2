/*
 * Static state only. The three data tables load as the class initializes, in field order, and the
 * static block then calls load, which needs levels and awards already read. Progress lives in two
 * arrays, best per level and awardFlags per award, which are saved as comma-separated strings
 * under the keys levels and awards. Stage queries find a stage's levels by summing the level
 * counts of the stages before it, so the stage order in stages.txt fixes which levels each stage
 * holds.
 */
package app.game.progress;

import android.content.SharedPreferences;

import dk.progressivemedia.android.PMActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The player's progress: which levels are open, each level's best score (a level with a best score is
 * cleared), and the awards earned by total score. Stages, levels and award thresholds come from
 * data/stages.txt, data/levels.txt and data/awards.txt on the class path; the progress is kept in the
 * SharedPreferences "progress" of PMActivity.instance. A stage opens once enough levels are cleared; it
 * holds the levels that follow the previous stage's.
 */
public final class Progress {

    /** Per award: bit 7 set once it is earned. */
    public static int[] awardFlags;

    /** Per stage: x, y, level count, levels cleared to open it, theme. */
    private static final int[][] stages = table("stages");
    /**
     * One line per level, handed out as board data by getLevelData.
     */
    private static final String[] levels = lines("levels");
    /**
     * Column 0 of each row is read as that award's threshold.
     */
    private static final int[][] awards = table("awards");

    /** Per level: -1 locked, 0 open, else the best score. */
    private static int[] best;
    /**
     * The stage index chosen by selectStage; the selected-stage queries read it.
     */
    private static int selected;
    /**
     * The level index last passed to getLevelData.
     */
    private static int playing;

    static {
        // Runs after the tables above, which fresh and load need; with no activity yet, this
        // leaves the fresh defaults.
        load(null);
    }

    /**
     * Reads the saved progress. A recording carries no progress of its own (SaveState.getProgress is
     * null), so playback runs on the saved one.
     */
    public static void load(int[] recorded) {
        fresh();
        SharedPreferences p = prefs("progress");
        if (p != null) {
            // Saved values overlay the fresh ones, so levels added since the save stay locked, and
            // an empty or missing string keeps all the defaults.
            read(p.getString("levels", ""), best);
            read(p.getString("awards", ""), awardFlags);
        }
    }

    public static void save() {
        SharedPreferences p = prefs("progress");
        if (p != null) {
            // apply writes asynchronously, and both arrays go in one edit.
            p.edit().putString("levels", join(best)).putString("awards", join(awardFlags)).apply();
        }
    }

    /** Back to the start: only level 0 open, no scores, no awards. */
    public static void reset() {
        fresh();
        save();
    }

    private static void fresh() {
        best = new int[levels.length];
        // One array for good: the other renditions hold it under their own names.
        awardFlags = awardFlags != null ? awardFlags : new int[awards.length];
        java.util.Arrays.fill(awardFlags, 0);
        java.util.Arrays.fill(best, -1);
        // Level 0 always starts open, so levels.txt must hold at least one level.
        best[0] = 0;
    }

    public static int getLevelCount() {
        return levels.length;
    }

    /** The board data of a level (see LevelFactory); the level becomes the one being played. */
    public static String getLevelData(int level) {
        // As a side effect, getLevelIndex reports this level's stage afterwards.
        playing = level;
        return levels[level];
    }

    /** The stage of the level being played. */
    public static int getLevelIndex() {
        return stageOf(playing);
    }

    public static boolean isCleared(int level) {
        // A best score of 0 means open but not cleared.
        return best[level] > 0;
    }

    public static void unlock(int level) {
        // Opens a locked level and leaves a recorded score alone.
        best[level] = Math.max(best[level], 0);
    }

    public static int getBestScore(int level) {
        // Locked levels read as 0, so totals add only real scores.
        return Math.max(best[level], 0);
    }

    public static void setBestScore(int level, int score) {
        // Overwrites without comparing, so a score of 0 or -1 reopens or locks the level.
        best[level] = score;
    }

    public static int getTotalScore() {
        int sum = 0;
        for (int i = 0; i < best.length; i++) {
            sum += getBestScore(i);
        }
        return sum;
    }

    public static int getAwardCount() {
        return awards.length;
    }

    public static int getAwardThreshold(int award) {
        return awards[award][0];
    }

    public static boolean isAwardEarned(int award) {
        // Bit 7 (128) marks an earned award; other bits are kept but not read here.
        return (awardFlags[award] & 128) != 0;
    }

    public static int getEarnedAwardCount() {
        int n = 0;
        for (int i = 0; i < awards.length; i++) {
            n += isAwardEarned(i) ? 1 : 0;
        }
        return n;
    }

    public static int stageCount() {
        return stages.length;
    }

    public static int stageX(int stage) {
        return stages[stage][0];
    }

    public static int stageY(int stage) {
        return stages[stage][1];
    }

    /** Levels cleared that open a stage. */
    public static int requiredLevels(int stage) {
        return stages[stage][3];
    }

    public static boolean isStageUnlocked(int stage) {
        int cleared = 0;
        // Counts cleared levels in every stage, not only the earlier ones, so a stage needing 0 is
        // always open.
        for (int i = 0; i < best.length; i++) {
            cleared += best[i] > 0 ? 1 : 0;
        }
        return cleared >= requiredLevels(stage);
    }

    public static void selectStage(int stage) {
        selected = stage;
    }

    /** The selected stage's image theme. */
    public static int getTheme() {
        return stages[selected][4];
    }

    /** Levels in the selected stage. */
    public static int levelCount() {
        return stages[selected][2];
    }

    /** The level index of the selected stage's i-th level, plus 4096. */
    public static int levelCode(int i) {
        // With stage counts 10 and 12, level 2 of stage 1 gives 4096 + 10 + 2 = 4108.
        return 4096 + firstLevel(selected) + i;
    }

    /** Whether a level (by level index) is open. */
    public static boolean isLevelOpen(int level) {
        return best[level] >= 0;
    }

    /** Stars of the selected stage's i-th level: none until cleared, then 1 to 3 by best score. */
    public static int levelStars(int i) {
        int score = best[firstLevel(selected) + i];
        // A best score of 6200 gives 2 stars, and 8000 or more gives 3.
        return score <= 0 ? 0 : score >= 8000 ? 3 : score >= 5000 ? 2 : 1;
    }

    /** Levels cleared in the selected stage (getTotal: its level count). */
    public static int getCurrent() {
        int n = 0;
        for (int i = 0; i < levelCount(); i++) {
            n += best[firstLevel(selected) + i] > 0 ? 1 : 0;
        }
        return n;
    }

    public static int getTotal() {
        return levelCount();
    }

    /** Whether a stage is open (the slot of its stage icon). */
    public static boolean isSet(int stage) {
        return isStageUnlocked(stage);
    }

    /** How many of a stage's levels are open. */
    public static int getValue(int stage) {
        int n = 0;
        for (int i = 0; i < stages[stage][2]; i++) {
            // Counts open levels (best of 0 or more), whether cleared or not.
            n += best[firstLevel(stage) + i] >= 0 ? 1 : 0;
        }
        return n;
    }

    private static int firstLevel(int stage) {
        // Sums the level counts of the earlier stages, so each call makes one pass over them.
        int first = 0;
        for (int s = 0; s < stage; s++) {
            first += stages[s][2];
        }
        return first;
    }

    private static int stageOf(int level) {
        int s = 0;
        // Levels past the last stage's end fall into the last stage; with counts 10 and 12, level
        // 10 is in stage 1.
        while (s + 1 < stages.length && level >= firstLevel(s + 1)) {
            s++;
        }
        return s;
    }

    /** SharedPreferences of the running activity, null before it exists. */
    static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE; a null result makes load and save do nothing.
        return PMActivity.instance == null ? null : PMActivity.instance.getSharedPreferences(name, 0);
    }

    private static void read(String s, int[] into) {
        String[] f = s.split(",");
        // Stops at the shorter of the two lists or at an empty field; a field that is not a number
        // throws NumberFormatException.
        for (int i = 0; i < f.length && i < into.length && !f[i].isEmpty(); i++) {
            into[i] = Integer.parseInt(f[i]);
        }
    }

    private static String join(int[] a) {
        StringBuilder b = new StringBuilder();
        for (int v : a) {
            // Commas go only between values, so {0, 5200, -1} becomes 0,5200,-1 and an empty array
            // gives an empty string.
            b.append(b.length() > 0 ? "," : "").append(v);
        }
        return b.toString();
    }

    /** The lines of data/{@code <name>}.txt, without blank lines and # comments. */
    public static String[] lines(String name) {
        ArrayList<String> out = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Progress.class.getClassLoader().getResourceAsStream("data/" + name + ".txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                // Lines are trimmed first, so indented # lines are comments too.
                if (!line.isEmpty() && line.charAt(0) != '#') {
                    out.add(line);
                }
            }
        } catch (IOException e) {
            // Thrown during the static table setup, this makes the Progress class fail to
            // initialize.
            throw new IllegalStateException(e);
        }
        return out.toArray(new String[0]);
    }

    /** data/{@code <name>}.txt as rows of whitespace-separated numbers. */
    public static int[][] table(String name) {
        String[] l = lines(name);
        int[][] t = new int[l.length][];
        for (int i = 0; i < l.length; i++) {
            // Lines are already trimmed, so the split yields no empty first field; rows may differ
            // in length.
            String[] f = l[i].split("\\s+");
            t[i] = new int[f.length];
            for (int j = 0; j < f.length; j++) {
                t[i][j] = Integer.parseInt(f[j]);
            }
        }
        return t;
    }
}
