/*
 * Confirm action of the disassemble dialog: cancels the session's current construction, then
 * leaves the building info screen.
 */
package com.belrivio.badger.buff.view;

import com.belrivio.badger.GameContext;

class DisassembleAction implements Runnable {
	final DismissBuildingListener owner;

	DisassembleAction(DismissBuildingListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		GameContext.getSession().getConstruction().cancelConstruction();
		owner.owner.handleBack();
	}
}
