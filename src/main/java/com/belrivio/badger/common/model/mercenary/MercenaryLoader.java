/*
 * Reads the mercenary array from data/mercenary.json, stores it in Mercenary's shared static field
 * for the static lookups, and returns it.
 */
package com.belrivio.badger.common.model.mercenary;

import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.serialization.BadgerUtils;

final class MercenaryLoader implements Loader<IdentifiedData[]> {

	@Override
	public IdentifiedData[] load() {
		Mercenary[] mercenaries = BadgerUtils.readJson(Mercenary[].class, "data/mercenary.json");
		Mercenary.mercenaries = mercenaries;
		return mercenaries;
	}
}
