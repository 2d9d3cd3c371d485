/*
 * Holds one unit type's figures for the army summary: an owned count and an available count, set
 * once by the constructor and read when row widgets are built.
 */
package com.belrivio.badger.army.unit.screen;

import com.belrivio.badger.army.data.ArmyUnitData;

class ArmyInfoRow {
	final ArmyInfoScreen screen;
	ArmyUnitData unit;
	private int owned;
	private int available;

	public ArmyInfoRow(ArmyInfoScreen screen, ArmyUnitData type, int owned, int available) {
		this.screen = screen;
		this.unit = type;
		this.owned = owned;
		this.available = available;
	}

	public int getOwned() {
		return owned;
	}

	public int getAvailable() {
		return available;
	}
}
