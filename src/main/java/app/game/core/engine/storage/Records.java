/*
 * Stateless forwards. list returns readShorts for the id, and readByte takes no id, so its source
 * is chosen inside Resources.
 */
package app.game.core.engine.storage;

/** The 480x320 rendition's resources by id: hands each call to app.engine.resource.Resources. */
public final class Records {
    public static short[] list(short id) { return app.engine.resource.Resources.readShorts(id); }
    public static boolean open(short id) { return app.engine.resource.Resources.open(id); }
    public static int readByte() { return app.engine.resource.Resources.readByte(); }
}
