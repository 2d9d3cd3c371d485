package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.model.RawDataStructure;

/**
 * One row of city appearance data: a level and the image key for it.
 */
class CityData implements RawDataStructure {

	String imageKey;
	int level;

	private CityData() {
	}
}
