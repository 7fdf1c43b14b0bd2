/*
 * Collects followers from any number of add calls into one list. commit publishes a copy of that
 * list through the volatile static array.
 */
package game.social;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects the followers of every service during a sync and commits them together.
 */
public final class FollowerBatch {

    /**
     * Every service's followers from the last commit.
     */
    public static volatile Follower[] current = new Follower[0];

    private final List<Follower> followers = new ArrayList<>();

    public void add(Follower[] set) {
        followers.addAll(Arrays.asList(set));
    }

    public void commit() {
        // The array is replaced whole, so a reader never sees one that is only partly filled.
        current = followers.toArray(new Follower[0]);
    }
}
