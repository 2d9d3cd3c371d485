/*
 * Comparator used by Village.addAcquiredGift to order gift entries before it caps how many older
 * ones are kept.
 */
package com.belrivio.badger.common.model.player;

import java.util.Comparator;
import java.util.Map;

// Orders gifts by their time, newest first.
class GiftValueComparator implements Comparator<Map.Entry<Long, Integer>> {

	GiftValueComparator(Village village) {
	}

	@Override
	public int compare(Map.Entry<Long, Integer> o1, Map.Entry<Long, Integer> o2) {
		return o2.getValue() - o1.getValue();
	}
	
}
