/*
 * Orders troop stacks ascending by the rank reached through each stack's troop type; the raw
 * compare casts both arguments to TroopStack before comparing.
 */
package com.belrivio.badger.common.model.army;

import java.util.Comparator;

final class SquadComparator implements Comparator {

    public SquadComparator() {
        super();
    }

    @Override
    public int compare(Object a, Object b) {
        return this.compareByLevel((TroopStack) a, (TroopStack) b);
    }

    public int compareByLevel(TroopStack oA, TroopStack oB) {
        return Integer.compare(oA.getTroopType().getType().getRank(), oB.getTroopType().getType().getRank());
    }
}
