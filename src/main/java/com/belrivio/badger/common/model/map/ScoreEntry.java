package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.serialization.SerializedName;

/**
 * A serialized score row with id, type and mana, sorted by ascending id.
 */
public class ScoreEntry implements Comparable {
	@SerializedName(value = "id")
	public int id;
	@SerializedName(value = "t")
	public int type;
	@SerializedName(value = "m")
	public int mana;

	@Override
	public int compareTo(Object o) {
		return this.compareId((ScoreEntry) o);
	}

	public int compareId(ScoreEntry k1) {
		// Compares ids only, so entries with equal ids count as equal whatever their type or mana.
		return Integer.compare(this.id, k1.id);
	}
}
