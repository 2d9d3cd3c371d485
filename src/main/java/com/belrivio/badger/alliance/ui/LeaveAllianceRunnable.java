/*
 * Confirm action for leaving: calls leaveAlliance on the session, then calls handleBack on the
 * AllianceController behind the leave listener.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.GameContext;

class LeaveAllianceRunnable implements Runnable {
	final LeaveClickListener owner;

	LeaveAllianceRunnable(LeaveClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		GameContext.getSession().getAlliance().leaveAlliance();
		owner.owner.handleBack();
	}
}
