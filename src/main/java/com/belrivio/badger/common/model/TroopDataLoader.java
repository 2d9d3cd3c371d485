/*
 * Reads troops from data/troop.json into Troop's static array and records each tier-0 troop's id
 * as its type's troop base id. It then returns the array for indexing.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.serialization.BadgerUtils;

final class TroopDataLoader implements Loader<IdentifiedData[]> {

    @Override
    public IdentifiedData[] load() {
        return loadTroops();
    }

    public IdentifiedData[] loadTroops() {
        Troop.troops =  BadgerUtils.readJson(Troop[].class, "data/troop.json");
        BadgerUtils.sortByKey(Troop.troops);
        for (Troop troop : Troop.troops) {
            if (troop.tier == 0)
                troop.type.setTroopBaseId(troop.getId());
        }
        return Troop.troops;
    }
}
