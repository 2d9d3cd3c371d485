/*
 * Orders held-region items by how soon their next honor payout comes, using the controller's
 * current time and bestow times.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.alliance.model.RegionConquestItem;

import java.util.Comparator;

/* package */ class HonorTimeComparator implements Comparator {
    final AllianceRegionController controller;

    HonorTimeComparator(AllianceRegionController controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByHonorTime((RegionConquestItem) o1, (RegionConquestItem) o2);
    }

    // Orders by the time left in each region's current honor interval.
    public int compareByHonorTime(RegionConquestItem entry1, RegionConquestItem entry2) {
        int period1 = entry1.getTerritoryType().getCapital().getRewardInterval();
        // Same formula as the labels: period 600, elapsed 1450, 1450 % 600 = 250, so 350 remains;
        // a smaller remainder sorts first.
        int timeRemain1 = period1 - (controller.world.getCount() - controller.regionManager.getBestowTime(entry1.region.getId())) % period1;

        int period2 = entry2.getTerritoryType().getCapital().getRewardInterval();
        int timeRemain2 = period2 - (controller.world.getCount() - controller.regionManager.getBestowTime(entry2.region.getId())) % period2;
        return Integer.compare(timeRemain1, timeRemain2);
    }

}
