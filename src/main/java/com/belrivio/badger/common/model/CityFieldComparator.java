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
		// Fields are ordered by their exact y. The object sort is stable, so fields with
		// equal y keep JSON order.
		return Double.compare(f1.y, f2.y);
	}
}
