/*
 * Orders troop views by ascending slot number, so SortAndUpdateUnitsAction marks the lowest-slot
 * troops dead first.
 */
package com.belrivio.badger.battle.animation.view;

import java.util.Comparator;

class UnitPriorityComparator implements Comparator {
	final SortAndUpdateUnitsAction owner;

	/**
	 * Comparator for sorting battle group units by their slot,
	 * lowest first.
	 */
	UnitPriorityComparator(SortAndUpdateUnitsAction owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object o1, Object o2) {
		BattleTroopView unit1 = (BattleTroopView) o1;
		BattleTroopView unit2 = (BattleTroopView) o2;
		return compareByPriority(unit1, unit2);
	}

	public int compareByPriority(BattleTroopView unit1, BattleTroopView unit2) {
		// Negative when the first troop has the lower slot, zero on a tie.
		return unit1.getSlot() - unit2.getSlot();
	}
}
