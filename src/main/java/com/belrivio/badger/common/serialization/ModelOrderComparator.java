/*
 * Sorts identified models by ascending id by subtracting their ids, giving BadgerUtils.sortByKey
 * the order that findByKey's binary search relies on.
 */
package com.belrivio.badger.common.serialization;

import com.belrivio.badger.common.model.IdentifiedData;

import java.util.Comparator;

final class ModelOrderComparator implements Comparator {

    // Orders models by ascending id.

    @Override
    public int compare(Object o, Object o2) {
        return compareByKey((IdentifiedData) o, (IdentifiedData) o2);
    }

    public int compareByKey(IdentifiedData lhs, IdentifiedData rhs) {
        return lhs.getId() - rhs.getId();
    }
}
