package app.client.runtime.game.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import dk.progressivemedia.android.PMActivity;

/**
 * The items. data/items.txt holds one line per item: title string id, text string id, kind (its
 * icon, image 521 + kind) and 1 when the item is counted; the counts owned are kept in the
 * SharedPreferences "items" of the running activity ("item" + index).
 */
public final class ItemCatalog {

    private static int[][] items;

    private ItemCatalog() {
    }

    private static int[] item(int index) {
        if (items == null) {
            List<int[]> lines = new ArrayList<int[]>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    ItemCatalog.class.getResourceAsStream("/data/items.txt"), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String[] fields = line.trim().split("\\s+");
                    int[] values = new int[fields.length];
                    for (int i = 0; i < fields.length; i++) {
                        values[i] = Integer.parseInt(fields[i]);
                    }
                    lines.add(values);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            items = lines.toArray(new int[0][]);
        }
        return items[index];
    }

    public static int getKind(int index) {
        return item(index)[2];
    }

    public static boolean hasCount(int index) {
        return item(index)[3] != 0;
    }

    public static int getCount(int index) {
        return PMActivity.instance.getSharedPreferences("items", 0).getInt("item" + index, 0);
    }
}
