package com.belrivio.badger.battle.animation.view;

import java.util.Comparator;

class RowOrderComparator implements Comparator {
	final TroopGroupView owner;

	/**
	 * Comparator for sorting battle group units by their Y position,
	 * lowest first.
	 */
	RowOrderComparator(TroopGroupView owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object o1, Object o2) {
		BattleTroopView unit1 = (BattleTroopView) o1;
		BattleTroopView unit2 = (BattleTroopView) o2;
		return compareRows(unit1, unit2);
	}

	public int compareRows(BattleTroopView unit1, BattleTroopView unit2) {
		// Y is truncated to int before subtracting, so units within the same whole pixel compare
		// equal and keep their order, since Collections.sort is stable.
		return (int) unit1.getSpec().y - (int) unit2.getSpec().y;
	}
}
