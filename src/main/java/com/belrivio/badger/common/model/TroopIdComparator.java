/*
 * Orders troop ids as compareToTroop orders their troops; both ids must be registered, since a
 * missing one gives null.
 */
package com.belrivio.badger.common.model;

import java.util.Comparator;

final class TroopIdComparator implements Comparator<Integer> {
    @Override
    public int compare(Integer o1, Integer o2) {
        return compareTroopIds(o1, o2);
    }

    public int compareTroopIds(Integer id1, Integer id2) {
        Troop troop1 = Troop.fromId(id1);
        Troop troop2 = Troop.fromId(id2);
        return troop1.compareToTroop(troop2);
    }
}
