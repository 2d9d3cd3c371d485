/*
 * Loads the building rows from JSON, sorts them by key, and points each CityBuildingType constant
 * back at its row.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.serialization.BadgerUtils;

final class BuildingPropertyLoader implements Loader<IdentifiedData[]> {
	@Override
	public IdentifiedData[] load() {
		BuildingProperty[] buildingProperties = BadgerUtils.readJson(BuildingProperty[].class, "data/buildingProperty.json");
		BadgerUtils.sortByKey(buildingProperties);
		for (BuildingProperty bp : buildingProperties) {
			// This back-link is what CityBuildingType's getters read; a later row with the same
			// type overwrites an earlier link.
			bp.type.property = bp;
		}
		return buildingProperties;
	}
}
