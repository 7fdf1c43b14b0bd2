/*
 * Loads a whole class-path resource into memory on every request. readShorts converts it at once,
 * while open keeps the bytes behind one shared cursor that readByte advances, so opening another
 * resource ends the previous read.
 */
package app.engine.resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Resources addressed by a numeric id: the class-path file res/{@code <id>}, read as bytes from the
 * one opened by open(id), or whole as big-endian shorts.
 */
public final class Resources {

    private static byte[] data;
    private static int position;

    /** The whole resource as big-endian shorts, or null if there is none. */
    public static short[] readShorts(int id) {
        byte[] b = read(id);
        if (b == null) {
            return null;
        }
        short[] s = new short[b.length / 2];
        for (int i = 0; i < s.length; i++) {
            // The low byte is masked to stop sign extension; a trailing odd byte is dropped.
            s[i] = (short) (b[2 * i] << 8 | b[2 * i + 1] & 255);
        }
        return s;
    }

    /** Opens a resource for readByte; false if there is none. */
    public static boolean open(int id) {
        data = read(id);
        position = 0;
        return data != null;
    }

    /** The next byte of the opened resource, -1 past its end. */
    public static int readByte() {
        return data != null && position < data.length ? data[position++] : -1;
    }

    private static byte[] read(int id) {
        try (InputStream in = Resources.class.getClassLoader().getResourceAsStream("res/" + id)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            // A read error is treated like a missing resource.
            return null;
        }
    }
}
