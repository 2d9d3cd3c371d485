/*
 * Orders rank entries by descending rank: compareByRanks compares the second argument's rank with
 * the first's, so rank 3 sorts before rank 1.
 */
package com.belrivio.badger.map.tile;

import com.belrivio.badger.common.model.map.RankEntry;

import java.util.Comparator;

class RankComparator implements Comparator {

	final ThroneRewardPage page;
	
	RankComparator(ThroneRewardPage page) {
		this.page = page;
	}
	
	public int compare(Object o1, Object o2) {
		return compareByRanks((RankEntry) o1, (RankEntry) o2);
	}

	public int compareByRanks(RankEntry r, RankEntry l) {
		return Integer.compare(l.getRank(), r.getRank());
	}
}
