/*
 * Orders troop types by ascending rank, so WALL comes first and BATTERING_RAM last, unlike
 * declaration order.
 */
package com.belrivio.badger.common.model;

import java.util.Comparator;

final class TroopTypeComparator implements Comparator<TroopType> {
    @Override
    public int compare(TroopType o1, TroopType o2) {
        return compareByRank(o1, o2);
    }

    public int compareByRank(TroopType o1, TroopType o2) {
        return Integer.compare(o1.getRank(), o2.getRank());
    }
}
