/*
 * Reads the specialty rows and files each under its key's tiers list at index tier, padding the
 * list so that index exists. Returns null, since the results go into the enum.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;

final class CitySpecialtyLoader implements Loader<IdentifiedData[]>
{
	@Override
	public IdentifiedData[] load()
	{
		return loadCitySpecialties();
	}

	public IdentifiedData[] loadCitySpecialties()
	{
		CitySpecialtyEntry[] entries = BadgerUtils.readJson(CitySpecialtyEntry[].class, "data/citySpecialty.json");
		for(CitySpecialtyEntry entry : entries)
		{
			if(entry.key.tiers == null)
				entry.key.tiers = new ArrayList<>();
			BadgerUtils.padList(entry.key.tiers, entry.tier + 1);
			entry.key.tiers.set(entry.tier, entry);
			// Set for each row, so the last row of a specialty decides its icon and unit.
			entry.key.iconKey = entry.imageKey;
			entry.key.unit = entry.unit;
		}
		return null;
	}
}
