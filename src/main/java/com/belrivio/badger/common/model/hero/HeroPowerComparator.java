/*
 * Compares item ids by their items' prices, higher price first, because right and left are swapped
 * in Integer.compare.
 */
package com.belrivio.badger.common.model.hero;

import com.belrivio.badger.common.model.item.Item;

import java.util.Comparator;

final class HeroPowerComparator implements Comparator<Integer> {
    @Override
    public int compare(Integer left, Integer right) {
        return comparePower(left, right);
    }

    public int comparePower(Integer left, Integer right) {
        Item leftItem = Item.getItem(left);
        Item rightItem = Item.getItem(right);
        return Integer.compare(rightItem.getPrice(), leftItem.getPrice());
    }
}
