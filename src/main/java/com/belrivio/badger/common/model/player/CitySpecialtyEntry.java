/*
 * One data row describing one tier of a specialty; the private constructor keeps other code from
 * building entries directly.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.NumberUnit;
import com.belrivio.badger.common.model.RawDataStructure;

class CitySpecialtyEntry implements RawDataStructure
{
	CitySpecialty key;
	int tier;
	int defaultValue;
	int interval;
	int maxLevel;
	String textKey;
	String imageKey;
	NumberUnit unit;

	private CitySpecialtyEntry() {}
}
