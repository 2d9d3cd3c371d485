/*
 * Interval action that writes the alliance's honor points as "current/1000000" on the honor gauge
 * and sets progress to points divided by 1E6.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.ui.actions.IntervalAction;

import java.text.MessageFormat;

class HonorGaugeAction extends IntervalAction {
	final AllianceController owner;

	public HonorGaugeAction(AllianceController owner) {
		super(1);
		this.owner = owner;
	}

	@Override
	public boolean onInterval() {
		if (owner.honorGauge != null) {
			owner.honorGauge.setLabelText(MessageFormat.format("{0}/{1}", owner.alliance.getHonorPoint(), 1000000));
			// Example: 500000 points give progress 0.5. The null check skips the update while the
			// gauge field is unset.
			owner.honorGauge.setProgress(owner.alliance.getHonorPoint() / 1E06F);
		}
		return false;
	}
}
