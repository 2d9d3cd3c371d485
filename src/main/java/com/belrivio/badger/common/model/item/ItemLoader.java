/*
 * Reads the item data file into Item.items, sorts it and builds the per-type and per-effect lists
 * that Item's lookup methods return.
 */
package com.belrivio.badger.common.model.item;

import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

final class ItemLoader implements Loader<IdentifiedData[]> {

    @Override
    public IdentifiedData[] load() {
        Item.items = BadgerUtils.readJson(Item[].class, "data/item.json");
        // Sorted before the lists are built, so each list keeps the same order-then-id sequence.
        Arrays.sort(Item.items, new ItemOrderComparator());

        Item.itemsByType = new HashMap<>();
        Item.itemsByEffect = new HashMap<>();
        // Pre-filling every key lets the loop below call add without null checks and makes lookups
        // return empty lists instead of null.
        for (ItemType t : ItemType.values()) {
            Item.itemsByType.put(t, new ArrayList<>());
        }
        for (ItemEffect e : ItemEffect.values()) {
            Item.itemsByEffect.put(e, new ArrayList<>());
        }
        for (Item item : Item.items) {
            Item.itemsByType.get(item.getType()).add(item);
            if (item.getEffect() != null) {
                Item.itemsByEffect.get(item.getEffect()).add(item);
            }
        }
        // Handed back to the registry, which is where Item.getItem finds items by id.
        return Item.items;
    }

}
