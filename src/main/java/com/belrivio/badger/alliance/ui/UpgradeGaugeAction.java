/*
 * Interval action on the upgrade gauge that shows the upgrading tile's name with the remaining
 * time and the remaining share of the upgrade duration. Once server time reaches the end time, it
 * rebuilds the owning view instead.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.TimeFormatter;

class UpgradeGaugeAction extends IntervalAction {
	final AllianceController owner;

	public UpgradeGaugeAction(AllianceController owner) {
		super(1);
		this.owner = owner;
	}

	@Override
	public boolean onInterval() {
		if (owner.upgradeEndTime > owner.player.getServerTime()) {
			int timeLeft = owner.upgradeEndTime - owner.player.getServerTime();
			owner.upgradeGauge.setLabelText(owner.city.getUpgradingTileName() + " " + TimeFormatter.format(timeLeft, "hh:MM:ss"));
			// Progress falls from 1 toward 0: 1800 left of a 3600 duration gives 0.5.
			owner.upgradeGauge.setProgress(timeLeft / (float)owner.city.getUpgradeDuration());
		} else {
			// Upgrade finished: refresh the whole view
			owner.rebuild();
		}
		return false;
	}
}
