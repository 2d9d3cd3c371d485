/*
 * Confirm action of the dismiss dialog: disassembles the info screen's building on its field
 * through the session, then leaves that screen.
 */
package com.belrivio.badger.buff.view;

import com.belrivio.badger.GameContext;

class DismissAction implements Runnable {
	final DismissBuildingListener owner;

	DismissAction(DismissBuildingListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		GameContext.getSession().getConstruction().disassembleBuilding(owner.owner.cityField.getId(), owner.owner.building);
		owner.owner.handleBack();
	}
}
