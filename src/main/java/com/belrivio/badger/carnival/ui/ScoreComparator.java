/*
 * Orders list events by the rank from rankOf, then by end time within the same rank.
 */
package com.belrivio.badger.carnival.ui;

import com.belrivio.badger.common.model.carnival.CarnivalEvent;

import java.util.Comparator;

class ScoreComparator implements Comparator {
    final CarnivalListViewController controller;

    ScoreComparator(CarnivalListViewController controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareEvents((CarnivalEvent) first, (CarnivalEvent) second);
    }

    public int compareEvents(CarnivalEvent first, CarnivalEvent second) {
        int firstRank = this.rankOf(first);
        int secondRank = this.rankOf(second);
        if (firstRank == secondRank) {
            if (firstRank != 1 && firstRank != 4) {
                // Ranks 2 and 3 put the soonest end first; ranks 1 and 4 put the latest end first.
                // Example: two active events ending at 500 and 300 sort as 300, then 500.
                return Integer.compare(first.getEndTime(), second.getEndTime());
            } else {
                return Integer.compare(second.getEndTime(), first.getEndTime());
            }
        } else {
            return Integer.compare(firstRank, secondRank);
        }
    }

    // 1: ended with claims, 2: active with claims, 3: active, 4: anything else
    private int rankOf(CarnivalEvent event) {
        // True when the event still has rewards to claim; rank 1 needs this together with an end
        // time at or before now.
        boolean claimed = controller.clock.getCarnival().countClaimable(event) > 0;
        return event.getEndTime() > controller.clock.getServerTime() || !claimed ?
                (event.isActiveAt(this.controller.clock.getServerTime()) && claimed ?
                        2 : (event.isActiveAt(this.controller.clock.getServerTime()) ?
                        3 : 4)) : 1;
    }
}
