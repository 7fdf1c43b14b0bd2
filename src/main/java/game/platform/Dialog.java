/*
 * init and release both just set current to null; pause and resume do nothing in this class.
 */
package game.platform;

/**
 * A platform dialog over the game; current is the open one, paused and resumed with the app. Nothing in
 * the game opens one, so current stays null.
 */
public class Dialog {

    public static Dialog current;
    public static void init() {
        current = null;
    }

    public static void release() {
        current = null;
    }

    public void pause() {
    }

    public void resume() {
    }
}
