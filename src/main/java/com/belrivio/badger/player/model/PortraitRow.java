/*
 * Copies a slice of at most four portrait paths out of a larger list and keeps the slice's start
 * index.
 */
package com.belrivio.badger.player.model;

import java.util.ArrayList;

/**
 * Up to four portraits of a list, beginning at {@code start}.
 */
public class PortraitRow {
    private int start;
    private ArrayList<String> items;

    public PortraitRow(ArrayList<String> portraits, int start) {
        this.start = start;
        // Clamps to the list end, so with 10 portraits and start 8 the row holds items 8 and 9
        // only; a start at or past the size gives an empty row.
        int end = Math.min(start + 4, portraits.size());

        this.items = new ArrayList<>();

        for (int i = start; i < end; i++) {
            this.items.add(portraits.get(i));
        }
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public int getStart() {
        return start;
    }
}
