/*
 * Immutable holder of one follower's ID and display name, both fixed at construction.
 */
package game.social;

/**
 * One follower (friend) of the current user.
 */
public final class Follower {

    public final String id;
    public final String name;

    public Follower(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
