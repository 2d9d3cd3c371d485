/*
 * Stores an end time in the controller's shared hideAt field and, every 0.1f interval, compares it
 * with the player's count.
 */
package com.belrivio.badger.city.hud;

import com.belrivio.badger.ui.actions.IntervalAction;

class CountdownHideAction extends IntervalAction {
	final MainHudController controller;

	public CountdownHideAction(final MainHudController controller, int endTime) {
		super(0.1f);
		this.controller = controller;
		this.controller.hideAt = endTime;
	}

	// hides the warning image once the end time has passed
	@Override
	public boolean onInterval() {
		// The negative difference means count must be strictly greater than hideAt, e.g. hideAt
		// 100 hides at count 101, not at 100.
		if (controller.hideAt - controller.player.getCount() < 0) {
			controller.warningImage.setVisible(false);
			return true;
		}
		return false;
	}
}
