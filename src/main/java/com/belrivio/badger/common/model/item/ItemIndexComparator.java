/*
 * Orders items ascending by getOrder(). It implements the raw Comparator, so compare casts both
 * arguments to Item.
 */
package com.belrivio.badger.common.model.item;

import java.util.Comparator;

final class ItemIndexComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareIndex((Item)o1, (Item)o2);
    }

    public int compareIndex(Item item1, Item item2) {
        return Integer.compare(item1.getOrder(), item2.getOrder());
    }
}
