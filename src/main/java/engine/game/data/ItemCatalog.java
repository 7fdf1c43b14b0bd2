/*
 * Forwards item queries by index to the runtime ItemCatalog: the kind, whether a count applies,
 * and the count itself.
 */
package engine.game.data;

/**
 * The items under the name Widget uses.
 */
public final class ItemCatalog {

    private ItemCatalog() {
    }

    public static int getKind(int index) {
        return app.client.runtime.game.data.ItemCatalog.getKind(index);
    }

    public static boolean hasCount(int index) {
        return app.client.runtime.game.data.ItemCatalog.hasCount(index);
    }

    public static int getCount(int index) {
        return app.client.runtime.game.data.ItemCatalog.getCount(index);
    }
}
