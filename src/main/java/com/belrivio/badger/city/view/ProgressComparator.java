/*
 * Orders queue items by ascending time left, so the one ending soonest comes first; WallView uses
 * it to order its timer rows. Integer.compare avoids the overflow that subtracting the two values
 * could cause. The stored view is not read.
 */
package com.belrivio.badger.city.view;

import com.belrivio.badger.player.queue.QueueItem;

import java.util.Comparator;

class ProgressComparator implements Comparator<QueueItem> {

    final WallView view;

    ProgressComparator(WallView view) {
        this.view = view;
    }

    @Override
    public int compare(QueueItem o1, QueueItem o2) {
        return compareByValue(o1, o2);
    }

    public int compareByValue(QueueItem a, QueueItem b) {
        return Integer.compare(a.getTimeLeft(), b.getTimeLeft());
    }
}
