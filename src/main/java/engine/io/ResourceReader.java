/*
 * Stateless pass-throughs: readIndex and open take a resource id, while readByte takes none, so
 * which resource it reads is state held in app.engine.resource.Resources.
 */
package engine.io;

/** The 1280x752 rendition's resources by id: hands each call to app.engine.resource.Resources. */
public final class ResourceReader {
    public static short[] readIndex(short id) { return app.engine.resource.Resources.readShorts(id); }
    public static boolean open(short id) { return app.engine.resource.Resources.open(id); }
    public static int readByte() { return app.engine.resource.Resources.readByte(); }
}
