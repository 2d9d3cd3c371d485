/*
 * Reads the research entries from JSON into AcademyBuilding's static array and orders them with
 * BadgerUtils.sortByKey. It then stores each type's level-1 entry id on its BuildingType, so that
 * a lookup by type and level only needs to add an offset.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.serialization.BadgerUtils;

final class ResearchLoader implements Loader<IdentifiedData[]> {

    @Override
    public IdentifiedData[] load() {
        return loadAll();
    }

    public IdentifiedData[] loadAll() {
        AcademyBuilding.researches = BadgerUtils.readJson(AcademyBuilding[].class, "data/research.json");
        BadgerUtils.sortByKey(AcademyBuilding.researches);

        for (AcademyBuilding research : AcademyBuilding.researches) {
            // Entries without a type are skipped. The level is id % 100, so only ids ending in 01
            // set a type's base.
            if (research.type != null && research.getLevel() == 1) {
                research.type.setLevel(research.id);
            }
        }

        return AcademyBuilding.researches;
    }
}
