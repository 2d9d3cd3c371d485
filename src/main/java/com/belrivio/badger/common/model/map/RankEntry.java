package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;

/**
 * A rank and its reward map, decoded from the "g" and "it" keys, that sorts by ascending rank
 * through the raw Comparable.
 */
public class RankEntry implements Comparable {

	@SerializedName(value = "g")
	private int rank;

	@Dictionary(value = {Integer.class, Integer.class})
	@SerializedName(value = "it")
	private HashMap<Integer, Integer> rewards;

	@Override
	public int compareTo(Object o) {
		return this.compareRank((RankEntry) o);
	}

	public int getRank() {
		return this.rank;
	}

	public HashMap<Integer, Integer> getRewards() {
		return this.rewards;
	}

	public int compareRank(RankEntry other) {
		// Negative when this rank is lower: 2 against 5 gives a negative result.
		return Integer.compare(this.rank, other.rank);
	}
}
