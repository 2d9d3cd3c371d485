/*
 * Confirm action of the trapper yard cancel dialog: cancels the session's manufacture, then leaves
 * the building info screen.
 */
package com.belrivio.badger.buff.view;

import com.belrivio.badger.GameContext;

class CancelManufactureAction implements Runnable {
	final CancelWorkListener owner;

	CancelManufactureAction(CancelWorkListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		GameContext.getSession().getManufacture().cancelManufacture();
		owner.owner.handleBack();
	}
}
