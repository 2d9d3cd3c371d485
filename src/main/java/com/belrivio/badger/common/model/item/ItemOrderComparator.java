/*
 * Orders items by their order field and breaks ties by id; ItemLoader uses it to sort the loaded
 * item array.
 */
package com.belrivio.badger.common.model.item;

import java.util.Comparator;

class ItemOrderComparator implements Comparator<Item> {

    @Override
    public int compare(Item o1, Item o2) {
        return compareItems(o1, o2);
    }

    // Sorts by order, then by id.
    public int compareItems(Item o1, Item o2) {
        return o1.order == o2.order ? (o1.getId() - o2.getId()) : (o1.order - o2.order);
    }
}
