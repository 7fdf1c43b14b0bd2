/*
 * Loads the item table once, at class load, and answers every query by row; ownership is decided
 * on each call from the item's award in Progress. Owned items are walked with one shared cursor:
 * rewind, then nextIndex until -1, so only one walk can run at a time.
 */
package app.client.runtime.game.data;

import app.game.progress.Progress;

/**
 * The items, from data/items.txt ({@code <title string> <text string> <kind> <award>} a line): an item
 * is owned once its award is earned. Owned items are listed in order by rewind and nextIndex.
 */
public final class ItemCatalog {

    /**
     * Rows are title string id, text string id, kind and award id, in the order the accessors read
     * them.
     */
    private static final int[][] items = Progress.table("items");
    private static int next;

    public static int count() {
        return items.length;
    }

    public static int titleId(int item) {
        return items[item][0];
    }

    public static int textId(int item) {
        return items[item][1];
    }

    public static int itemName(int item) {
        return titleId(item);
    }

    private static boolean isOwned(int item) {
        return Progress.isAwardEarned(items[item][3]);
    }

    /** The item's kind once owned, else 0. */
    public static int getKind(int item) {
        return isOwned(item) ? items[item][2] : 0;
    }

    /** An item not owned yet shows the total score that earns it. */
    public static boolean hasCount(int item) {
        return !isOwned(item);
    }

    public static int getCount(int item) {
        return Progress.getAwardThreshold(items[item][3]);
    }

    public static boolean isEmpty() {
        return itemCount() == 0;
    }

    public static int itemCount() {
        int n = 0;
        for (int i = 0; i < items.length; i++) {
            // Recounted from the awards on every call, so it never goes stale after an award.
            n += isOwned(i) ? 1 : 0;
        }
        return n;
    }

    public static void rewind() {
        next = 0;
    }

    /** The next owned item, -1 after the last. */
    public static int nextIndex() {
        while (next < items.length) {
            // Advances past the checked item before returning, so the next call starts after it.
            if (isOwned(next++)) {
                return next - 1;
            }
        }
        return -1;
    }

    /** Called with a progress reset, which takes the items with the awards. */
    public static void reset() {
        rewind();
    }
}
