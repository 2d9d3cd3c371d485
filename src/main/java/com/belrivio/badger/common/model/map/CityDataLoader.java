package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.Arrays;

/**
 * Reads data/cityAppearance.json into City.cityData, sorts it by level, and throws
 * UncheckedException unless the levels run 1, 2, 3 with no gap or duplicate. It returns null, so
 * its effect lies in City's array.
 */
final class CityDataLoader implements Loader<IdentifiedData[]> {

	@Override
	public IdentifiedData[] load() {
		return this.loadCities();
	}

	public IdentifiedData[] loadCities() {
		City.cityData = BadgerUtils.readJson(CityData[].class, "data/cityAppearance.json");
		Arrays.sort(City.cityData, new LevelComparator(this));
		for(int i = 0; i < City.cityData.length; ++i) {
			// For example, levels 1, 2, 4 fail at index 2, which expects level 3.
			if(City.cityData[i].level != i + 1) {
				throw new UncheckedException();
			}
		}
		return null;
	}
}
