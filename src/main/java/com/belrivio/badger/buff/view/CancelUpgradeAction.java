/*
 * Confirm action of the upgrade cancel dialog: cancels the session's current construction, then
 * leaves the building info screen.
 */
package com.belrivio.badger.buff.view;

import com.belrivio.badger.GameContext;

class CancelUpgradeAction implements Runnable {
	final DismissBuildingListener owner;

	CancelUpgradeAction(DismissBuildingListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		GameContext.getSession().getConstruction().cancelConstruction();
		owner.owner.handleBack();
	}
}
