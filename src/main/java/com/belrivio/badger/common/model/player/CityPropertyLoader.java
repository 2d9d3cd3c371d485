/*
 * Loads the city property rows into CityProperty's table and sorts them by key, so forLevel's
 * level-minus-one index lines up when levels run from 1 without gaps; returns null.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.serialization.BadgerUtils;

final class CityPropertyLoader implements Loader<IdentifiedData[]>
{
	@Override
	public IdentifiedData[] load()
	{
		return loadCityProperties();
	}

	public IdentifiedData[] loadCityProperties()
	{
		CityProperty.cityProperties = BadgerUtils.readJson(CityProperty[].class, "data/cityProperty.json");
		BadgerUtils.sortByKey(CityProperty.cityProperties);
		return null;
	}
}
