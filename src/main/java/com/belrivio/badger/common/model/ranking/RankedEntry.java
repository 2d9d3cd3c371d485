/*
 * A named score in a ranking. sortAndRank drops null entries, orders the rest by value, highest
 * first, and writes each entry's rank; getMedalIcon turns ranks 1 to 3 into medal images.
 */
package com.belrivio.badger.common.model.ranking;

import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.Collections;

public class RankedEntry implements Comparable {
	@Flags
	public RankingType type;
	@SerializedName(value = "n")
	public String name;
	@SerializedName(value = "v")
	public int value;
	@Flags
	public int rank;
	
	@Override
    public int compareTo(Object another) {
		return compareByValue((RankedEntry) another);
    }
	
	// Higher values sort first.
	public int compareByValue(RankedEntry another) {
		return Integer.compare(another.value, this.value);
	}

	/**
	 * Tied entries share the earlier entry's rank, and the next value skips ahead, so values 90,
	 * 80, 80, 70 get ranks 1, 2, 2, 4. Entries are updated in place and returned in a new array.
	 */
	public static RankedEntry[] sortAndRank(RankedEntry[] rankedEntry) {
		ArrayList<RankedEntry> safe = new ArrayList<>();
		for (int i=0; i<rankedEntry.length; i++) {
			if (null != rankedEntry[i]) {
				safe.add(rankedEntry[i]);
			}
		}
		Collections.sort(safe);		
		
		RankedEntry prev = null;
		for (int i=0;i<safe.size();i++) {
			RankedEntry entry = safe.get(i);
			if (prev != null && prev.value == entry.value) {
				entry.rank = prev.rank;
			} else {
				entry.rank = i+1;
			}
			prev = entry;
		}
		
		return safe.toArray(new RankedEntry[safe.size()]);
	}

	/**
	 * Null for any rank outside 1 to 3, including an unset 0.
	 */
	public String getMedalIcon() {
		String medalImage = null;
		switch (rank) {
			case 1:
				medalImage =  "images_ext/icon/mark_gmedal.png";
				break;
			case 2:
				medalImage =  "images_ext/icon/mark_smedal.png";
				break;
			case 3:
				medalImage =  "images_ext/icon/mark_bmedal.png";
				break;
		}
		return medalImage;
	}
}
