/*
 * Confirm action of the barrack cancel dialog: cancels the session's training, then leaves the
 * building info screen.
 */
package com.belrivio.badger.buff.view;

import com.belrivio.badger.GameContext;

class CancelTrainAction implements Runnable {
	final CancelWorkListener owner;

	CancelTrainAction(CancelWorkListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		GameContext.getSession().getTraining().cancelTraining();
		owner.owner.handleBack();
	}
}
