package com.belrivio.badger.ui.trio.item;

import java.util.ArrayList;

public class TrioRow {

    private ArrayList<TrioItem> items;

    public TrioRow(ArrayList<TrioItem> items, int index) {
        // The last row may be short: 7 items from index 6 give one item.
        int endIndex = Math.min(3 + index, items.size());

        this.items = new ArrayList<>();
        for (int i = index; i < endIndex; i++) {
            this.items.add(items.get(i));
        }
    }

    public ArrayList<TrioItem> getItems() {
        return items;
    }
}
