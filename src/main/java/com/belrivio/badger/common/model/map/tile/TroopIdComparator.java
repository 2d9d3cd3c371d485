/*
 * Orders troop ids by the rank of their troop type and breaks ties by the id itself, so two
 * different ids never compare equal.
 */
package com.belrivio.badger.common.model.map.tile;

import com.belrivio.badger.common.model.Troop;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
final class TroopIdComparator implements Comparator {

    @Override
    public int compare(Object o, Object o1) {
        return compareTroopIds((Integer) o, (Integer) o1);
    }

    /**
     * Both ids go through Troop.fromId. Two ids of the same rank fall back to id order, so 7 sorts
     * before 12.
     */
    public int compareTroopIds(Integer id1, Integer id2) {
        Troop troop1 = Troop.fromId(id1);
        Troop troop2 = Troop.fromId(id2);
        int compare = Integer.compare(troop1.getType().getRank(), troop2.getType().getRank());
        // NOTE: use id to differentiate same types
        return compare == 0 ? Integer.compare(id1, id2) : compare;
    }
}
