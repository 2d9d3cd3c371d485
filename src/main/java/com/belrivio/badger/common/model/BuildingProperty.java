/*
 * One row of building data read from JSON, holding the building type, its resource, fortress level
 * and info flag, keyed by id.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.ResourceType;

class BuildingProperty implements IdentifiedData {
	public CityBuildingType type;
	public ResourceType resource;
	public int activeFortressLevel;
	public boolean hasInfo;
	public int id;
	private BuildingProperty() {
	}
	@Override
	public int getId() {
		return id;
	}
}
