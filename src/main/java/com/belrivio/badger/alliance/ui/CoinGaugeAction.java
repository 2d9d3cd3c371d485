/*
 * Interval action that writes the alliance's silver as "current/1000000000" on the coin gauge and
 * sets progress to silver divided by 1E9.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.ui.actions.IntervalAction;

import java.text.MessageFormat;

class CoinGaugeAction extends IntervalAction {
	final AllianceController owner;

	public CoinGaugeAction(AllianceController owner) {
		super(1);
		this.owner = owner;
	}

	@Override
	public boolean onInterval() {
		if (owner.coinGauge != null) {
			owner.coinGauge.setLabelText(MessageFormat.format("{0}/{1}", owner.alliance.getSilver(), 1000000000));
			// Example: 250000000 silver gives progress 0.25. The null check skips the update while
			// the gauge field is unset.
			owner.coinGauge.setProgress(owner.alliance.getSilver() / 1E09F);
		}
		return false;
	}
}
