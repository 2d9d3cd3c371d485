/*
 * Sorts shop items in ascending order of their order value; Integer.compare returns the sign
 * without subtraction.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.common.model.alliance.AllianceShopItem;

import java.util.Comparator;

/* package */ class ProcurableRankComparator implements Comparator {

    final ProcurableItemAdapter adapter;

    ProcurableRankComparator(ProcurableItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByRank((AllianceShopItem) o1, (AllianceShopItem) o2);
    }

    public int compareByRank(AllianceShopItem item1, AllianceShopItem item2) {
        return Integer.compare(item1.getOrder(), item2.getOrder());
    }
}
