/*
 * Builds rows of three ints {key, first number, running total of second numbers} from a string
 * map. Rows can only be made through parse, since the constructor and addRow are private.
 */
package com.belrivio.badger.common.model.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CumulativeIntTable {
    private ArrayList<int[]> rows = new ArrayList<>();

    // Each value holds two numbers separated by "/"; the second one is added to a running total.
    public static CumulativeIntTable parse(HashMap<String, String> map) {
        CumulativeIntTable table = new CumulativeIntTable();
        int cum = 0;
        for (Map.Entry<String, String> mapEntry : map.entrySet()) {
            int rank = Integer.parseInt(mapEntry.getKey());
            String[] split = mapEntry.getValue().split("/");
            int reward = Integer.parseInt(split[0]);
            // The total follows HashMap iteration order, not key order. For example, entries
            // "1"→"100/5" then "2"→"50/3" give rows {1,100,5} and {2,50,8}.
            cum += Integer.parseInt(split[1]);
            table.addRow(new int[] {rank, reward, cum});
        }
        return table;
    }

    private CumulativeIntTable() {
    }

    private void addRow(int[] row) {
        rows.add(row);
    }

    public ArrayList<int[]> getRows() {
        return rows;
    }
}
