/*
 * On each 1f interval, compares the player's current VIP level with controller.vipLevel and calls
 * rebuildVipButton when they differ; this action itself never writes vipLevel.
 */
package com.belrivio.badger.city.hud;

import com.belrivio.badger.ui.actions.IntervalAction;

class CityChangeCheckAction extends IntervalAction {
	final MainHudController controller;

	public CityChangeCheckAction(final MainHudController controller) {
		super(1f);
		this.controller = controller;
	}

	@Override
	public boolean onInterval() {
		if (controller.vipLevel != controller.player.getGame().getVipLevel()) {
			controller.rebuildVipButton();
		}
		return false;
	}
}
