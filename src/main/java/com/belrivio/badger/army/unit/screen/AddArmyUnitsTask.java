/*
 * Start action of the unit info screen: with a positive count it assigns that many units at the
 * start cost, plays the unit's sound and refreshes.
 */
package com.belrivio.badger.army.unit.screen;

import com.belrivio.badger.sound.SoundManager;

class AddArmyUnitsTask implements Runnable {
	final ArmyUnitInfoScreen screen;

	AddArmyUnitsTask(ArmyUnitInfoScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		if (screen.count > 0) {
			screen.armyUnit.assignUnits(screen.count, screen.advisors, screen.startCost);
			SoundManager.playSound(screen.armyUnit.getAction());
			screen.refreshView();
		}
	}
}
