/*
 * Confirm action of the academy cancel dialog: cancels the session's research, then leaves the
 * building info screen.
 */
package com.belrivio.badger.buff.view;

import com.belrivio.badger.GameContext;

class CancelStudyAction implements Runnable {
	final CancelWorkListener owner;

	CancelStudyAction(CancelWorkListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		GameContext.getSession().getResearch().cancelResearch();
		owner.owner.handleBack();
	}
}
