/*
 * Ticking action that fills the tribute popup's gauge and countdown label until the arrival time,
 * then rebuilds the popup.
 */
package com.belrivio.badger.embassy;

import com.belrivio.badger.ui.actions.IntervalAction;
import com.belrivio.badger.flow.TimeFormatter;

class GaugeAction extends IntervalAction{
	final TributePopup popup;

	public GaugeAction(TributePopup popup_) {
		super(1);
		popup = popup_;
	}
	
	//rebuilds the popup once the tribute has arrived or is gone, else updates the gauge
	@Override
	public boolean onInterval() {
		if(popup.city.getServerTime() >= popup.arrivalTime || popup.tribute == null || !popup.tribute.getVillage().getSpecialty().isTribute()) {
			popup.rebuild();
			return true;
		}
		// Fill is one minus the remaining time over the effect interval: with an interval of 3600
		// and 900 left, the gauge shows 0.75.
		popup.gauge.setProgress(1 - (float)(popup.arrivalTime - popup.city.getServerTime()) / popup.tribute.getVillage().getEffectInterval());
		popup.gauge.setLabelText(TimeFormatter.formatDuration(popup.arrivalTime - popup.city.getServerTime()));
		
		return false;
	}

}
