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
		// At the highest level the screen is popped first (ActionDispatcher opens none for a building
		// with no next level), so a level-up popup the build shows stays. Otherwise it is popped only
		// when startInstantBuild returns false; on true it stays open.
		boolean highest = owner.nextLevel.getNextBuilding() == null;
		if (highest) {
			owner.getTransitionHandler().pop();
		}
		if (!GameContext.getSession().getConstruction().startInstantBuild(fieldId, owner.nextLevel, owner.advisors, owner.instantCost) && !highest) {
			owner.getTransitionHandler().pop();
		}
	}
}
