/*
 * Immutable pair of a troop type and a count, which TroopBundleView uses to pick the formation and
 * decide how many figures to draw.
 */
package com.belrivio.badger.city.building;

import com.belrivio.badger.common.model.TroopType;

public class TroopCount {
    private TroopType troopType;
    private int count;

    public TroopCount(TroopType troopType, int count) {
        this.troopType = troopType;
        this.count = count;
    }

    public TroopType getTroopType() {
        return troopType;
    }

    public int getCount() {
        return count;
    }
}
