/*
 * Orders marches by ascending id. Long.compare avoids the overflow that subtracting two long ids
 * could cause.
 */
package com.belrivio.badger.march.view;

import com.belrivio.badger.common.model.army.March;

import java.util.Comparator;

class TroopIdComparator implements Comparator {

    final LongPressLearningController owner;

    TroopIdComparator(LongPressLearningController owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareById((March) o1, (March) o2);
    }

    public int compareById(March m1, March m2) {
        return Long.compare(m1.getId(), m2.getId());
    }
}
