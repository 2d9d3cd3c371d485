/*
 * Reads city fields from JSON, sorts them by y and publishes the array on CityField.cityFields
 * before returning it.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.Arrays;

final class CityFieldLoader implements Loader<IdentifiedData[]> {
	@Override
	public IdentifiedData[] load() {
		CityField.cityFields = BadgerUtils.readJson(CityField[].class, "data/cityField.json");
		Arrays.sort(CityField.cityFields, new CityFieldComparator(this));
		return CityField.cityFields;
	}
}
