/*
 * Orders marches by ascending id for the slot list. Long.compare avoids subtraction overflow: ids
 * 7 and 3 compare as positive, which puts 3 first.
 */
package com.belrivio.badger.march.view;

import com.belrivio.badger.common.model.army.March;

import java.util.Comparator;

class MarchTimeComparator implements Comparator {

    final MarchInfoView owner;

    MarchTimeComparator(MarchInfoView owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareMarches((March) o1, (March) o2);
    }

    public int compareMarches(March march1, March march2) {
        return Long.compare(march1.getId(), march2.getId());
    }
}
