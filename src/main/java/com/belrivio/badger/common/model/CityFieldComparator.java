package com.belrivio.badger.common.model;

import java.util.Comparator;

class CityFieldComparator implements Comparator {

	final CityFieldLoader loader;

	CityFieldComparator(CityFieldLoader loader) {
		this.loader = loader;
	}

	@Override
	public int compare(Object f1o, Object f2o) {
		return compareByY((CityField)f1o,(CityField)f2o);
	}

	public int compareByY(CityField f1,CityField f2){
		// The cast truncates, so fields whose y differ by less than 1 compare equal. For example,
		// 2.7 - 2.2 gives 0. The object sort is stable, so equal fields keep JSON order.
		return (int)(f1.y - f2.y);
	}
}
