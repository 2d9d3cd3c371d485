/*
 * Confirm action for deletion: asks the session to quit the alliance, then calls handleBack on the
 * AllianceController behind the leave listener.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;

class DeleteAllianceRunnable implements Runnable {
	final LeaveClickListener owner;

	DeleteAllianceRunnable(LeaveClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		GameContext.getSession().getAlliance().quitAlliance();
		owner.owner.handleBack();
	}
}
