package com.belrivio.badger.buff.view;

import com.belrivio.badger.GameContext;

/**
 * Instant-finish action for the construction screen.
 */
class UpgradeAction implements Runnable {
	final BuildingConstructionScreen owner;

	UpgradeAction(BuildingConstructionScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int fieldId = owner.slot.getId();
		// The screen is popped only when finishInstantly returns false; on true it stays open.
		if (!GameContext.getSession().getConstruction().startInstantBuild(fieldId, owner.nextLevel, owner.advisors, owner.instantCost)) {
			owner.getTransitionHandler().pop();
		}
	}
}
