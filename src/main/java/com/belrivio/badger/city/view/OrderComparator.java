/*
 * Orders queue items by time left, ascending, so the soonest-finishing item sorts first. As a raw
 * Comparator, it throws ClassCastException for non-QueueItem arguments.
 */
package com.belrivio.badger.city.view;

import com.belrivio.badger.player.queue.QueueItem;

import java.util.Comparator;

class OrderComparator implements Comparator {
    final BuildingView owner;

    OrderComparator(BuildingView buildingView) {
        super();
        owner = buildingView;
    }

    @Override
    public int compare(Object p1, Object p2) {
        return compareByIndex((QueueItem) p1, (QueueItem) p2);
    }

    public int compareByIndex(QueueItem i1, QueueItem i2) {
        return Integer.compare(i1.getTimeLeft(), i2.getTimeLeft());
    }

}
