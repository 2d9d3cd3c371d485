/*
 * Orders region items by the capital's reward honor, highest first, for the region list that the
 * dispute section walks through.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.alliance.model.RegionConquestItem;

import java.util.Comparator;

/* package */ class HonorDescComparator implements Comparator {
    final AllianceRegionController controller;

    HonorDescComparator(AllianceRegionController controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByHonor((RegionConquestItem) o1, (RegionConquestItem) o2);
    }

    public int compareByHonor(RegionConquestItem entry1, RegionConquestItem entry2) {
        // Subtracts first from second for descending order: honors 50 and 80 give 80 - 50 = 30, so
        // the 80 item sorts ahead.
        return entry2.getTerritoryType().getCapital().getRewardHonor() - entry1.getTerritoryType().getCapital().getRewardHonor();
    }

}
