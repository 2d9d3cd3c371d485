/*
 * Confirm action of the forge cancel dialog: cancels the session's craft, then leaves the building
 * info screen.
 */
package com.belrivio.badger.buff.view;

import com.belrivio.badger.GameContext;

class CancelCraftAction implements Runnable {
	final CancelWorkListener owner;

	CancelCraftAction(CancelWorkListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		GameContext.getSession().getCraft().cancelCraft();
		owner.owner.handleBack();
	}
}
