/*
 * Keeps item lists for lookup: purchasable items grouped by type and by effect, and a flat list of
 * march-time reducers, two enchant items and block items. The maps start empty, so rebuild() must
 * run before getItemsByEffect is used. Each rebuild clears all three collections and refills them
 * from Item.getItems(), sorted by getOrder().
 */
package com.belrivio.badger.common.model.item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public class ItemCatalog {
    private static Comparator<Item> sortOrder = new ItemIndexComparator();

    private ArrayList<Item> items = new ArrayList<>();
    private HashMap<ItemType, ArrayList<Item>> itemsByType = new HashMap<>();
    private HashMap<ItemEffect, ArrayList<Item>> itemsByEffect = new HashMap<>();

    public void rebuild() {
        items.clear();
        itemsByType.clear();
        itemsByEffect.clear();

        // Every type and effect gets a list before filling. This keeps get(...).add from hitting
        // null, and makes getItemsByEffect return an empty list for effects with no items.
        for (ItemType type : ItemType.values()) {
            itemsByType.put(type, new ArrayList<Item>());
        }
        for (ItemEffect effect : ItemEffect.values()) {
            itemsByEffect.put(effect, new ArrayList<Item>());

        }

        // The copy is sorted, so the array returned by Item.getItems() keeps its own order.
        Item[] ritems = Arrays.copyOf(Item.getItems(), Item.getItems().length);
        Arrays.sort(ritems, sortOrder);
        
        for (Item item : ritems) {
            // Only purchasable items enter the grouped maps, but the flat list below draws from
            // all of ritems.
            if (item.isPurchasable()) {
                itemsByType.get(item.getType()).add(item);
                if (item.getEffect() != null) {
                    itemsByEffect.get(item.getEffect()).add(item);
                }
            }
        }



        // March time reduction
        for (Item item : ritems) {
            if (item.getEffect() == ItemEffect.REDUCE_MARCH_TIME) {
                items.add(item);
            }
        }
        // Enchant
        items.add(Item.findFirstPurchasable(ItemEffect.ENCHANT_AP));
        items.add(Item.findFirstPurchasable(ItemEffect.ENCHANT_HP));

        // Battle Boost
        for (Item item : ritems) {
            // The null check is required because a switch on a null enum throws
            // NullPointerException. Effects other than the three BLOCK kinds are skipped.
            if (item.getEffect() != null) {
                switch (item.getEffect()) {
                    case BLOCK_MELEE:
                    case BLOCK_RANGED:
                    case BLOCK_RIDER:
                        items.add(item);
                        break;
                }
            }
        }
    }


    public ArrayList<Item> getItemsByEffect(ItemEffect effect) {
        // Returns the stored list itself, so changes to it show up in the catalog until the next
        // rebuild.
        return itemsByEffect.get(effect);
    }
}
