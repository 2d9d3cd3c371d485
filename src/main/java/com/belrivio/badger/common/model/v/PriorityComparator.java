/*
 * Orders Quest objects by ascending priority, so priority 1 sorts before priority 3; a non-Quest
 * argument fails the cast.
 */
package com.belrivio.badger.common.model.v;

import java.util.Comparator;

class PriorityComparator implements Comparator {
	final QuestDataLoader loader;

	PriorityComparator(final QuestDataLoader loader) {
		this.loader = loader;
	}

	@Override
	public int compare(final Object lhs, final Object rhs) {
		return compareByPriority((Quest) lhs, (Quest) rhs);
	}

	public int compareByPriority(final Quest lhs, final Quest rhs) {
		return lhs.priority - rhs.priority;
	}
}
