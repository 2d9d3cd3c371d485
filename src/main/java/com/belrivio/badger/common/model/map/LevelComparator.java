package com.belrivio.badger.common.model.map;

import java.util.Comparator;

/**
 * A raw Comparator that casts both arguments to CityData and orders them by ascending level, for
 * CityDataLoader's sort.
 */
class LevelComparator implements Comparator {

	final CityDataLoader loader;

	LevelComparator(CityDataLoader loader) {
		this.loader = loader;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return this.compareLevel((CityData) o1, (CityData) o2);
	}

	public int compareLevel(CityData e1, CityData e2) {
		return Integer.compare(e1.level, e2.level);
	}
}
