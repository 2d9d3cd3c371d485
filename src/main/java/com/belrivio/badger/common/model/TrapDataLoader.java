/*
 * Reads traps from data/trap.json into Trap's static array and records each tier-0 trap's id as
 * its target type's trap base id. It then returns the array for indexing.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.serialization.BadgerUtils;

final class TrapDataLoader implements Loader<IdentifiedData[]> {

    @Override
    public IdentifiedData[] load() {
        return loadTraps();
    }

    public IdentifiedData[] loadTraps() {
        Trap.traps = BadgerUtils.readJson(Trap[].class, "data/trap.json");
        BadgerUtils.sortByKey(Trap.traps);
        for (Trap trap : Trap.traps) {
            if (trap.tier == 0)
                trap.targetType.setTrapBaseId(trap.getId());
        }
        return Trap.traps;
    }
}
