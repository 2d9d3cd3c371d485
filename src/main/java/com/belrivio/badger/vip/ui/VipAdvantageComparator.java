/*
 * Orders VIP advantages by ascending priority for the adapter's sort.
 */
package com.belrivio.badger.vip.ui;

import com.belrivio.badger.common.model.bonus.VipAdvantage;

import java.util.Comparator;

class VipAdvantageComparator implements Comparator{
    final VipAdvantageAdapter adapter;

    VipAdvantageComparator(VipAdvantageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByOrder((VipAdvantage) first, (VipAdvantage) second);
    }


    public int compareByOrder(VipAdvantage first, VipAdvantage second) {
        // The result is negative when first has the lower priority; e.g. 2 - 5 = -3 puts first
        // ahead.
        return first.getPriority() - second.getPriority();
    }
}
