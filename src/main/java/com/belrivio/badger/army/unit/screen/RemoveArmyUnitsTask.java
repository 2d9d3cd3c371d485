/*
 * Instant action of the unit info screen: with a positive count it unassigns that many units at
 * the instant cost and refreshes.
 */
package com.belrivio.badger.army.unit.screen;

class RemoveArmyUnitsTask implements Runnable {
	final ArmyUnitInfoScreen screen;

	RemoveArmyUnitsTask(ArmyUnitInfoScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		if (screen.count > 0) {
			screen.armyUnit.unassignUnits(screen.count, screen.advisors, screen.instantCost);
			screen.refreshView();
		}
	}
}
