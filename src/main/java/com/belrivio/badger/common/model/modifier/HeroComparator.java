/*
 * Orders heroes for lists: non-marching before marching, then higher rank first, then higher level
 * first, then ascending template id.
 */
package com.belrivio.badger.common.model.modifier;

import java.util.Comparator;

/**
 * Comparator that defines the general comparison function for heroes
 */

public class HeroComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		// Raw Comparator, so any non-Hero argument throws ClassCastException.
		return compareHeroes((Hero) o1, (Hero) o2);
	}

	private int getStateRank(Hero hero) {
		return hero.isMarching() ? 1 : 0;
	}

	public int compareHeroes(Hero a, Hero b) {
		int stateRankA = getStateRank(a);
		int stateRankB = getStateRank(b);
		if (stateRankA == stateRankB) {
			if (a.getRank() == b.getRank()) {
				if (a.getLevel() == b.getLevel()) {
					// Heroes with the same template, rank and level compare as equal.
					return a.getData().getId() - b.getData().getId();
				}
				return b.getLevel() - a.getLevel();
			}
			return b.getRank() - a.getRank();
		}
		return stateRankA - stateRankB;
	}

	@Override
	public boolean equals(Object obj) {
		return false;
	}
}
