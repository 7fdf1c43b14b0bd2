package game.action;

/**
 * The listener set a service shares with every action it creates.
 */
public final class ActionListeners {
}
