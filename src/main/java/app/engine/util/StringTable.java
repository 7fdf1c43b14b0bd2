/*
 * Reads the whole table on the first get and answers later lookups from the map; any id missing
 * from it reads as an empty string.
 */
package app.engine.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Strings by id, from strings.txt on the class path: one line per id, {@code <id><TAB><text>}.
 */
public final class StringTable {

    private static HashMap<Integer, String> table;

    public static void load() {
        HashMap<Integer, String> t = new HashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                StringTable.class.getClassLoader().getResourceAsStream("strings.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                int tab = line.indexOf('\t');
                // Lines without a tab, or starting with one, are skipped; a non-numeric id throws
                // NumberFormatException, and a repeated id keeps the last text.
                if (tab > 0) {
                    t.put(Integer.parseInt(line.substring(0, tab)), line.substring(tab + 1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Assigned only after the full read, so get never sees a half-filled map.
        table = t;
    }

    public static String get(int id) {
        if (table == null) {
            load();
        }
        String s = table.get(id);
        return s != null ? s : "";
    }
}
