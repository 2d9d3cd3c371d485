/*
 * Hides the embassy tab's badge group through an interval action created with a 0.3 interval.
 */
package com.belrivio.badger.embassy;

import com.belrivio.badger.ui.actions.IntervalAction;

// Keeps the tab badge hidden.
class BadgeHideAction extends IntervalAction {
	final EmbassyViewController controller;

	public BadgeHideAction(EmbassyViewController controller) {
		super(.3f);
		this.controller = controller;
	}

	@Override
	public boolean onInterval() {
		controller.badgeGroup.setVisible(false);
		return false;
	}
}
