/*
 * Sorts alliance shop items ascending by their order value. compare casts both arguments to
 * AllianceShopItem, so any other type throws ClassCastException.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.common.model.alliance.AllianceShopItem;

import java.util.Comparator;

class PurchasableRankComparator implements Comparator {
    final PurchasableItemAdapter adapter;

    PurchasableRankComparator(PurchasableItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object left, Object right) {
        return compareByRank((AllianceShopItem) left, (AllianceShopItem) right);
    }

    public int compareByRank(AllianceShopItem left, AllianceShopItem right) {
        // For example, orders 3 and 7 give a negative result, so the item with order 3 sorts
        // first.
        return Integer.compare(left.getOrder(), right.getOrder());
    }
}
