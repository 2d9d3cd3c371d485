/*
 * Reads building rows from data/building.json into Building's static array and derives the muster
 * field limit map. It then hands the array to DataRegistry for indexing by id.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.HashMap;

final class BuildingDataLoader implements Loader<IdentifiedData[]> {

    @Override
    public IdentifiedData[] load() {
        return loadBuildings();
    }

    public IdentifiedData[] loadBuildings() {
        Building.buildings = BadgerUtils.readJson(Building[].class, "data/building.json");
        BadgerUtils.sortByKey(Building.buildings);
        Building.musterFieldLimit = new HashMap<>();
        for(Building building : Building.buildings) {
            if(building.imageKey.equals("muster_field") && !Building.musterFieldLimit.containsKey(building.effectValue1))
                Building.musterFieldLimit.put(building.effectValue1, building.level);
            // The type is derived from the id, replacing any type read from the file.
            building.type = CityBuildingType.fromId(building.id);
            if (building.cost != null)
                BadgerUtils.convertKeysToInt(building.cost.item);
        }
        return Building.buildings;
    }
}
