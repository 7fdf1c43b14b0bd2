/*
 * Stateless forwards. readByte takes no id, so the resource it reads from is decided inside
 * Resources, not here.
 */
package app.game.core.engine.resource;

/** The 854x480 rendition's resources by id: hands each call to app.engine.resource.Resources. */
public final class BitReader {
    public static short[] readShorts(short id) { return app.engine.resource.Resources.readShorts(id); }
    public static boolean open(short id) { return app.engine.resource.Resources.open(id); }
    public static int readByte() { return app.engine.resource.Resources.readByte(); }
}
